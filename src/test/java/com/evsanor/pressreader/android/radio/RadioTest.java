package com.evsanor.pressreader.android.radio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;

import com.alletia.ShadowXml;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.mylibrary.LibraryStart;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import com.evsanor.pressreader.android.radio.v2.ui.RadioFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J43: the radio screen, bound to RadioService, loads an issue's programme (get-newspaper-radio) and plays its first article's audio. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class RadioTest {

    @Test
    public void theRadioScreenPlaysTheIssuesProgramme() throws Exception {
        Service service = LibraryStart.start();
        Application app = RuntimeEnvironment.getApplication();
        // Android's part: the media browser service the screen binds to, and the platform player's media.
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                radio.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        Shadows.shadowOf(app.getPackageManager()).setPackagesForUid(android.os.Process.myUid(), app.getPackageName());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95_000, 0));

        Bundle args = ServiceLocator.getInstance().getNavigationController()
                .getRadioArguments("The Morning Ledger", "1001", "20261211", service.getName(), false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RadioFragment.Companion.newInstance(args)).commitNow();
        LibraryStart.until(() -> activity.findViewById(R.id.article_preview_title) != null
                && ((TextView) activity.findViewById(R.id.article_preview_title)).getText().length() > 0);

        assertEquals("City council approves new river bridge", ((TextView) activity.findViewById(R.id.article_preview_title)).getText().toString());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, radio.getSessionToken() == null ? -1
                : new android.support.v4.media.session.MediaControllerCompat(app, radio.getSessionToken()).getPlaybackState().getState());
    }
}

package com.evsanor.pressreader.android.radio;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alletia.ShadowXml;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.alletia.ReaderStart;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * J43: RadioService, sent the command the radio screen sends once connected (COMMAND_INIT_RADIO_PROVIDER with the arguments
 * NavigationController.getRadioArguments gives for an issue), loads the issue's programme (get-newspaper-radio) and plays its
 * first article's audio through the platform player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowXml.class)
public class RadioTest {

    @Test
    public void radioServicePlaysTheIssuesProgramme() throws Exception {
        Service service = ReaderStart.registered();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95_000, 0)); // Android's player
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        MediaControllerCompat controller = new MediaControllerCompat(RuntimeEnvironment.getApplication(), radio.getSessionToken());

        Bundle args = ServiceLocator.getInstance().getNavigationController()
                .getRadioArguments("The Morning Ledger", "1001", "20261211", service.getName(), false);
        controller.sendCommand("COMMAND_INIT_RADIO_PROVIDER", args, null);
        ReaderStart.await("programme playing", () -> controller.getMetadata() != null);

        assertEquals("City council approves new river bridge", controller.getMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }
}

/*
 * Plays an issue's audio programme through RadioService's media session under Robolectric. Each
 * test builds the service itself and talks to its session through a MediaControllerCompat made on
 * the service's session token. The screen test also hands the service's binder to the shadow
 * application so the radio fragment's MediaBrowser can connect. Loading starts from the arguments
 * NavigationController.getRadioArguments builds, given either to the radio fragment or, in
 * playingProgramme, sent to the session as a command. Tests wait for STATE_PLAYING before changing
 * speed or playing another issue.
 */
package com.evsanor.pressreader.android.radio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentActivity;
import androidx.media.MediaBrowserServiceCompat;

import com.alletia.ReaderStart;
import com.alletia.ShadowMediaSessionCommands;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.radio.R;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * J43: the radio screen, opened with the arguments NavigationController.openRadio gives for an issue, connects to
 * RadioService through its MediaBrowser; the service loads the issue's programme (get-newspaper-radio) and plays its
 * first article through the platform's player, the screen showing its title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMediaSessionCommands.Session.class, ShadowMediaSessionCommands.Controller.class,
        ShadowMediaSessionCommands.Controls.class})
public class RadioTest {

    @Test
    public void theRadioScreenPlaysTheIssuesProgramme() throws Exception {
        Service service = ReaderStart.registered();
        Application app = RuntimeEnvironment.getApplication();
        // Every data source gets a 95 000 ms duration and no preparation delay, so any article's
        // audio can prepare in the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95_000, 0)); // Android's player
        // Android binds the MediaBrowser to the service (Robolectric binds no service by itself)
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        // Binding to RadioService's component now yields this instance's binder, the same service
        // whose session token the controller below uses.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                radio.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));

        NavigationController navigation = ServiceLocator.getInstance().getNavigationController();
        // The arguments NavigationController builds for the radio: the title, the issue id, the
        // issue date without separators, the service's name and a false flag.
        Bundle args = navigation.getRadioArguments("The Morning Ledger", "1001", "20261211", service.getName(), false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view, and with it the preview
        // switcher, exists for findViewById right after.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, navigation.getFragmentFactory().createRadioFragment(args)).commitNow();
        MediaControllerCompat session = new MediaControllerCompat(app, radio.getSessionToken());
        ViewSwitcher preview = activity.findViewById(R.id.article_preview_switcher);
        // The wait needs both a playing session and a non-empty preview title; getPlaybackState is
        // null-checked because a controller has no state until the session publishes one.
        ReaderStart.await("programme playing on the screen", () -> session.getPlaybackState() != null
                && session.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING && title(preview).length() > 0);

        assertEquals("City council approves new river bridge", title(preview));
    }

    @Test
    public void aControllersPlaybackSpeedBecomesTheSessionsSpeed() throws Exception {
        MediaControllerCompat session = playingProgramme();

        session.getTransportControls().setPlaybackSpeed(1.5f); // one and a half times normal speed
        // Any speed other than 1 shows the session has published a changed state; the exact value
        // is then checked to within 0.001.
        ReaderStart.await("the new speed", () -> session.getPlaybackState().getPlaybackSpeed() != 1f);

        assertEquals(1.5f, session.getPlaybackState().getPlaybackSpeed(), 0.001f);
    }

    /** As Android Auto plays an issue (its media id cid|date) while the radio already plays one. */
    @Test
    public void playingAnIssueReleasesThePreviousPlayer() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records the shadow of every MediaPlayer created from here on, so the programme's player
        // can be told apart from the one the next play creates.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MediaControllerCompat session = playingProgramme();
        // The last player created while starting the programme is the one now playing it.
        ShadowMediaPlayer first = players.get(players.size() - 1);

        // The issue already playing is asked for again; the test still expects a fresh player for
        // it.
        session.getTransportControls().playFromMediaId("1001|20261211", null);
        // Comparing by identity, a last shadow other than first means a new player has been
        // created.
        ReaderStart.await("the new player", () -> players.get(players.size() - 1) != first);

        // END is the shadow player's state after release(), so the earlier player was released,
        // not only stopped.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
    }

    /** RadioService's session playing the issue's programme, started with the radio screen's command and arguments. */
    private static MediaControllerCompat playingProgramme() throws Exception {
        Service service = ReaderStart.registered();
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(95_000, 0));
        RadioService radio = Robolectric.buildService(RadioService.class).create().get();
        MediaControllerCompat session = new MediaControllerCompat(app, radio.getSessionToken());
        // The same command and arguments the radio screen uses start loading the programme without
        // a fragment or a bound browser; no result receiver is passed since no answer is read.
        session.sendCommand("COMMAND_INIT_RADIO_PROVIDER", ServiceLocator.getInstance().getNavigationController()
                .getRadioArguments("The Morning Ledger", "1001", "20261211", service.getName(), false), null);
        ReaderStart.await("the programme playing", () -> session.getPlaybackState() != null
                && session.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        return session;
    }

    private static String title(ViewSwitcher preview) {
        // A ViewSwitcher holds two children; the current one is the preview on screen, so its
        // title is the one checked.
        return ((TextView) preview.getCurrentView().findViewById(R.id.article_preview_title)).getText().toString();
    }
}

/*
 * Controller commands and transport controls reach the in-process session's callback through two
 * static maps keyed by session token. The Session shadow fills the maps whenever a session's
 * setCallback runs. The Controller and Controls shadows look up the entry for their controller's
 * session token and post the call on the stored handler. The session's callback must therefore be
 * set before a controller sends anything, or the call is dropped without error. The maps are
 * static, so every session and controller in the JVM shares them.
 */
package com.alletia;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * A media controller's custom command (MediaController.sendCommand) and transport controls (playFromMediaId,
 * setPlaybackSpeed) reach its session through the system's media session service, which Robolectric leaves out: they go
 * to the in-process session's callback on its handler, as that service delivers them.
 */
public final class ShadowMediaSessionCommands {
    /**
     * The handler each session gave with its callback, or the caller's looper handler when it gave
     * none.
     */
    private static final Map<MediaSession.Token, Handler> handlers = new ConcurrentHashMap<>();
    private static final Map<MediaSession.Token, MediaSession.Callback> callbacks = new ConcurrentHashMap<>();

    private ShadowMediaSessionCommands() {
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The @Direct reflector runs MediaSession's real setCallback rather than this shadow,
            // so the real session still holds its callback and the call does not loop back here.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            if (callback == null) {
                callbacks.remove(session.getSessionToken());
            } else {
                callbacks.put(session.getSessionToken(), callback);
                // With no handler given, the callback runs on the looper of the thread that set
                // it, so a test sees the call only after it idles that looper.
                handlers.put(session.getSessionToken(), handler != null ? handler : new Handler(Looper.myLooper()));
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController controller;

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            // The controller's token equals the one the session was stored under, so this finds
            // that session's callback; with none set the command is ignored.
            MediaSession.Callback callback = callbacks.get(controller.getSessionToken());
            if (callback != null) {
                // The call is posted rather than invoked directly, so onCommand runs on the
                // session's handler as the service would deliver it.
                handlers.get(controller.getSessionToken()).post(() -> callback.onCommand(command, args, cb));
            }
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        private MediaController.TransportControls controls;

        @Implementation
        protected void playFromMediaId(String mediaId, Bundle extras) {
            deliver(callback -> callback.onPlayFromMediaId(mediaId, extras));
        }

        @Implementation
        protected void setPlaybackSpeed(float speed) {
            deliver(callback -> callback.onSetPlaybackSpeed(speed));
        }

        private void deliver(Consumer<MediaSession.Callback> action) {
            // "this$0" is the field through which this inner TransportControls instance refers to
            // its enclosing MediaController, whose session token is needed for the lookup.
            MediaController controller = ReflectionHelpers.getField(controls, "this$0");
            MediaSession.Callback callback = callbacks.get(controller.getSessionToken());
            if (callback != null) {
                // As in sendCommand, the callback method runs later on the session's handler.
                handlers.get(controller.getSessionToken()).post(() -> action.accept(callback));
            }
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }
}

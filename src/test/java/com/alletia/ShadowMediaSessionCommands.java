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
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A media controller's custom command (MediaController.sendCommand) reaches its session through the system's media
 * session service, which Robolectric leaves out: the command goes to the in-process session's callback on its handler,
 * as that service delivers it.
 */
public final class ShadowMediaSessionCommands {
    /**
     * Both maps are keyed by session token, which the session and its controllers share. They are
     * static so the shadows of separate objects meet here.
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
            // The real setCallback still runs first, so the session's own callback handling is
            // unchanged.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            if (callback == null) {
                callbacks.remove(session.getSessionToken());
            } else {
                callbacks.put(session.getSessionToken(), callback);
                // Without a handler the callback goes to the looper of the thread that set it, as
                // MediaSession does.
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
            // With no callback registered, the command is dropped and cb never gets a result.
            MediaSession.Callback callback = callbacks.get(controller.getSessionToken());
            if (callback != null) {
                // Posted rather than called directly, so the callback runs only when that
                // handler's looper is idled.
                handlers.get(controller.getSessionToken()).post(() -> callback.onCommand(command, args, cb));
            }
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }
}

/*
 * Connects to the media service once, when the object is built. It creates a controller when the
 * browser reports a connection, and it turns the controller's callbacks into LiveData. Each
 * playback state change publishes the state. It also restarts a main-thread ticker that works out
 * the position from the state's timestamp and speed each second, until playback leaves
 * STATE_PLAYING. The owner must call clear to stop the ticker and detach the controller callback.
 * Subscriptions go straight to the browser.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Binds to RadioService through a MediaBrowser and republishes the session as LiveData for
 * RadioViewModel: connection, playback state, track duration (ms), progress (whole seconds,
 * refreshed every second while playing) and the TTS installation requests the service sends as
 * session events.
 */
class RadioServiceConnection(context: Context, serviceComponent: ComponentName) {

    /**
     * postValue makes observers see false until onConnected posts true.
     */
    val isConnected = MutableLiveData<Boolean>().apply { postValue(false) }
    val installTts = MutableLiveData<Boolean>()
    val installTtsLanguage = MutableLiveData<Boolean>()

    val playbackState: LiveData<PlaybackStateCompat> = MutableLiveData()
    val playbackDuration: LiveData<Int> = MutableLiveData()
    val playbackProgress: LiveData<Int> = MutableLiveData()

    /**
     * Stays null until onConnected; callers can read it but cannot set it.
     */
    var mediaController: MediaControllerCompat? = null
        private set

    /**
     * The handler is on the main looper because the ticker sets LiveData.value directly, and that
     * must run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val mediaBrowserConnectionCallback = MediaBrowserConnectionCallback(context)
    private val controllerCallback = ControllerCallback()
    /**
     * connect() runs during construction, so both callback fields must be initialised above this
     * line, because property initialisers run in declaration order.
     */
    private val mediaBrowser = MediaBrowserCompat(
        context,
        serviceComponent,
        mediaBrowserConnectionCallback,
        null
    ).apply { connect() }

    /**
     * The ticker reschedules itself only while the latest published state is playing, so a pause
     * or stop ends the loop after at most one more tick.
     */
    private val progressUpdate = object : Runnable {
        override fun run() {
            val state = playbackState.value
            if (state?.state == PlaybackStateCompat.STATE_PLAYING) {
                (playbackProgress as MutableLiveData).value = (currentPosition(state) / 1000).toInt()
                handler.postDelayed(this, PROGRESS_UPDATE_INTERVAL)
            }
        }
    }

    fun subscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        mediaBrowser.subscribe(parentId, callback)
    }

    fun unsubscribe(parentId: String, callback: MediaBrowserCompat.SubscriptionCallback) {
        // If the browser is not connected, the unsubscribe call is skipped.
        if (mediaBrowser.isConnected) {
            mediaBrowser.unsubscribe(parentId, callback)
        }
    }

    fun sendCommand(command: String, parameters: Bundle?) {
        // Commands sent before the connection is made are dropped.
        mediaController?.sendCommand(command, parameters, null)
    }

    /**
     * Stops the progress updates and the controller callback; the browser stays connected until
     * the subscriptions are released.
     */
    fun clear() {
        handler.removeCallbacks(progressUpdate)
        mediaController?.unregisterCallback(controllerCallback)
    }

    /**
     * While playing, the position is extrapolated from the last update. For example, position 10
     * 000 ms, updated 2 500 ms ago, at speed 1.0 gives 12 500 ms. In any other state the stored
     * position is used as it is.
     */
    private fun currentPosition(state: PlaybackStateCompat): Long {
        if (state.state != PlaybackStateCompat.STATE_PLAYING) return state.position
        val elapsed = SystemClock.elapsedRealtime() - state.lastPositionUpdateTime
        return state.position + (elapsed * state.playbackSpeed).toLong()
    }

    private inner class MediaBrowserConnectionCallback(private val context: Context) :
        MediaBrowserCompat.ConnectionCallback() {

        /**
         * The controller is built from the session token that is valid now. Registering
         * controllerCallback here is what starts the state, metadata and event updates.
         */
        override fun onConnected() {
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(controllerCallback)
            }
            isConnected.postValue(true)
        }

        override fun onConnectionSuspended() {
            isConnected.postValue(false)
        }

        override fun onConnectionFailed() {
            isConnected.postValue(false)
        }
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Null states are ignored and leave the ticker as it was.
            state ?: return
            (playbackState as MutableLiveData).postValue(state)
            (playbackProgress as MutableLiveData).postValue((currentPosition(state) / 1000).toInt())
            // Removing the pending tick before posting a new one keeps a single ticker running,
            // even when states arrive in quick succession.
            handler.removeCallbacks(progressUpdate)
            if (state.state == PlaybackStateCompat.STATE_PLAYING) {
                handler.postDelayed(progressUpdate, PROGRESS_UPDATE_INTERVAL)
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // getLong returns 0 when the duration key is missing, so 0 is posted in that case.
            metadata ?: return
            (playbackDuration as MutableLiveData).postValue(
                metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION).toInt()
            )
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            // Unknown events are ignored, and extras are not read.
            when (event) {
                "SESSION_CHECK_TTS_INSTALLED" -> installTts.postValue(true)
                "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED" -> installTtsLanguage.postValue(true)
            }
        }

        override fun onSessionDestroyed() {
            // A destroyed session is reported as a suspended connection: only isConnected changes
            // to false.
            mediaBrowserConnectionCallback.onConnectionSuspended()
        }
    }

    private companion object {
        const val PROGRESS_UPDATE_INTERVAL = 1000L
    }
}

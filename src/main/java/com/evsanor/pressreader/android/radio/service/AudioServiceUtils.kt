package com.evsanor.pressreader.android.radio.service

import android.content.Context
import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

/**
 * Audio focus for the radio: MediaSessionConnector asks for focus before it plays and gives it
 * up when it pauses or is destroyed; focus changes go to its AudioServiceListener.
 */
class AudioServiceUtils {

    /**
     * focusChange carries the AudioManager AUDIOFOCUS_* values from the focus request.
     */
    interface AudioServiceListener {
        fun onAudioFocusChange(focusChange: Int)
    }

    private var focusRequest: AudioFocusRequestCompat? = null

    /**
     * Asks for lasting focus for speech playback. A request still held is given up first, so
     * repeated calls keep a single request. Returns true when focus was granted.
     */
    fun requestAudioFocus(context: Context, listener: AudioServiceListener): Boolean {
        // Without an AudioManager, focus counts as not granted.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        focusRequest?.let { AudioManagerCompat.abandonAudioFocusRequest(audioManager, it) }
        val request = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
            .setAudioAttributes(
                AudioAttributesCompat.Builder()
                    .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                    .setContentType(AudioAttributesCompat.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setOnAudioFocusChangeListener { focusChange -> listener.onAudioFocusChange(focusChange) }
            .build()
        // Kept before the result is known, so abandonAudioFocus also releases a request that was
        // denied.
        focusRequest = request
        return AudioManagerCompat.requestAudioFocus(audioManager, request) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Gives up the held request; does nothing when none is held, so repeated calls are harmless.
     */
    fun abandonAudioFocus(context: Context) {
        val request = focusRequest ?: return
        // Cleared before the AudioManager lookup, so the request is forgotten even when the lookup
        // fails.
        focusRequest = null
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, request)
    }
}

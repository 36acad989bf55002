/*
 * Broadcast receiver that calls the supplied callback when the system reports that audio is
 * becoming noisy, such as when a headset is unplugged. It ignores every other intent.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

class HeadsetConnectionReceiver(private val onHeadsetDisconnected: () -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            onHeadsetDisconnected.invoke()
        }
    }
}

package com.evsanor.pressreader.android.push

import com.google.firebase.messaging.RemoteMessage

/**
 * Handlers registered with GcmListener see each push before the default handling; returning true
 * consumes the message.
 */
interface CustomPushService {
    /**
     * To override onMessageReceived(). To avoid receiving COMMAND in main handler.
     */
    fun onMessageReceived(message: RemoteMessage): Boolean

    /**
     * Use when you need listen for generated token
     */
    fun onNewToken(token: String)
}

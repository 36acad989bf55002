/*
 * Subscribes this app instance to a Firebase topic, skipping empty names and logging any
 * exception.
 */
package com.evsanor.pressreader.android.push

import com.google.firebase.messaging.FirebaseMessaging
import timber.log.Timber

fun subscribeTo(topic: String) {
    if (topic.isNotEmpty()) {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}

/*
 * Starts the SDK, creates GcmListener as a Robolectric service and calls onMessageReceived
 * directly with a built message, with no FCM delivery involved. The result is read back from the
 * shadow NotificationManager and from the intent held in the notification's content PendingIntent.
 */
package com.evsanor.pressreader.android.push

import com.alletia.ReaderStart
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import com.evsanor.pressreader.android.oem.Main
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A reader push (FCM data message) shows a notification whose tap opens the reader's Main on the push's command link. */
@RunWith(RobolectricTestRunner::class)
class GcmListenerTest {
    @Test
    fun aPushShowsANotificationThatOpensItsCommand() {
        ReaderStart.startSdk()
        val listener = Robolectric.setupService(GcmListener::class.java)

        // Only data keys are set: the title, the text and the command link.
        listener.onMessageReceived(
            RemoteMessage.Builder("reader@fcm.googleapis.com")
                .addData("content_title", "Night trains return")
                .addData("content_text", "Overnight services resume next month")
                .addData("command", "pressreader://search?query=night%20trains")
                .build()
        )

        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails when no notification, or more than one, was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Night trains return", notification.extras.getString(NotificationCompat.EXTRA_TITLE))
        // savedIntent gives the intent the PendingIntent wraps without sending it, so its
        // component and data can be checked directly.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Main::class.java.name, opened.component?.className)
        assertEquals("pressreader://search?query=night%20trains", opened.dataString)
    }
}

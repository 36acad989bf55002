package com.evsanor.pressreader.android.core

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import com.evsanor.pressreader.android.core.utils.PendingIntentUtils
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.oem.Main
import javax.inject.Inject

/**
 * Tells the user things: simple alert and progress dialogs, and the system notifications (push
 * messages, finished downloads) with the channels they are posted to.
 */
class UserNotification @Inject constructor() {

    /**
     * An alert with [title] and [message] and an OK button that closes it. The caller shows it.
     */
    fun createAlertDialog(context: Context, title: String?, message: String?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()

    /**
     * The same alert drawn with the dialog theme [themeResId].
     */
    fun createAlertDialog(context: Context, themeResId: Int, title: String?, message: String?): AlertDialog =
        AlertDialog.Builder(context, themeResId)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()

    /**
     * Shows a progress dialog at once and returns it.
     */
    fun showProgressDialog(
        context: Context,
        title: String?,
        message: String?,
        indeterminate: Boolean,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): ProgressDialog = ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener)

    /**
     * An untitled, indeterminate progress dialog with [message]; cancelling it calls [cancelListener].
     */
    fun showProgressDialog(context: Context, message: String?, cancelListener: DialogInterface.OnCancelListener?): ProgressDialog =
        showProgressDialog(context, null, message, true, true, cancelListener)

    /**
     * A notification on [channelId] whose tap opens the reader: at [uri] when given (a deep-link
     * command), else at [deepLink].
     */
    fun getNotificationBuilder(
        context: Context,
        uri: Uri?,
        deepLink: DeepLinkItem?,
        title: String?,
        text: String?,
        channelId: String
    ): NotificationCompat.Builder {
        val intent = Intent(context, Main::class.java).apply {
            // NEW_TASK is required to start an activity from outside one. CLEAR_TOP closes the
            // activities above an existing Main, so the tap lands on it.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (uri != null) {
                // With a uri the intent is a VIEW of that uri; without one it only opens Main.
                action = Intent.ACTION_VIEW
                data = uri
            }
            if (deepLink != null) {
                // The cast picks the Parcelable overload of putExtra. A uri and a deep link given
                // together are both put in.
                putExtra(OPEN_DEEP_LINK, deepLink as Parcelable)
            }
        }
        // Each notification gets its own request code so that their extras do not replace each
        // other.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntentUtils.immutableFlag
        )
        // The small icon is the app icon, and auto cancel removes the notification once it is
        // tapped.
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
    }

    /**
     * Posts a notification with [title] and [message] under [id] on the default channel; it opens
     * the app. A later one with the same id replaces it.
     */
    fun createNotification(context: Context, title: String?, message: String?, id: Int) {
        // On Android 8+ a notification posted to a channel that does not exist is not shown, so
        // the channels are registered first.
        createChannels(context)
        // With no uri and no deep link, the tap just opens Main.
        val notification = getNotificationBuilder(context, null, null, title, message, CHANNEL_DEFAULT).build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, notification)
    }

    /**
     * Removes the notification posted under [id], if it is showing.
     */
    fun removeNotification(context: Context, id: Int) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(id)
    }

    companion object {
        private const val OPEN_DEEP_LINK = "openDeeplink"

        /**
         * The system keeps the user's settings per channel id. A changed id makes a new channel
         * and leaves the old one behind.
         */
        const val CHANNEL_DEFAULT = "com.evsanor.pressreader.android.channel"
        const val CHANNEL_BREAKING_NEWS = "com.evsanor.pressreader.android.channel_breaking_news"
        const val CHANNEL_DOWNLOAD = "com.evsanor.pressreader.android.channel_download"

        /**
         * Registers the channels that push messages and downloads are posted to (Android 8+).
         * Registering an existing channel again changes nothing.
         */
        @JvmStatic
        fun createChannels(context: Context) {
            // Channels exist only from Android 8 (API 26); older versions post without them.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            // Without a notification manager there is nothing to register.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
            // The importance set here applies only when a channel is first created: breaking news
            // is high and shows as heads-up, while downloads are low and make no sound.
            manager.createNotificationChannels(
                listOf(
                    NotificationChannel(CHANNEL_DEFAULT, "Notifications", NotificationManager.IMPORTANCE_DEFAULT),
                    NotificationChannel(CHANNEL_BREAKING_NEWS, "Breaking news", NotificationManager.IMPORTANCE_HIGH),
                    NotificationChannel(CHANNEL_DOWNLOAD, "Downloads", NotificationManager.IMPORTANCE_LOW)
                )
            )
        }
    }
}

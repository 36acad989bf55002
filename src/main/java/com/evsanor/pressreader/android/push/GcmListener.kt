/*
 * Receives Firebase Cloud Messaging tokens and data messages, and turns data messages into a
 * system notification. Each token is saved to user settings and forwarded to the registered
 * CustomPushService callbacks. Each message is first offered to those callbacks in registration
 * order, and the default path runs only if none of them consumes it. That path may schedule a
 * DQSyncManager sync, then builds a notification from the data map, adds text style, icon, picture
 * and buttons in that order, and posts it under one fixed id. The callback list lives in the
 * companion object, so every instance of the service shares it.
 */
package com.evsanor.pressreader.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncManager
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropTransformation
import com.evsanor.pressreader.android.core.utils.PendingIntentUtils
import com.evsanor.pressreader.android.di.ServiceLocator
import timber.log.Timber

class GcmListener : FirebaseMessagingService() {

    /**
     * Stores the token only when a ServiceLocator instance exists, but forwards it to the
     * registered services in either case.
     */
    override fun onNewToken(token: String) {
        ServiceLocator.getInstance()?.userSettings?.pushId = token
        for (callback in customServicesCallbacks) {
            callback.onNewToken(token)
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {

        Timber.tag("GcmListener").d("bundle: ${message.data}")

        // The first service that returns true consumes the message, so later services and the
        // default notification are skipped.
        for (callback in customServicesCallbacks) {
            if (callback.onMessageReceived(message))
                return
        }

        val bundle = message.data

        // An empty data map produces neither a sync nor a notification.
        if (bundle.isNotEmpty()) {
            val serviceLocator = ServiceLocator.getInstance()
            // Both flags must equal the string "1" exactly. content-available schedules a sync and
            // still falls through to the notification, while do-get-messages-only schedules a sync
            // and stops. If both are set, only the first branch runs, so a notification can still
            // follow.
            if (bundle[KEY_CONTENT_AVAILABLE] == VALUE_CONTENT_AVAILABLE) {
                DQSyncManager.initScheduledSync(this)
            } else if (bundle[KEY_DO_GET_MESSAGES_ONLY] == VALUE_DO_GET_MESSAGES_ONLY) {
                DQSyncManager.initScheduledSync(this)
                return
            }

            val title = bundle[KEY_CONTENT_TITLE]
            val shortBody = bundle[KEY_CONTENT_TEXT]
            val fullBody = bundle[KEY_DESCRIPTION]

            // A message needs both a title and short text; without them it ends here, after any
            // sync already scheduled.
            if (title.isNullOrEmpty() || shortBody.isNullOrEmpty()) {
                return
            }

            // A missing or empty command gives a null URI, which is passed to the notification
            // builder as it is.
            val uri = getCommandUri(bundle[KEY_COMMAND], serviceLocator!!)
            val channelId = getChannelId(bundle[KEY_CHANNEL_ID])

            val notificationBuilder = serviceLocator.userNotification.getNotificationBuilder(this, uri, null, title, shortBody, channelId)

            // A builder holds one style, so a picture that loads below replaces this text style.
            if (!fullBody.isNullOrEmpty()) {
                val style = NotificationCompat.BigTextStyle().bigText(fullBody)
                notificationBuilder.setStyle(style)
            }

            addCustomIcon(bundle[KEY_ICON], notificationBuilder)
            // The summary falls back to the short text only when the description is absent; an
            // empty description gives an empty summary.
            addCustomImage(bundle[KEY_IMAGE], notificationBuilder, fullBody ?: shortBody)
            addActionButtons(bundle[KEY_ACTIONS], serviceLocator, notificationBuilder)

            // The fixed id makes each new notification replace the one still shown from an earlier
            // message.
            val notificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(NOTIFICATION_ID_START_SCREEN, notificationBuilder.build())
        }
    }

    /**
     * Accepts only the three listed channel ids; null or anything else, for example "news", maps
     * to the default channel.
     */
    private fun getChannelId(key: String?): String {
        return if (key != null && (
                key == "com.evsanor.pressreader.android.channel" ||
                        key == "com.evsanor.pressreader.android.channel_breaking_news" ||
                        key == "com.evsanor.pressreader.android.channel_download")) {
            key
        } else {
            "com.evsanor.pressreader.android.channel"
        }
    }

    /**
     * get() blocks the calling thread until Glide finishes. The target is 450 dp wide and half as
     * tall after a top crop, so density 2.0 gives 900 by 450 px. Any failure is logged and the
     * builder keeps its earlier style.
     */
    private fun addCustomImage(rawImage: String?, builder: NotificationCompat.Builder, summary: String?) {
        if (!rawImage.isNullOrEmpty()) {
            try {
                val targetSize = (450 * baseContext.resources.displayMetrics.density).toInt()
                val bitmap = Glide.with(baseContext).asBitmap().load(rawImage)
                        .apply(RequestOptions().transform(TopCropTransformation()))
                        .submit(targetSize, targetSize / 2)
                        .get()

                val style = NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(summary)
                builder.setStyle(style)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

    /**
     * Uses the same blocking load for a 64 dp square icon, for example 192 by 192 px at density
     * 3.0; failures are only logged.
     */
    private fun addCustomIcon(rawIcon: String?, builder: NotificationCompat.Builder) {
        if (!rawIcon.isNullOrEmpty()) {
            try {
                val targetSize = (64 * baseContext.resources.displayMetrics.density).toInt()
                val bitmap = Glide.with(baseContext).asBitmap().load(rawIcon)
                        .submit(targetSize, targetSize)
                        .get()

                builder.setLargeIcon(bitmap)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

    /**
     * Expects a JSON array of objects, each with command and content_title strings, and adds one
     * button per object. Each button opens the main activity with the command as its data. A value
     * that is not an array adds nothing. A bad element throws, which stops the loop, but buttons
     * added before it stay.
     */
    private fun addActionButtons(rawActions: String?, serviceLocator: ServiceLocator, builder: NotificationCompat.Builder) {
        if (!rawActions.isNullOrEmpty()) {
            try {
                val actions = JsonParser.parseString(rawActions)
                if (!actions.isJsonArray) {
                    return
                }

                for (action in actions.asJsonArray) {
                    val actionObject = action.asJsonObject
                    val intent = serviceLocator.navigationController.getMainActivity().apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        data = Uri.parse(actionObject[KEY_COMMAND].asString)
                        this.action = Intent.ACTION_VIEW
                    }

                    intent?.let {
                        // Every button shares a request code taken from the hash of the raw JSON;
                        // FLAG_ONE_SHOT lets each pending intent be sent once.
                        val pendingBigIntent = PendingIntent.getActivity(baseContext, rawActions.hashCode(), it,
                                PendingIntent.FLAG_ONE_SHOT or PendingIntentUtils.immutableFlag)
                        builder.addAction(0, actionObject[KEY_CONTENT_TITLE].asString, pendingBigIntent)
                    }
                }
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
    }

    /**
     * Returns null for a missing or empty command, or when parsing throws.
     */
    private fun getCommandUri(command: String?, serviceLocator: ServiceLocator): Uri? {
        var uri = if (!command.isNullOrEmpty()) {
            try {
                Uri.parse(command)
            } catch (e: Throwable) {
                Timber.tag("GcmListener").e(e)
                null
            }
        } else {
            null
        }

        // In smart edition mode the scheme becomes the app's scheme string and the authority
        // becomes the package name, while path and query stay. For example, a command with
        // authority open and path /article?id=5 keeps /article?id=5.
        if (serviceLocator.appConfiguration.appMode.isSmartEdition && uri != null) {
            val changedUri = uri.buildUpon()
            changedUri.scheme(applicationContext.resources.getString(R.string.scheme))
            changedUri.authority(applicationContext.packageName)
            uri = changedUri.build()
        }

        return uri
    }

    companion object {
        private const val KEY_IMAGE = "image"
        private const val KEY_ICON = "icon"
        private const val KEY_ACTIONS = "actions"
        private const val KEY_DESCRIPTION = "description"
        private const val KEY_CONTENT_TITLE = "content_title"
        private const val KEY_CONTENT_TEXT = "content_text"
        private const val KEY_COMMAND = "command"
        private const val KEY_CONTENT_AVAILABLE = "content-available"
        private const val VALUE_CONTENT_AVAILABLE = "1"
        private const val KEY_DO_GET_MESSAGES_ONLY = "do-get-messages-only"
        private const val VALUE_DO_GET_MESSAGES_ONLY = "1"

        private const val KEY_CHANNEL_ID = "channel_id"

        private const val NOTIFICATION_ID_START_SCREEN = 11031982

        /**
         * This list is shared by all instances of the listener. A service registered twice is
         * added twice, so it sees each message and token twice.
         */
        private val customServicesCallbacks: MutableList<CustomPushService> = ArrayList()

        /**
         * Adds the service, then asks Firebase for the current token right away, so the service
         * does not depend on a later onNewToken. The reply arrives asynchronously and is passed on
         * only if the request succeeded and the token is non-empty.
         */
        fun registerService(service: CustomPushService) {
            customServicesCallbacks.add(service)

            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result

                    if (!token.isNullOrEmpty()) {
                        service.onNewToken(token)
                    }
                }
            }
        }
    }
}

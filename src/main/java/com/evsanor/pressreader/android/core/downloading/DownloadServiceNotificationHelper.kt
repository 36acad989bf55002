/*
 * Builds and posts the app's download notifications on one shared channel.
 * updateDownloadNotification keeps a single ongoing progress notification: its builder is made
 * once, reused, and dropped when the notification is cancelled. The progress bar sums the progress
 * of every library item still downloading. showRichNotification and showAutoPauseNotification each
 * post a per-issue notification keyed by the hash of the issue id, built from the
 * user-notification service's builder. Every notification is grouped under an app-name-prefixed
 * key from getNotificationsGroup.
 */
package com.evsanor.pressreader.android.core.downloading

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.glide.transformation.TopCropTransformation
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.utils.PendingIntentUtils
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.di.ServiceLocator

import java.util.Locale

import timber.log.Timber

   class DownloadServiceNotificationHelper {

    /**
     * Cached builder for the progress notification. It is created on the first update and reset to
     * null when the notification is cancelled, so the next update rebuilds it.
     */
    @Volatile
    private var downloadNotification: NotificationCompat.Builder? = null

    /**
     * Synchronized so concurrent callers cannot both create the builder or interleave the progress
     * and notify calls on it.
     */
    @Synchronized
    fun updateDownloadNotification(context: Context) {
        try {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (downloadNotification == null) {
                // A tap opens the main activity with a MyLibrary deep link in the OPEN_DEEP_LINK
                // extra and the custom action string set on the intent.
                val notifyIntent =
                    ServiceLocator.getInstance().navigationController.getMainActivity().apply {
                        putExtra(OPEN_DEEP_LINK, DeepLinkItem.MyLibrary() as Parcelable)
                    }
                notifyIntent?.action = DOWNLOADING_ACTION_OPEN_LIBRARY
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    NOTIFICATION_REQ_CODE,
                    notifyIntent,
                    PendingIntentUtils.immutableFlag
                )

                // In SDK mode the notification gets no content intent, so tapping it does nothing.
                val isSdkMode =
                    ServiceLocator.getInstance().appConfiguration.appMode.isSdkMode

                // Ongoing keeps it in place while downloads run, and only-alert-once keeps the
                // repeated notify calls with the same id silent after the first.
                downloadNotification = NotificationCompat.Builder(
                    context,
                    CHANNEL_DOWNLOADING_NOTIFICATION_ID
                )
                    .setContentTitle(
                        context.getString(R.string.pr_downloading_notification_text)
                    )
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentIntent(if (isSdkMode) null else pendingIntent)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setGroup(getNotificationsGroup(NOTIFICATION_GROUP_DOWNLOADING))
            }

            val sb = StringBuilder()
            var progress = 0
            var totalProgress = 0
            var totalItems = 0
            // Only items that are downloading, are not advice and are not yet ready count, and
            // each adds 100 to the maximum. Example: titles A at 40 and B at 70 give progress 110,
            // totalProgress 200, totalItems 2 and text "A, B".
            for (item in ServiceLocator.getInstance().myLibraryCatalog.items) {
                if (item.isDownloading && !item.isAdvice && !item.isReady) {
                    // The separator goes before every title after the first.
                    if (totalItems > 0) {
                        sb.append(", ")
                    }

                    progress += item.progress
                    totalProgress += 100
                    totalItems++
                    sb.append(item.title)
                }
            }
            // If nothing is counted, or every counted item reports 100 so that progress equals
            // totalProgress, the else branch removes the notification.
            if (totalProgress > 0 && progress < totalProgress && totalItems > 0) {
                ServiceLocator.getInstance().crashReportService.sendHandledException(
                    Throwable("totalProgress: $totalProgress, progress: $progress, totalItems: $totalItems, sb: $sb")
                )
                // The maximum is totalProgress, so the bar shows the summed percentages, and the
                // badge number is the count of active items.
                downloadNotification?.setProgress(
                    totalProgress,
                    progress,
                    false
                )?.setContentText(sb.toString())?.setNumber(totalItems)
                notificationManager?.notify(
                    NOTIFICATION_REQ_CODE,
                    downloadNotification?.build()
                )
            } else {
                ServiceLocator.getInstance().crashReportService.sendHandledException(
                    Throwable("totalProgress: $totalProgress, progress: $progress, totalItems: $totalItems, sb: $sb")
                )
                // Clearing the builder forces a fresh build when downloads resume.
                downloadNotification = null
                notificationManager?.cancel(NOTIFICATION_REQ_CODE)
            }
        } catch (e: NullPointerException) {
            // A null dependency is logged and reported instead of reaching the caller.
            Timber.e(e)
            ServiceLocator.getInstance().crashReportService.sendHandledException(e)
        }
    }

    fun showRichNotification(context: Context, item: MyLibraryItem) {
        // This is one-shot: the flag is cleared at the end, so later calls for the same item
        // return here.
        if (!item.isShowRichNotification) {
            return
        }

        val userNotification = ServiceLocator.getInstance().userNotification
        val notificationBuilder = userNotification.getNotificationBuilder(
            ServiceLocator.getInstance().context,
            null,
            DeepLinkItem.MyLibrary(item.cid),
            item.title,
            item.getIssueDateString(
                context.getString(R.string.date_format_1),
                Locale.getDefault()
            ),
            CHANNEL_DOWNLOADING_NOTIFICATION_ID
        )

        // Glide's get() blocks the calling thread. Any load failure is only logged and the
        // notification is still posted, missing one or both images.
        try {
            // Load News Thumbnail
            val smallImageSize = GlobalConfiguration.getDimensionSize(64)
            val newsThumb = Glide.with(context).asBitmap()
                .load(item.thumbnailFile)
                .submit(smallImageSize, smallImageSize).get()
            notificationBuilder.setLargeIcon(newsThumb)

            // Load News Thumbnail Big
            val bigImageSize = GlobalConfiguration.getDimensionSize(450)
            // An empty big-thumbnail URL falls back to the local thumbnail file.
            val bigNewsThumbUrl = item.getThumbnailUrls(bigImageSize)
            // The image is requested in a 2:1 width-to-height box and top-cropped.
            val newsThumbBig = Glide.with(context)
                .asBitmap()
                .load(
                    if (TextUtils.isEmpty(bigNewsThumbUrl)) item.thumbnailFile else bigNewsThumbUrl
                )
                .apply(RequestOptions().transform(TopCropTransformation()))
                .submit(bigImageSize, bigImageSize / 2)
                .get()
            notificationBuilder.setStyle(
                NotificationCompat.BigPictureStyle().bigPicture(newsThumbBig)
            )
        } catch (e: Throwable) {
            Timber.e(e)
        }

        val intent = ServiceLocator.getInstance().navigationController.getNewspaperView(item, null)
        // Assignment replaces any flags the navigation controller already set on the intent.
        intent?.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent?.action = Intent.ACTION_VIEW
        // FLAG_ONE_SHOT lets the PendingIntent fire only once. Its request code is the hash of the
        // issue id, so each issue gets its own PendingIntent.
        val flag = PendingIntent.FLAG_ONE_SHOT
        val replaceIssuePendingIntent =
            PendingIntent.getActivity(
                context,
                item.issueId.hashCode(),
                intent,
                flag or PendingIntentUtils.immutableFlag
            )

        // Both the action button and a tap on the body open the issue, and auto-cancel removes the
        // notification after the tap.
        notificationBuilder.addAction(
            0,
            context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault()),
            replaceIssuePendingIntent
        )
        notificationBuilder.setContentIntent(replaceIssuePendingIntent)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setGroup(getNotificationsGroup(NOTIFICATION_GROUP_ISSUE))

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is the hash of the issue id, the same id showAutoPauseNotification uses, so the
        // two notifications for one issue replace each other.
        notificationManager.notify(item.issueId.hashCode(), notificationBuilder.build())

        item.isShowRichNotification = false
    }

    /**
     * Posts a plain auto-cancelling notification for the issue with no images and no action.
     * Nothing is posted when appMode.component5() returns true.
     */
    fun showAutoPauseNotification(context: Context, item: MyLibraryItem) {
        if (ServiceLocator.getInstance().appConfiguration.appMode.component5()) {
            return
        }

        val userNotification = ServiceLocator.getInstance().userNotification
        val notificationBuilder = userNotification.getNotificationBuilder(
            ServiceLocator.getInstance().context,
            null,
            DeepLinkItem.MyLibrary(item.cid),
            context.getString(R.string.auto_download_issue_available, item.title),
            item.getIssueDateString(
                context.getString(R.string.date_format_1),
                Locale.getDefault()
            ),
            CHANNEL_DOWNLOADING_NOTIFICATION_ID
        )
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setGroup(getNotificationsGroup(NOTIFICATION_GROUP_ISSUE))

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(item.issueId.hashCode(), notificationBuilder.build())
    }

     /**
      * The group key is the app name plus a suffix. For example, an app name of Reader with
      * NOTIFICATION_GROUP_DOWNLOADING gives "Reader.downloading", and unknown ids get the
      * ".default" suffix.
      */
     private fun getNotificationsGroup(id: Int): String {
         val prefix = ServiceLocator.getInstance().appConfiguration.appName
         return when (id) {
             NOTIFICATION_GROUP_ISSUE -> prefix + GROUP_SUFFIX_ISSUE
             NOTIFICATION_GROUP_DOWNLOADING -> prefix + GROUP_SUFFIX_DOWNLOADING
             else -> prefix + GROUP_SUFFIX_DEFAULT
         }
     }

     companion object {
         private const val NOTIFICATION_GROUP_ISSUE = 1
         private const val NOTIFICATION_GROUP_DOWNLOADING = 2
         private const val GROUP_SUFFIX_ISSUE = ".issue"
         private const val GROUP_SUFFIX_DOWNLOADING = ".downloading"
         private const val GROUP_SUFFIX_DEFAULT = ".default"
         /**
          * Serves as both the progress notification id and its PendingIntent request code, and
          * cancel uses the same value.
          */
         private const val NOTIFICATION_REQ_CODE = 101
         /**
          * Intent extra key that carries the MyLibrary deep link.
          */
         private const val OPEN_DEEP_LINK = "openDeeplink"
         private const val DOWNLOADING_ACTION_OPEN_LIBRARY = "OPEN LIBRARY"
         /**
          * Channel id used by all three notification kinds. On Android 8 and later, notifications
          * posted to a channel that does not exist are not shown.
          */
         private const val CHANNEL_DOWNLOADING_NOTIFICATION_ID =
             "com.evsanor.pressreader.android.channel_download"
     }
}

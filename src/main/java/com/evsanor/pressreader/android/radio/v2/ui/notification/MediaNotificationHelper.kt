/*
 * Builds a media-style notification from the current metadata and playback state of a
 * MediaSessionCompat's controller. Each button carries a media-button PendingIntent for a
 * PlaybackStateCompat action, built through MediaButtonReceiver, so taps reach the session as
 * media-button events. The play/pause button is chosen from the current playback state, so the
 * notification must be rebuilt whenever that state changes. A fresh Notification is returned on
 * each call, and the caller posts it. A channel with CHANNEL_ID must exist for it to show on
 * Android 8 and later.
 */
package com.evsanor.pressreader.android.radio.v2.ui.notification

import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import com.evsanor.pressreader.android.radio.R

internal object MediaNotificationHelper {
    private const val CHANNEL_ID = "com.evsanor.pressreader.android.channel_radio"

    fun createNotification(context: Context, mediaSession: MediaSessionCompat): Notification? {
        val controller = mediaSession.controller
        val mediaMetadata = controller.metadata
        val playbackState = controller.playbackState

        // With no metadata or playback state there is nothing to show, so the caller gets null and
        // must handle it.
        if (mediaMetadata == null || playbackState == null) {
            return null
        }

        // Only STATE_PLAYING yields Pause. Any other state, such as paused, buffering or stopped,
        // yields Play.
        val playPauseAction = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
            // Pause
            NotificationCompat.Action(
                R.drawable.ic_pause_black_24dp,
                context.getString(R.string.label_pause),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_PAUSE
                )
            )
        } else {
            // Play
            NotificationCompat.Action(
                R.drawable.ic_play_arrow_black_24dp,
                context.getString(R.string.label_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent(
                    context,
                    PlaybackStateCompat.ACTION_PLAY
                )
            )
        }

        val description = mediaMetadata.description

        // The compact-view indices 0, 1 and 2 refer to the actions in the order they are added
        // below: previous, play/pause and next. Reordering the addAction calls changes which
        // buttons the compact view shows. The cancel button sends ACTION_STOP.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            // Apply the media style template
            setStyle(
                MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2)
                    .setMediaSession(mediaSession.sessionToken)
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            context,
                            PlaybackStateCompat.ACTION_STOP
                        )
                    )
            )
            addAction(
                NotificationCompat.Action(
                    R.drawable.ic_skip_previous_black_24dp,
                    context.getString(R.string.radio_prev_article),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        context,
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                    )
                )
            )
            // This must stay the second action added so that it keeps index 1 in the compact view.
            addAction(playPauseAction)
            addAction(
                NotificationCompat.Action(
                    R.drawable.ic_skip_next_black_24dp,
                    context.getString(R.string.radio_next_article),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        context,
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    )
                )
            )
            setSmallIcon(R.drawable.logo_statusbar)
            setColor(context.resources.getColor(R.color.pressreader_main_green))
            setShowWhen(false)

            // Tap on notification content action
            setContentIntent(controller.sessionActivity)
            // The title and subtitle come from the metadata's description.
            setContentTitle(description.title)
            setContentText(description.subtitle)
            // Public visibility shows the full content on the lock screen.
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            // A large icon is set only when the description holds a bitmap. Otherwise the
            // notification has none.
            val largeIcon: Bitmap? = description.iconBitmap
            largeIcon?.let {
                setLargeIcon(it)
            }
        }

        return builder.build()
    }
}

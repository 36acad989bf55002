/*
 * Builds a media session in onCreate, publishes its token and hands it to MediaSessionConnector
 * together with the repository, browse tree, analytics and callbacks for stopping the service,
 * posting the notification and entering or leaving the foreground. Browser clients get one fixed
 * root, and their child lists come from the browse tree once it is ready. The isForeground flag is
 * shared by the two foreground callbacks. onDestroy tears things down in order: first the
 * connector, then the session is deactivated and released.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.core.app.ServiceCompat
import androidx.media.MediaBrowserServiceCompat
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper
import com.evsanor.pressreader.android.radio.net.RadioRepository
import com.evsanor.pressreader.android.radio.v2.di.RadioComponent
import com.evsanor.pressreader.android.radio.v2.ui.notification.MediaNotificationHelper
import javax.inject.Inject

const val COMMAND_INIT_RADIO_PROVIDER = "COMMAND_INIT_RADIO_PROVIDER"

const val COMMAND_TTS_INSTALLED = "COMMAND_TTS_INSTALLED"

const val COMMAND_TTS_FORCE_ENGLISH = "COMMAND_TTS_FORCE_ENGLISH"

/**
 * The radio (text-to-speech / audio articles) media browser service: it owns the media session
 * that MediaSessionConnector drives, serves the Android Auto browse tree and keeps itself in the
 * foreground with the media notification while playing. Clients bind through RadioServiceConnection.
 */
class RadioService : MediaBrowserServiceCompat() {

    /**
     * These fields are filled by inject in onCreate; if RadioComponent.component is null they stay
     * unset, and reading them while building the connector throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var radioRepository: RadioRepository

    @Inject
    lateinit var browseTree: BrowseTree

    @Inject
    lateinit var analyticsService: AnalyticsService

    @Inject
    lateinit var permissionHelperWrapper: PermissionHelperWrapper

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector
    /**
     * Set only by the startForeground callback, so stopForeground detaches at most once per start.
     */
    private var isForeground = false

    override fun onCreate() {
        super.onCreate()
        // Injection must run before the connector setup below reads the injected fields.
        RadioComponent.component?.inject(this)
        // The channel has to exist before postNotification or startForeground posts anything on
        // API 26 and later.
        createNotificationChannel()

        // The launch intent can be null, and the session then gets no session activity;
        // FLAG_IMMUTABLE is required for PendingIntents from API 31.
        val sessionActivity = packageManager.getLaunchIntentForPackage(packageName)?.let {
            PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE)
        }
        mediaSession = MediaSessionCompat(this, TAG).apply {
            sessionActivity?.let { setSessionActivity(it) }
            isActive = true
        }
        // Publishing the token lets connected browser clients build controllers for this session.
        sessionToken = mediaSession.sessionToken

        mediaSessionConnector = MediaSessionConnector(
            this,
            mediaSession,
            radioRepository,
            browseTree,
            analyticsService,
            stopService = { stopSelf() },
            postNotification = { postNotification() },
            startForeground = { notification ->
                startForeground(NOTIFICATION_ID, notification)
                isForeground = true
            },
            stopForeground = {
                if (isForeground) {
                    // The notification stays, so a paused radio can be resumed from it.
                    ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_DETACH)
                    isForeground = false
                }
            }
        )
    }

    /**
     * Every caller gets the same root, whatever its package or uid.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot =
        BrowserRoot(UAMP_BROWSABLE_ROOT, null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // The tree may still be loading this id; the result is then sent once it is ready.
        val resultSent = browseTree.whenReady(parentId) { initialized ->
            if (initialized) {
                // An id the tree does not know yields an empty list, not null.
                val children = browseTree.get(parentId)?.map { item ->
                    MediaBrowserCompat.MediaItem(item.description, mediaItemFlags(item))
                }?.toMutableList() ?: mutableListOf()
                result.sendResult(children)
            } else {
                // A null result tells the client that loading failed.
                result.sendResult(null)
            }
        }
        // MediaBrowserServiceCompat requires sendResult or detach before onLoadChildren returns;
        // detach lets the whenReady callback send the result later.
        if (!resultSent) {
            result.detach()
        }
    }

    /**
     * Swiping the app away from recents ends the service even while it is playing.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    override fun onDestroy() {
        // The connector is destroyed first, so it never touches a released session.
        mediaSessionConnector.destroy()
        mediaSession.run {
            isActive = false
            release()
        }
        super.onDestroy()
    }

    /**
     * Returns null only if the helper builds nothing. Without the permission, the notification is
     * still returned so that startForeground can use it.
     */
    private fun postNotification(): Notification? {
        val notification = MediaNotificationHelper.createNotification(this, mediaSession) ?: return null
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            permissionHelperWrapper.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        ) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(NOTIFICATION_ID, notification)
        }
        return notification
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only once; later launches reuse it with its low importance.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    /**
     * Items with a media URI (articles) are playable; the rest (publications, issues, sections)
     * are browsable.
     */
    private fun mediaItemFlags(item: MediaMetadataCompat): Int =
        if (item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).isNullOrEmpty()) {
            // An empty URI string counts as missing, so the item is browsable.
            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
        } else {
            MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
        }

    private companion object {
        const val TAG = "RadioService"
        /**
         * notify and startForeground use the same id, so the foreground notification replaces the
         * posted one.
         */
        const val NOTIFICATION_ID = 0xb339
        // The channel MediaNotificationHelper posts to.
        const val CHANNEL_ID = "com.evsanor.pressreader.android.channel_radio"
    }
}

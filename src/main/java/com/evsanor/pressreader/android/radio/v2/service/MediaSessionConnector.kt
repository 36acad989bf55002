/*
 * Connects a MediaSessionCompat to the radio players. Session callbacks and custom commands build
 * a RadioDataProvider, choose a TTS or media RadioPlayer for it, and drive play, pause, seek and
 * skip on that player. The provider reports article changes through onArticleChanged, which leads
 * to playArticle. The player reports back through Handler messages that IncomingHandler turns into
 * duration, metadata and playback-state updates. The provider, player, current article and its
 * duration are shared mutable state, replaced together when a new provider is set up. Each
 * playback-state update also posts the notification and moves the service into or out of the
 * foreground through the injected lambdas.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.os.bundleOf

import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.events.DataProviderEvent
import com.evsanor.pressreader.android.radio.events.NothingToPlay
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioPreconditions
import com.evsanor.pressreader.android.radio.net.RadioRepository
import com.evsanor.pressreader.android.radio.player.RadioMediaPlayer
import com.evsanor.pressreader.android.radio.player.RadioPlayer
import com.evsanor.pressreader.android.radio.player.RadioTtsPlayer
import com.evsanor.pressreader.android.radio.provider.HomeFeedRadioDataProvider
import com.evsanor.pressreader.android.radio.provider.IssueRadioDataProvider
import com.evsanor.pressreader.android.radio.provider.RadioDataProvider
import com.evsanor.pressreader.android.radio.provider.SingleArticleRadioDataProvider
import com.evsanor.pressreader.android.radio.service.AudioServiceUtils
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.pressreader.android.rx.RxBus

import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.roundToInt

import timber.log.Timber

/**
 * The session callback and the noisy-audio receiver are installed as soon as an instance is
 * constructed. destroy is the only place that undoes them, together with releasing the player and
 * audio focus.
 */
class MediaSessionConnector(
    private val context: Context,
    private val session: MediaSessionCompat,
    private val radioRepository: RadioRepository,
    private val browseTree: BrowseTree,
    private val analyticsService: AnalyticsService,
    private val stopService: () -> Unit,
    private val postNotification: () -> Notification?,
    private val startForeground: (notification: Notification) -> Unit,
    private val stopForeground: () -> Unit
) : AudioServiceUtils.AudioServiceListener {
    /**
     * Milliseconds, as METADATA_KEY_DURATION expects. It is reset to 0 for each article and filled
     * in later by onPrepared, recalculateDuration or tryGetMediaDuration.
     */
    private var articleDuration: Long = 0
    /**
     * Kept so the same article can be replayed after a TTS install or after the player type is
     * switched.
     */
    private var article: RadioArticle? = null
    /**
     * Stays null until the first COMMAND_INIT_RADIO_PROVIDER, so every use goes through a safe
     * call.
     */
    private var player: RadioPlayer? = null
    private val audioServiceUtils = AudioServiceUtils()
    private val dateFormatter = SimpleDateFormat("", Locale.US)
    /**
     * While this is non-null, COMMAND_INIT_RADIO_PROVIDER does nothing; onPlayFromMediaId clears
     * it first so that a new provider can be built.
     */
    private var radioDataProvider: RadioDataProvider? = null
    private var headsetConnectionReceiver: BroadcastReceiver? = null

    init {
        session.setCallback(MediaSessionCallback())
        registerHeadsetReceiver()
    }

    /**
     * Nulling the receiver after unregistering keeps a second destroy from unregistering it again,
     * and lets registerHeadsetReceiver register a new one.
     */
    fun destroy() {
        player?.release()
        headsetConnectionReceiver?.let {
            context.unregisterReceiver(it)
        }
        headsetConnectionReceiver = null
        audioServiceUtils.abandonAudioFocus(context)
    }


    /**
     * Focus is abandoned before pausing. The bare updatePlaybackState call then derives
     * STATE_PAUSED, because the player is no longer playing, which posts the notification and
     * leaves the foreground.
     */
    private fun playPause() {
        audioServiceUtils.abandonAudioFocus(context)
        player?.pause()
        session.isActive = false
        updatePlaybackState()
    }

    /**
     * The focus request passes this as listener, so later focus changes arrive in
     * onAudioFocusChange.
     */
    private fun playResume() {
        audioServiceUtils.requestAudioFocus(context, this)
        session.isActive = true
        player?.start()
        updatePlaybackState()
    }


    private fun handleCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
        when (command) {
            "COMMAND_INIT_RADIO_PROVIDER" -> {
                // The provider is built at most once per session; later init commands return here
                // until onPlayFromMediaId clears it.
                if (radioDataProvider == null) {
                    val issueGuid = extras?.getString("issue_cid")
                    val articleId = extras?.getString("issue_article_id")

                    // The issue provider is used when there are no extras or when they carry
                    // issue_cid. Otherwise the extras must name a shared object.
                    radioDataProvider = if (extras == null || extras.containsKey("issue_cid")) {
                        val issuePage = extras?.getInt("issue_page", 0) ?: 0
                        val articleLanguage = extras?.getString("issue_article_language", null)
                        val issueDate: Date =
                            extras?.getString("issue_date")?.let {
                                // If the date fails to parse, the current date is used, as it is
                                // when issue_date is absent.
                                try {
                                    SimpleDateFormat("yyyyMMdd", Locale.US).parse(it) // Issue.getDateString
                                } catch (e: Exception) {
                                    Timber.e(e)
                                    Date()
                                }
                            } ?: Date()
                        IssueRadioDataProvider(
                            ServiceLocator.getInstance().myLibraryCatalog.findItem(
                                issueGuid,
                                issueDate
                            ),
                            ServiceLocator.getInstance().serviceManager.getByNameOrDefault(
                                extras?.getString(
                                    "issue_service_name"
                                )
                            ),
                            radioRepository,
                            articleLanguage,
                            issueGuid,
                            issueDate,
                            RadioPreconditions(articleId, issuePage)
                        )
                    } else {
                        // Bundle.getInt returns 0 when the key is absent, so a missing key looks
                        // up shared object 0.
                        val sharedObjectKey =
                            extras.getInt("shared_object_key")

                        // A DataProvider yields a home-feed provider and an Article yields a
                        // single-article provider; any other object leaves radioDataProvider null.
                        when (val sharedObject = ServiceLocator.getInstance().navigationController.getSharedObject<Any?>(
                            sharedObjectKey
                        )) {
                            is DataProvider -> {
                                HomeFeedRadioDataProvider(
                                    articleId,
                                    sharedObject,
                                    (SmartFlowConfig.getInstance().value as? SmartFlowConfig)?.radioAudioUrl
                                )
                            }
                            is Article -> {
                                SingleArticleRadioDataProvider(sharedObject)
                            }
                            else -> null
                        }
                    }
                    // The old player is released before it is replaced. A TTS player is chosen
                    // only when the provider uses TTS; a null provider also gets a
                    // RadioMediaPlayer.
                    player?.release()
                    player = radioDataProvider?.takeIf { it.isUseTts }?.let {
                        RadioTtsPlayer(Handler(IncomingHandler()))
                    } ?: RadioMediaPlayer(Handler(IncomingHandler()))
                    // changePlayerIfRequired runs before playArticle so that the new article is
                    // loaded into a player of the right type. NothingToPlay events are ignored.
                    radioDataProvider?.onArticleChanged { event ->
                        if (event.reason != NothingToPlay) {
                            changePlayerIfRequired()
                            playArticle(event.article)
                        }
                    }
                    // The player is initialised after the listener is registered and before data
                    // is requested, so it is ready when the first article arrives.
                    initPlayer()

                    radioDataProvider?.let {
                        RxBus.getDefault().postEvent(DataProviderEvent(it))
                    }
                    // Loading is asynchronous. On success the provider plays its current article,
                    // which reaches playArticle through the listener above; errors are only
                    // logged.
                    radioDataProvider?.getData(
                        Consumer { radioData ->
                            radioDataProvider?.playCurrentArticle()
                        },
                        Consumer {
                            Timber.e(it)
                        }
                    )
                }
            }
            "COMMAND_TTS_INSTALLED" -> {
                // After TTS is installed the player is initialised again and the current article,
                // if any, is reloaded.
                initPlayer()
                article?.let { playArticle(it) }
            }
            "COMMAND_TTS_FORCE_ENGLISH" -> {
                // This only re-initialises the player with English forced; nothing is replayed
                // here.
                initPlayer(true)
            }
        }
    }

    /**
     * With no provider the language passed is an empty string.
     */
    private fun initPlayer(forceUseEnglish: Boolean = false) {
        player?.initMediaPlayer(
            context,
            radioDataProvider?.getLanguage().orEmpty(),
            forceUseEnglish
        )
    }

    /**
     * Switches only from TTS to media player, when the provider does not use TTS. The opposite
     * switch happens in IncomingHandler for message 107.
     */
    private fun changePlayerIfRequired() {
        radioDataProvider?.let {
            if (!it.isUseTts && isTtsMode()) {
                player?.release()
                player = RadioMediaPlayer(Handler(IncomingHandler()))
                initPlayer()
            }
        }
    }

    private fun isTtsMode() = player is RadioTtsPlayer

    /**
     * reset comes before setDataSource so the previous source is dropped. The state stays
     * BUFFERING, and the metadata duration stays 0, until the player's prepared message arrives.
     */
    private fun playArticle(article: RadioArticle) {
        articleDuration = 0
        this.article = article
        player?.reset()
        player?.setDataSource(context, article)
        updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING)
        updateMetadata(article)
    }

    /**
     * Only AUDIOFOCUS_LOSS and AUDIOFOCUS_LOSS_TRANSIENT pause playback. Every other value, gains
     * and ducking included, resumes it. The notification is posted in both cases.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
        ) {
            session.isActive = false
            playPause()
        } else {
            session.isActive = true
            playResume()
        }
        postNotification()
    }

    inner class MediaSessionCallback : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            super.onPlayFromMediaId(mediaId, extras)

            // Pauses and drops the current provider; without this step the guard in handleCommand
            // would ignore the new media id.
            if (radioDataProvider != null) {
                playPause()
                radioDataProvider?.release()
                radioDataProvider = null
            }

            // An id such as "G|D|A" gives issue G, date D and article A. With "G|D" the article id
            // is null. A null mediaId takes the else branch.
            if ((mediaId ?: "").contains('|')) {
                val issueGuid = mediaId?.split('|')?.firstOrNull()
                val issueDate = mediaId?.split('|')?.getOrNull(1)
                val articleId = mediaId?.split('|')?.getOrNull(2)
                issueGuid?.let { analyticsService.PR_Car_Listen(it) }
                handleCommand(
                    "COMMAND_INIT_RADIO_PROVIDER",
                    bundleOf(
                        "issue_cid" to issueGuid,
                        "issue_date" to issueDate,
                        "issue_article_id" to articleId
                    ), null
                )
            } else {
                // An id without '|' is resolved into radio arguments by the navigation controller,
                // with the browse tree's top-stories provider.
                handleCommand(
                    "COMMAND_INIT_RADIO_PROVIDER", ServiceLocator.getInstance().navigationController.getRadioArguments(
                        mediaId, browseTree.topStoriesDataProvider
                    ), null
                )
            }
        }

        /**
         * Only asks the service to stop; any release of player or receiver is left to whatever
         * stopService triggers.
         */
        override fun onStop() {
            super.onStop()
            stopService.invoke()
        }

        override fun onPause() {
            super.onPause()
            playPause()
        }

        override fun onPlay() {
            super.onPlay()
            playResume()
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            radioDataProvider?.playNextArticle(true)
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            radioDataProvider?.playPrevArticle()
        }

        /**
         * Jumps 15 s ahead. At position 50000 with duration 60000 the target is 65000, so a
         * RadioMediaPlayer seeks to 60000 while a TTS player receives 65000 unchanged.
         */
        override fun onFastForward() {
            super.onFastForward()
            player?.apply {
                val position = currentPosition + 15 * 1000
                seekTo(if (position > duration && this is RadioMediaPlayer) duration else position)
                updatePlaybackState()
            }
        }

        /**
         * Jumps 15 s back. Only a RadioMediaPlayer is clamped at 0; at position 5000 a TTS player
         * receives -10000.
         */
        override fun onRewind() {
            super.onRewind()
            player?.apply {
                val position = currentPosition - 15 * 1000
                seekTo(if (position < 0 && this is RadioMediaPlayer) 0L else position)
                updatePlaybackState()
            }
        }

        /**
         * The position is passed through without any bounds check.
         */
        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            player?.seekTo(pos)
            updatePlaybackState()
        }

        /**
         * The session speed is scaled to an integer rate: 1.5 becomes 150. updatePlaybackState
         * divides by 100 again to report 1.5.
         */
        override fun onSetPlaybackSpeed(speed: Float) {
            super.onSetPlaybackSpeed(speed)
            player?.setSpeechRate((speed * 100).roundToInt())
            updatePlaybackState()
        }

        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            super.onCommand(command, extras, cb)
            handleCommand(command, extras, cb)
        }
    }

    /**
     * When no state is given, it is PLAYING or PAUSED from the player's current status. Nothing is
     * published while there is no player.
     */
    private fun updatePlaybackState(
        state: Int = if (player?.isPlaying == true) PlaybackStateCompat.STATE_PLAYING
        else PlaybackStateCompat.STATE_PAUSED
    ) {
        player?.let {
            val playerState = PlaybackStateCompat.Builder()
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                            or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            or PlaybackStateCompat.ACTION_PLAY
                            or PlaybackStateCompat.ACTION_PAUSE
                )
                .setState(
                    state,
                    it.currentPosition,
                    it.speechRate / 100f,
                    SystemClock.elapsedRealtime()
                )
            session.setPlaybackState(playerState.build())

            // While playing, the service enters the foreground only if postNotification returned a
            // notification. Otherwise it leaves the foreground, and the notification is reposted
            // only for STATE_PAUSED, so BUFFERING updates do not repost it.
            if (it.isPlaying) {
                postNotification()?.let { notification ->
                    startForeground.invoke(notification)
                }
            } else {
                if (state == PlaybackStateCompat.STATE_PAUSED) {
                    postNotification()
                }
                stopForeground.invoke()
            }
        }
    }

    private fun updateMetadata(article: RadioArticle) {
        // Empty when the article has no date. It forms the second half of the browse-tree key
        // below.
        val publishingDate = article.articleDate?.let { dateFormatter.format(it) }.orEmpty()
        val metadataBuilder = MediaMetadataCompat.Builder()
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, article.id)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, article.audioUrl)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.title)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, article.issueTitle)
        metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, article.displaySection)
        // The key has the same issue|date shape that onPlayFromMediaId parses; the album art
        // bitmap is null when the browse tree has no entry for it.
        val issueMeta =
            browseTree.getMediaMetadataByMediaId("${article.issueCid}|$publishingDate")
        metadataBuilder.putBitmap(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
            issueMeta?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART)
        )
        metadataBuilder.putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
            article.imageUrl
        )
        metadataBuilder.putLong(
            MediaMetadataCompat.METADATA_KEY_DURATION,
            articleDuration
        )
        session.setMetadata(metadataBuilder.build())
    }

    /**
     * Each new player gets its own Handler wrapping a new instance of this callback. Every
     * message, including unlisted codes, is reported as handled.
     */
    inner class IncomingHandler : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                105 -> onPrepared()
                // Moves on to the next article only when the provider has one.
                102 -> radioDataProvider?.playNextArticleIfExists()
                106 -> {
                    recalculateDuration()
                }
                103 -> {
                    session.sendSessionEvent("SESSION_CHECK_TTS_INSTALLED", null)
                }
                104 -> {
                    session.sendSessionEvent("SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED", null)
                }
                101 -> {
                    session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null)
                }
                107 -> {
                    // With no underlying article an error event is sent. Otherwise a non-TTS
                    // player is replaced by a TTS player and the same article is reloaded; a TTS
                    // player is left as it is.
                    if (article?.article == null) {
                        session.sendSessionEvent("SESSION_PLAYER_UNKNOWN_ERROR", null)
                    } else if (!isTtsMode()) {
                        player?.release()
                        player = RadioTtsPlayer(Handler(IncomingHandler()))
                        initPlayer()
                        article?.let { playArticle(it) }
                    }
                }
            }
            return true
        }
    }

    /**
     * A duration under 1000 ms, for example 0, triggers an asynchronous lookup. Focus is requested
     * each time an article is prepared, and the state and metadata are then republished.
     */
    private fun onPrepared() {
        articleDuration = player?.duration ?: 0
        if (articleDuration < 1 * 1000) {
            tryGetMediaDuration()
        }
        audioServiceUtils.requestAudioFocus(context, this)
        updatePlaybackState()
        article?.let { updateMetadata(it) }
    }

    /**
     * Rereads the duration from the player and republishes the metadata with it.
     */
    private fun recalculateDuration() {
        articleDuration = player?.duration ?: 0
        article?.let { updateMetadata(it) }
    }

    /**
     * Only the media player can supply the duration later. Under TTS the short value from
     * onPrepared stays.
     */
    private fun tryGetMediaDuration() {
        if (player is RadioMediaPlayer) {
            (player as RadioMediaPlayer).tryGetMediaDuration {
                articleDuration = it
                article?.let { updateMetadata(it) }
            }
        }
    }

    /**
     * The null check keeps the receiver from being registered twice. An audio-becoming-noisy
     * broadcast pauses playback through playPause.
     */
    private fun registerHeadsetReceiver() {
        if (headsetConnectionReceiver == null) {
            headsetConnectionReceiver = HeadsetConnectionReceiver { playPause() }
            val intentFilter =
                IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            context.registerReceiver(headsetConnectionReceiver, intentFilter)
        }
    }
}

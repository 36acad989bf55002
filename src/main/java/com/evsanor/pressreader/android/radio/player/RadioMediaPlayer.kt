/*
 * Plays a RadioArticle's audio URL through one Android MediaPlayer and reports playback events to
 * the given Handler as numbered messages. setDataSource resets the player and prepares it
 * asynchronously; onPrepared then starts playback, applies the user's playback rate and posts
 * message 105. For articles whose access is not granted and whose audio is longer than
 * DEMO_TIME_AMOUNT, a countdown timer checks the position and stops playback at that limit, and
 * duration reports the limit instead. Player calls do nothing until initMediaPlayer creates the
 * player, and most of them log exceptions and return zero or false instead of throwing.
 */
package com.evsanor.pressreader.android.radio.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.text.TextUtils

import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.v2.util.tryGetMediaDuration

import io.reactivex.disposables.Disposable

import timber.log.Timber

class RadioMediaPlayer(private val handler: Handler) : RadioPlayer, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    companion object {
        /**
         * Demo limit in milliseconds (15 s), shared by the timer, duration and
         * tryGetMediaDuration.
         */
        const val DEMO_TIME_AMOUNT = 15000L
    }

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Rate as a percentage where 100 is normal speed; setSpeechRate divides it by 100, so 150
     * becomes speed 1.5f.
     */
    private var playbackRate: Int = 100
    private var article: RadioArticle? = null

    override fun initMediaPlayer(context: Context, language: String, forceUseEnglish: Boolean) {
        // A second call keeps the existing player and its listeners.
        if (mediaPlayer != null) {
            return
        }

        mediaPlayer = MediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        mediaPlayer?.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK)
        // Returning true for other errors marks them handled, so the platform does not call
        // onCompletion for them.
        mediaPlayer?.setOnErrorListener { mp, what, extra ->
            when {
                // Both unknown-error cases reset the player and return false, which lets the
                // platform also call onCompletion; the error message is queued first so onCompletion
                // can skip sending 102.
                what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra == -1 -> {
                    mp.reset()
                    handler.sendMessage(Message.obtain(null, 101))
                    false
                }
                what == MediaPlayer.MEDIA_ERROR_UNKNOWN -> {
                    mp.reset()
                    handler.sendMessage(Message.obtain(null, 107))
                    false
                }
                else -> true
            }
        }

        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.setOnPreparedListener(this)
        mediaPlayer?.setOnBufferingUpdateListener(this)
    }

    /**
     * A null article gives null == false, which is false; with access denied, 20000 ms of audio
     * needs the timer and 10000 ms does not.
     */
    private fun isTimerNeeded() = article?.article?.accessGranted() == false && (mediaPlayer?.duration
            ?: 0) > DEMO_TIME_AMOUNT

    // Stops playback once the demo limit is reached for articles without access
    private val timer = object : CountDownTimer(DEMO_TIME_AMOUNT + 1000, 500) {
        // The timer runs 1 s longer than the limit so that a 500 ms tick lands at or past 15 s; it
        // checks the player position, not elapsed time.
        override fun onTick(millisUntilFinished: Long) {
            if (currentPosition >= DEMO_TIME_AMOUNT) {
                cancel()
                // stop() does not fire the completion listener, so onCompletion is called directly
                // to post the end message.
                mediaPlayer?.stop()
                mediaPlayer?.let { onCompletion(it) }
            }
        }

        override fun onFinish() {

        }
    }

    private var subscriptionDuration: Disposable? = null
    /**
     * Disposing the earlier subscription leaves only the latest callback live; with a null or
     * empty URL the callback is never called.
     */
    fun tryGetMediaDuration(durationObtained: (Long) -> Unit) {
        if (!TextUtils.isEmpty(article?.audioUrl)) {
            subscriptionDuration?.dispose()
            // This resolves to the imported utility of the same name, which takes a URL and a
            // callback; for a denied article 40000 ms is clamped to 15000.
            subscriptionDuration = tryGetMediaDuration(article?.audioUrl ?: "") {
                durationObtained((if (article?.article?.accessGranted() == false && it > DEMO_TIME_AMOUNT) DEMO_TIME_AMOUNT else it))
            }
        }

    }

    override val currentPosition: Long
        get() {
            // Errors such as a wrong player state are logged and read as position 0.
            return try {
                mediaPlayer?.currentPosition?.toLong() ?: 0L
            } catch (e: Throwable) {
                Timber.e(e)
                0L
            }
        }

    override val isPlaying: Boolean
        get() {
            return try {
                mediaPlayer?.isPlaying ?: false
            } catch (e: Throwable) {
                Timber.e(e)
                false
            }
        }

    override fun pause() {
        // Cancelling on pause stops the polling; start() restarts a full countdown.
        timer.cancel()

        try {
            mediaPlayer?.pause()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun start() {
        if (isTimerNeeded()) {
            timer.start()
        }
        try {
            mediaPlayer?.start()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun release() {
        timer.cancel()

        try {
            mediaPlayer?.release()
        } catch (e: Throwable) {
            Timber.e(e)
        }
        // Clearing the field lets initMediaPlayer build a fresh player.
        mediaPlayer = null
    }

    override fun seekTo(position: Long) {
        val duration = mediaPlayer?.duration ?: 0
        // Seeks are ignored while the duration is unknown or zero, for example before preparation.
        if (duration <= 0) {
            return
        }
        if (isTimerNeeded()) {
            // Restarting the timer gives the full window again from the new position.
            timer.cancel()
            timer.start()
        }
        try {
            mediaPlayer?.seekTo(position.toInt())
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun reset() {
        try {
            mediaPlayer?.reset()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    @Throws(Exception::class)
    override fun setDataSource(baseContext: Context, article: RadioArticle) {
        // The article is stored first so that isTimerNeeded and duration use the new one;
        // exceptions here reach the caller.
        this.article = article
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(baseContext, Uri.parse(article.audioUrl))
        // Preparation finishes in onPrepared, which starts playback.
        mediaPlayer?.prepareAsync()
    }

    override val duration: Long
        get() {
            return if (isTimerNeeded()) DEMO_TIME_AMOUNT else try {
                mediaPlayer?.duration?.toLong() ?: 0L
            } catch (e: Throwable) {
                Timber.e(e)
                0L
            }
        }

    override val speechRate: Int
        get() = playbackRate

    override fun setSpeechRate(value: Int) {
        playbackRate = value
        // The rate is stored even without a player; onPrepared applies the saved setting again.
        mediaPlayer?.let {
            mediaPlayer?.apply {
                try {
                    playbackParams = PlaybackParams().setSpeed(value * 1.0f / 100)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
    }

    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {

    }

    override fun onCompletion(mp: MediaPlayer) {
        // Do not run completion if error was generated
        if (!handler.hasMessages(107) && !handler.hasMessages(101)) {
            handler.sendMessage(Message.obtain(null, 102))
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        // Playback starts before the rate is applied, and start() may also start the demo timer.
        start()
        setSpeechRate(ServiceLocator.getInstance().getUserSettings().getPlaybackRate())

        handler.sendMessage(Message.obtain(null, 105))
    }
}

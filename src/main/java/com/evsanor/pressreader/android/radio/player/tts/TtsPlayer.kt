/*
 * Reads an article aloud through the Android TextToSpeech engine, one portion at a time. setData
 * splits the title and each text line into sentences, with marker strings standing for pauses.
 * playLineByLine speaks the portion at _currentPosition, and the utterance listener's onDone
 * advances the position and queues the next portion, so playback runs as a chain of callbacks
 * rather than a loop. A prediction model is fed every position change to report elapsed time and
 * total duration. Speaking waits for a latch that the engine's init callback releases, and that
 * callback also starts playback unless it is paused.
 */
package com.evsanor.pressreader.android.radio.player.tts

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.radio.v2.util.isTtsStatusLanguageNotSupported
import timber.log.Timber
import java.text.BreakIterator
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CountDownLatch

/**
 * When forceEnLanguage is set, the locale is always English and the language-support check at init
 * is skipped.
 */
class TtsPlayer(
    private val context: Context,
    language: String,
    private val initialPlaybackRate: Int,
    private val forceEnLanguage: Boolean,
    private val listener: TextToSpeachListener?
) {

    companion object {
        const val GOOGLE_TTS_ENGINE = "com.google.android.tts"
        /**
         * Both delays are milliseconds of silence passed to playSilentUtterance.
         */
        const val PARAGRAPH_DELAY = 250
        const val ARTICLE_DELAY = 2000
        /**
         * These markers sit in the portion list alongside real sentences, and playLineByLine turns
         * an exact match into silence instead of speech.
         */
        const val PARAGRAPH_PAUSE = "<paragraph_pause>"
        const val ARTICLE_PAUSE = "<article_pause>"
    }

    /**
     * Index into _textToSpeechPortions of the portion being spoken; it equals the list size once
     * the last portion is done.
     */
    private var _currentPosition = 0

    private val _ttsEngineInitialization = CountDownLatch(1)

    /**
     * Set when a portion is queued and cleared by stop, so onDone advances only after a portion
     * that was not interrupted; after a pause, play repeats the same portion.
     */
    private var _isPartFinished = false

    private val _textToSpeechPortions = mutableListOf<String>()

    private val _speechParams = Bundle()

    private lateinit var _textToSpeechObject: TextToSpeech

    /**
     * An empty language or forceEnLanguage gives English; for example "de" gives Locale("de").
     */
    private var _language: Locale? = if (forceEnLanguage || TextUtils.isEmpty(language)) {
        Locale.ENGLISH
    } else {
        Locale(language)
    }

    /**
     * The system rate is stored as a percentage, default 100, so 100 becomes a multiplier of 1.0.
     */
    private val _systemDefaultRate =
        Settings.Secure.getInt(context.contentResolver, "tts_default_rate", 100) / 100F

    var isPlayPaused = false
        private set

    private var _articleUID: String? = null

    private var _model: TtsPredictionModel? = null

    /**
     * Percentage applied on top of the system rate, e.g. system 150 and rate 120 give 1.5 * 120 /
     * 100 = 1.8.
     */
    var currentSpeechRate : Int = initialPlaybackRate
    private set

    init {

        val lang = _language?.language ?: Locale.ENGLISH.language

        // A rate matching no Pace value falls back to Pace.REGULAR.
        val pace = Pace.values().find { it.value == initialPlaybackRate } ?: Pace.REGULAR
        val spf = context.getSharedPreferences("model_image", Context.MODE_PRIVATE)
        _model = TtsPredictionModel().apply {
            setModelImage(TtsModelImage(
                    language = lang,
                    pace = pace,
                    prefs = spf
            ))
        }

        _textToSpeechObject = TextToSpeech(context, TextToSpeech.OnInitListener {
            if (it != TextToSpeech.SUCCESS) {
                listener?.onTextToSpeechNotInitialized()
                safeShutdown()
                return@OnInitListener
            }
            // An exception is mapped to -2, the value of TextToSpeech.LANG_NOT_SUPPORTED.
            val languageSupport = try {
                _textToSpeechObject.setLanguage(_language)
            } catch (t: Throwable) {
                Timber.e(t)
                -2
            }
            // we suggest user to install TTS Data for selected language
            if (!forceEnLanguage && languageSupport.isTtsStatusLanguageNotSupported()) {
                safeShutdown()
                listener?.onLanguageInstallationRequested()
                return@OnInitListener
            }
            listener?.onInitialized()
            _textToSpeechObject.setSpeechRate(1.0F * _systemDefaultRate * initialPlaybackRate / 100)
            // Drops anything queued before the latch opens, so the first utterance comes from
            // playLineByLine.
            _textToSpeechObject.stop()
            _ttsEngineInitialization.countDown()
            if (!isPlayPaused) {
                play()
            }
        }, GOOGLE_TTS_ENGINE)

        _textToSpeechObject.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String) {
                // do nothing
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String) {
                // do nothing
            }

            override fun onDone(utteranceId: String) {
                // Only a portion that ran to completion moves the position forward.
                if (_isPartFinished) {
                    _currentPosition++
                }
                _model?.sentenceIndex = _currentPosition

                if (isPlayPaused) {
                    // paused: don't continue with the next portion
                    return
                }
                // Completion needs both the end of the list and a finished last portion; otherwise
                // the next portion is queued.
                if (_currentPosition == _textToSpeechPortions.size && _isPartFinished) {
                    listener?.onArticleCompleted()
                } else {
                    playLineByLine()
                }
            }

            override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
                super.onRangeStart(utteranceId, start, end, frame)
                _model?.onNewWord(start, end)
            }
        })
    }

    /**
     * A null language means English. The portions already split are kept; only the model and later
     * sentence breaks use the new locale.
     */
    fun setLanguage(language: String?) {
        _language = language?.let { Locale(it) } ?: Locale.ENGLISH
        _textToSpeechObject.setLanguage(_language)

        val lang = _language?.language ?: Locale.ENGLISH.language
        val pace = Pace.values().find { it.value == currentSpeechRate } ?: Pace.REGULAR
        val spf = context.getSharedPreferences("model_image", Context.MODE_PRIVATE)
        _model?.setModelImage(TtsModelImage(
                language = lang,
                pace = pace,
                prefs = spf
        ))

        _model?.predict(_currentPosition)

        listener?.onDurationRecalculated()
    }

    private fun safeShutdown() {
        _textToSpeechObject.shutdown()
    }

    @Throws(Exception::class)
    fun setData(article: Article) {
        _currentPosition = 0
        _textToSpeechPortions.clear()
        _textToSpeechPortions.add(ARTICLE_PAUSE)
        article.title?.text?.let { _textToSpeechPortions.add(it) }
        _textToSpeechPortions.add(PARAGRAPH_PAUSE)
        val breakIterator = BreakIterator.getSentenceInstance(_language)
        // Every portion uses this same utterance ID, falling back to regionId and then a random
        // UUID.
        _articleUID = article.articleUID ?: article.regionId ?: UUID.randomUUID().toString()
        // Each line is cut at sentence boundaries, e.g. "Hi. Bye." gives "Hi. " and "Bye.", and
        // each line is followed by a paragraph pause.
        article.textLines.forEach { line ->
            breakIterator.setText(line)
            var start = breakIterator.first()
            var end = breakIterator.next()
            while (end != BreakIterator.DONE) {
                line.substring(start, end).also {
                    _textToSpeechPortions.add(it)
                }

                start = end
                end = breakIterator.next()
            }

            _textToSpeechPortions.add(PARAGRAPH_PAUSE)
        }
        // The model receives the full list, markers included, so its indexes match
        // _currentPosition.
        _model?.processNewPortion(_textToSpeechPortions)
        _model?.predict(_currentPosition)

        if (!isPlayPaused) {
            play()
        }
    }

    private fun playLineByLine() {

        // Returns quietly before init or while paused; play or the init callback calls again
        // later.
        if (_textToSpeechPortions.isEmpty() || isPlayPaused || !isInitialized()) {
            return
        }

        if (_currentPosition < _textToSpeechPortions.size) {
            val textPortion: String = _textToSpeechPortions[_currentPosition]
            _model?.onNewSentence()
            _model?.predict(_currentPosition)
            listener?.onDurationRecalculated()
            // QUEUE_FLUSH discards anything still queued, keeping a single portion in the engine
            // at a time.
            when (textPortion) {
                PARAGRAPH_PAUSE -> _textToSpeechObject.playSilentUtterance(
                    PARAGRAPH_DELAY.toLong(), TextToSpeech.QUEUE_FLUSH, _articleUID
                )
                ARTICLE_PAUSE -> _textToSpeechObject.playSilentUtterance(
                    ARTICLE_DELAY.toLong(), TextToSpeech.QUEUE_FLUSH, _articleUID
                )
                else -> _textToSpeechObject.speak(
                    textPortion,
                    TextToSpeech.QUEUE_FLUSH,
                    _speechParams,
                    _articleUID
                )
            }
            _isPartFinished = true
        }
    }

    /**
     * The paused flag is set before stop so a following onDone does not queue the next portion.
     */
    fun pause() {
        isPlayPaused = true
        _model?.pause()
        stop()
    }

    fun stop() {
        _isPartFinished = false
        _textToSpeechObject.stop()
    }

    fun shutdown() {
        safeShutdown()
    }

    fun play() {
        isPlayPaused = false

        _model?.resume()

        if (isInitialized()) {
            playLineByLine()
        }
    }

    /**
     * The latch reaches zero only after init succeeds with a usable language; on failure it stays
     * at one and nothing is spoken.
     */
    private fun isInitialized(): Boolean {
        return _ttsEngineInitialization.count == 0L
    }

    fun clearData() {
        _textToSpeechPortions.clear()
        _currentPosition = 0
        stop()
    }

    /**
     * Reports the model's accumulated play time rather than the portion index, or 0 without a
     * model.
     */
    fun getCurrentPosition(): Long {
        return _model?.totalTimePlayed?.toLong() ?: 0L
    }

    fun getDuration(): Long {
        return _model?.prediction?.toLong() ?: 0L
    }

    /**
     * The pause and play at the end restart the current portion so the new rate takes effect at
     * once.
     */
    fun setSpeechRate(speechRate: Int) {
        currentSpeechRate = speechRate

        val lang = _language?.language ?: Locale.ENGLISH.language

        val pace = Pace.values().find { it.value == speechRate } ?: Pace.REGULAR

        val spf = context.getSharedPreferences("model_image", Context.MODE_PRIVATE)
        _model?.setModelImage(TtsModelImage(
                language = lang,
                pace = pace,
                prefs = spf
        ))

        _model?.predict(_currentPosition)

        listener?.onDurationRecalculated()
        _textToSpeechObject.setSpeechRate(1F * _systemDefaultRate * speechRate / 100)
        pause()
        play()
    }

    /**
     * The position is a time value that the model maps back to a portion index, with 0 when there
     * is no model.
     */
    fun seekTo(position: Long) {
        isPlayPaused=true
        pause()

        _currentPosition = _model?.findPosition(position) ?: 0
        _model?.jumpTo(_currentPosition)

        listener?.onDurationRecalculated()
        play()
    }

    /**
     * Callbacks fire on the engine's threads, from init and utterance progress, as well as from
     * the public methods.
     */
    interface TextToSpeachListener {
        fun onDurationRecalculated()

        fun onTextToSpeechNotInitialized()

        fun onInitialized()

        fun onLanguageInstallationRequested()

        fun onArticleCompleted()
    }
}

/*
 * Estimates how long text-to-speech playback of a list of text parts takes and maps a target time
 * back to a part index. onNewWord measures the time between word callbacks, minus pauses, and
 * records it under the word just spoken. predict(Int) passes those new samples to the model image,
 * grouped into classes, and turns the model's per-class values into a forecast. findPosition and
 * jumpTo reuse that forecast to move between parts. processNewPortion must be called before
 * onNewWord, because it supplies parts and the first timestamp.
 */
package com.evsanor.pressreader.android.radio.player.tts

import kotlin.math.abs

class TtsPredictionModel {

    companion object {
        /**
         * Milliseconds added per dot in a forecast, and taken off the interval that follows a word
         * ending in punctuation.
         */
        const val PUNCTUATION = 300
        const val PUNCTUATION_SHORT = 200
    }

    private var _modelImage: TtsModelImage? = null

    private var _prevTimestamp: Long = 0
    /**
     * Holds the pause start time until resume turns it into a paused duration; onNewWord subtracts
     * it once and then clears it.
     */
    private var beenPaused: Long = 0

    var totalTimePlayed: Int = 0
    var prediction: Int = 0

    private var _sentencePlayedDuration: Long = 0

    private val _words = mutableMapOf<String, MutableList<Double>>()
    /**
     * Samples not yet passed to the model image; predict(Int) flushes and clears them.
     */
    private val _newWords = mutableMapOf<String, MutableList<Double>>()
    private val _punctuations = ".,:;-/\\()"

    private var _previousWord = ""
    private var _puntcuation = false

    var sentenceIndex: Int = 0
    var parts: List<String> = listOf()

    fun setModelImage(modelImage: TtsModelImage) {
        // The outgoing image is persisted before it is replaced.
        _modelImage?.persist()
        _modelImage = modelImage
    }

    fun processNewPortion(portions: List<String>) {
        sentenceIndex = 0
        parts = portions

        // Only the first portion sets the timestamp; later portions keep timing from the last word
        // callback.
        if (_prevTimestamp == 0L) {
            _prevTimestamp = getSystemTimeInMillis()
        }

        totalTimePlayed = 0
        sentenceIndex = 0
    }

    /**
     * Called when speech has been finished and another part has started
     */
    fun onNewSentence() {
        _sentencePlayedDuration = 0
    }

    /**
     * Called when Text-To-Speech has been temporary stopped
     */
    fun pause() {
        beenPaused = getSystemTimeInMillis()
    }

    /**
     * Called when Text-To-Speech has been resumed
     */
    fun resume() {
        // The guard converts only a recorded pause, e.g. pause at 10000 and resume at 12500 give
        // 2500.
        if (beenPaused != 0L) {
            beenPaused = getSystemTimeInMillis() - beenPaused
        }
    }

    fun onNewWord(start: Int, end: Int) {
        val now = getSystemTimeInMillis()

        // With prev 5000, paused 2500 and now 8000, timeUsed is 500; after punctuation the sample
        // becomes 200.
        val timeUsed = now - (_prevTimestamp + beenPaused)

        beenPaused = 0

        val processingDuration = maxOf(
            timeUsed - (if (_puntcuation) PUNCTUATION else 0),
            0
        )

        // Played time is scaled by the image's speech rate, or 1.0 when there is no image.
        totalTimePlayed += (timeUsed * (_modelImage?.speechRate ?: 1.0)).toInt()
        _sentencePlayedDuration += processingDuration
        _prevTimestamp = now

        // The interval just measured belongs to the word from the previous callback, not to
        // start..end.
        if (!_words.containsKey(_previousWord)) {
            _words[_previousWord] = mutableListOf(processingDuration.toDouble())
            _newWords[_previousWord] = mutableListOf(processingDuration.toDouble())
        } else {
            _words[_previousWord]?.add(processingDuration.toDouble())
            _newWords[_previousWord]?.add(processingDuration.toDouble())
        }

        val start2 = start
        // end is clamped to the last index so that the character lookup below stays inside the
        // part.
        val end2 = if (end >= parts[sentenceIndex].length) {
            parts[sentenceIndex].length - 1
        } else {
            end
        }

        _previousWord = parts[sentenceIndex].substring(start2, end2)

        // The character right after the word decides whether the next interval is reduced by
        // PUNCTUATION.
        _puntcuation = _punctuations.contains(parts[sentenceIndex][end2])
    }

    fun findPosition(target: Long): Int {

        // The result is -1 when there is no model image or it builds no ranges.
        _modelImage?.buildCurrentRanges()?.let { currentRanges ->

            // predicted time offset relative to totalTimePlayed
            var sum: Long = 0
            var steps = 0

            if (target > totalTimePlayed) {

                var previousStep: Long = 0

                // Forward search: parts are added one at a time until the forecast reaches target
                // or the last part. Example: played 1000, target 2500, sums 800 then 1700; this
                // stops at 2700.
                while (totalTimePlayed + sum < target && sentenceIndex + steps < parts.size - 1) {
                    steps += 1

                    val nextFormatted = StringTokens(parts.subList(sentenceIndex, sentenceIndex + steps).joinToString())

                    previousStep = sum
                    sum = predict(nextFormatted, currentRanges) - _sentencePlayedDuration
                }

                steps = minOf(steps, (parts.size - 1) - sentenceIndex)

                // The step count is kept or reduced by one, whichever lands nearer the target; in
                // the example, 200 beats 700.
                if (abs(target - (totalTimePlayed + previousStep)) < abs(target - (totalTimePlayed + sum))) {
                    steps -= 1
                }

            } else {
                var previousStep: Long = 0

                // The backward search mirrors the forward one, taking parts before sentenceIndex
                // and stopping at index 0.
                while (totalTimePlayed - sum > target && sentenceIndex + steps > 0) {
                    steps -= 1

                    val nextFormatted = StringTokens(parts.subList(sentenceIndex + steps, sentenceIndex).joinToString())

                    previousStep = sum
                    sum = predict(nextFormatted, currentRanges) - _sentencePlayedDuration
                }

                if (sentenceIndex + steps > 0) {
                    if (abs(target - (totalTimePlayed - previousStep)) < abs(target - (totalTimePlayed - sum))) {
                        steps += 1
                    }
                }
            }

            return sentenceIndex + steps
        }
        return -1
    }

    fun jumpTo(newIndex: Int) {
        val folder = minOf(newIndex, sentenceIndex)
        val topFolder = maxOf(newIndex, sentenceIndex)
        val joinedParts = StringTokens(parts.subList(folder, topFolder).joinToString())

        val increase = (newIndex > sentenceIndex)

        _modelImage?.buildCurrentRanges()?.let { currentRanges ->

            val timeAdjustment = predict(joinedParts, currentRanges) - _sentencePlayedDuration
            // Played time moves by the forecast for the parts skipped over, and index 0 resets it;
            // predict then refreshes prediction.
            totalTimePlayed = if (newIndex != 0) {
                if (increase) totalTimePlayed + timeAdjustment.toInt() else {
                    totalTimePlayed - timeAdjustment.toInt()
                }
            } else {
                0
            }

            predict(newIndex)
        }
    }

    fun predict(_index: Int) {
        sentenceIndex = _index

        if (_index >= parts.size) {
            return
        }

        for ((key,value ) in _newWords.entries) {
            // The class numbers must match the currentRanges indices in predict(StringTokens): 10
            // for numbers, 11 for keys within "*~%", then length pairs, 8 beyond 17.
            val classIndex: Int = when {
                (key.toDoubleOrNull() != null || key.toIntOrNull() != null) -> {
                    10
                }
                "*~%".contains(key) -> {
                    11
                }
                key.length in 0..3 -> {
                    0
                }
                key.length in 4..5 -> {
                    1
                }
                key.length in 6..7 -> {
                    2
                }
                key.length in 8..9 -> {
                    3
                }
                key.length in 10..11 -> {
                    4
                }
                key.length in 12..13 -> {
                    5
                }
                key.length in 14..15 -> {
                    6
                }
                key.length in 16..17 -> {
                    7
                }
                else -> {
                    8
                }
            }

            _modelImage?.updateModelIndices(classIndex, value)
        }

        _newWords.clear()

        _modelImage?.buildCurrentRanges()?.let { currentRanges ->
            val nextFormatted = StringTokens(parts.subList(_index, parts.size).joinToString())
            // prediction is the forecast for the remaining parts plus the time already played.
            prediction = predict(nextFormatted, currentRanges) + totalTimePlayed
        }
    }

    private fun predict(tokens: StringTokens, currentRanges: Array<Double>): Int {
        var value = 0

        for (word in tokens.words) {
            // Pause markers add the player's fixed delays; each other word adds its class value,
            // truncated to Int.
            value += when {
                (word == "<paragraph_pause>") -> {
                    TtsPlayer.PARAGRAPH_DELAY
                }
                (word == "<article_pause>") -> {
                    TtsPlayer.ARTICLE_DELAY
                }
                (word.toDoubleOrNull() != null || word.toIntOrNull() != null) -> {
                    currentRanges[10]
                }
                "*~%".contains(word) -> {
                    currentRanges[11]
                }
                word.length in 0..3 -> {
                    currentRanges[0]
                }
                word.length in 4..5 -> {
                    currentRanges[1]
                }
                word.length in 6..7 -> {
                    currentRanges[2]
                }
                word.length in 8..9 -> {
                    currentRanges[3]
                }
                word.length in 10..11 -> {
                    currentRanges[4]
                }
                word.length in 12..13 -> {
                    currentRanges[5]
                }
                word.length in 14..15 -> {
                    currentRanges[6]
                }
                word.length in 16..17 -> {
                    currentRanges[7]
                }
                else -> {
                    currentRanges[8]
                }
            }.toInt()
        }

        // Commas and dashes add PUNCTUATION_SHORT each, and dots add PUNCTUATION.
        return value + ((tokens.commas + tokens.dashes) * PUNCTUATION_SHORT) + (tokens.dots * PUNCTUATION)
    }

    private fun getSystemTimeInMillis() = System.currentTimeMillis()
}

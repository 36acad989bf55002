/*
 * Collects average word lengths into 12 buckets for one language and pace, and saves each bucket's
 * mean in SharedPreferences under model_<language>_<pace>.
 */
package com.evsanor.pressreader.android.radio.player.tts

import android.content.SharedPreferences

class TtsModelImage(val language: String, val pace: Pace, private val prefs: SharedPreferences) {
    companion object {
        const val RANGES = 12
        const val PREF_NAME = "model_image"
    }

    private val _name: String = "model_${language}_${pace.value}"
    /**
     * FAST (150) gives 1.5.
     */
    val speechRate by lazy { pace.value / 100.0 }

    private val _ranges = Array(RANGES) { 0.0 }
    private val _rangeCount = Array(RANGES) { 0 }

    fun buildCurrentRanges(): Array<Double> {
        // Buckets without samples return 0.0.
        return (0 until RANGES).map { i ->
            if (_rangeCount[i] == 0) _ranges[i] else (_ranges[i] / _rangeCount[i])
        }.toTypedArray()
    }

    /**
     * Adds the mean of wordsLen to bucket index (0 to 11), so [2.0, 4.0] adds 3.0.
     */
    fun updateModelIndices(index: Int, wordsLen: List<Double>) {
        val wordsTotalLen = wordsLen.average()
        _rangeCount[index]++
        _ranges[index] += wordsTotalLen
    }

    fun persist() {
        // Means are saved as one string joined with ", ".
        prefs.edit().putString(_name, _ranges.mapIndexed { idx, it -> it / _rangeCount[idx] }.joinToString()).apply()
    }
}

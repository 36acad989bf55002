/*
 * Treats missing-data and not-supported TextToSpeech results as unusable languages.
 */
package com.evsanor.pressreader.android.radio.v2.util

import android.speech.tts.TextToSpeech

fun Int.isTtsStatusLanguageNotSupported() =
        this == TextToSpeech.LANG_MISSING_DATA || this == TextToSpeech.LANG_NOT_SUPPORTED

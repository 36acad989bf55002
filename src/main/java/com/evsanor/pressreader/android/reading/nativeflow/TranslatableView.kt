/*
 * Contract for a view that reports its current translation language, possibly null, and can be
 * asked to apply a translation.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import com.evsanor.pressreader.android.core.resources.TranslationLanguages

interface TranslatableView {
    fun getTranslatedLanguageIso(): String?

    fun translate(translation: TranslationLanguages.Translation)
}

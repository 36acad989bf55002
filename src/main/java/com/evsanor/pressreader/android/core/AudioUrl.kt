/*
 * Builds the audio file URL for an article as base URL, then article ID, then a language suffix,
 * then ".mp3". The suffix depends on whether the requested language is the original one and on the
 * device's country.
 */
package com.evsanor.pressreader.android.core

import java.util.Locale

object AudioUrl {

    fun create(
            baseAudioUrl: String,
            articleId: String,
            languageISO: String,
            original: String): String {

        val locales = Locale.getAvailableLocales()
        val appLocale = Locale.getDefault().country
        // The comparison ignores case, so "EN" and "en" count as the same language.
        val isOriginalLanguage = languageISO.equals(original, ignoreCase = true)
        val publicationCountry = if (!isOriginalLanguage) {
            // For example, with languageISO "fr", original "en" and device country "CA", a found
            // fr_CA locale gives "$_fr-CA". Without a match the suffix is "$fr_fr", and for the
            // original language it is "_fr".
            val matchedLocale = locales.find { it.toString() == languageISO + "_" + appLocale }
            if (matchedLocale != null) {
                "\$_$languageISO-$appLocale"
            } else {
                "\$$languageISO" + "_" + languageISO
            }
        } else {
            "_$languageISO"
        }

        return "$baseAudioUrl$articleId$publicationCountry.mp3"
    }
}

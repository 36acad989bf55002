/*
 * Parses a translation configuration JSON into Translation entries, each holding a language code,
 * a display name and a list of target codes, and indexes them by code. The enabled flag lives in a
 * private "translation" preference file, and the configuration can force it off but never on. get
 * resolves an entry's target codes into Translation objects the first time it is asked and caches
 * the result. applyCurrentLocale rewrites display names for the device locale, and lists are
 * sorted by display name with a locale collator that ignores case differences but not accents.
 */
package com.evsanor.pressreader.android.core.resources

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator

import java.io.Serializable
import java.text.Collator
import java.util.Locale

import timber.log.Timber

class TranslationLanguages(translationObject: JsonObject) {

    private val items = mutableListOf<Translation>()
    private val languageMappings = mutableMapOf<String, Translation>()
    private val preferences =
        ServiceLocator.getInstance().context.getSharedPreferences("translation", Context.MODE_PRIVATE)

    var isEnabled: Boolean
        get() = preferences.getBoolean("enabled", false)
        set(value) = preferences.edit().putBoolean("enabled", value).apply()

    /**
     * Expects an "enable" boolean and a "languages" object mapping each code to its name and
     * pairs. Any parsing error is logged and stops the loop, leaving the entries added so far
     * unsorted.
     */
    init {
        try {
            val enable = translationObject.getAsJsonPrimitive("enable").asBoolean
            // A true value leaves the stored user setting untouched, and only false overwrites it.
            if (!enable) {
                isEnabled = false
            }
            val translation = translationObject.getAsJsonObject("languages")

            for ((langCode, value) in translation.entrySet()) {
                value.asJsonObject.also { language ->
                    val availableTranslationCodes = language.getAsJsonArray("pairs").map { it.asString }
                    val displayName = language["name"].asString

                    Translation(langCode, displayName, availableTranslationCodes).run {
                        items.add(this)
                        languageMappings[name2ISO] = this
                    }
                }
            }

            items.sort()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Replaces each display name with the language's name in the default locale, first letter
     * uppercased; for example, "de" under an English locale gives "German". Items are not
     * re-sorted afterwards.
     */
    fun applyCurrentLocale() {
        items.forEach { translation ->
            val language = Locale.forLanguageTag(translation.name2ISO).getDisplayName(Locale.getDefault())
            translation.displayName = language.substring(0,1).uppercase(Locale.ROOT) + language.substring(1)
            languageMappings[translation.name2ISO] = translation
        }
    }

    fun get(iso: String?): Translation? {
        val translation = iso?.let { languageMappings[it] }
        // Resolution happens once per entry, and later calls return the cached list. Codes without
        // a configured entry get a new Translation named through Locale, except "zt", which takes
        // its name from a string resource.
        if (translation != null && translation.availableTranslations == null) {
            translation.availableTranslations = translation.availableTranslationCodes?.mapNotNull { mappingIso ->
                languageMappings[mappingIso] ?: run {
                    val displayName = when (mappingIso) {
                        "zt" -> ServiceLocator.getInstance().context.getString(R.string.languages_zt)
                        else -> Locale(mappingIso).displayName
                    }
                    Translation(mappingIso, displayName)
                }
            }?.toMutableList()?.also { it.sort() }
        }
        return translation
    }

    open class Translation(var name2ISO: String, var displayName: String): Serializable {
        var availableTranslationCodes: List<String>? = null
        var availableTranslations: List<Translation>? = null

        constructor(code: String, name: String, pairList: List<String>) : this(
            code,
            name
        ) {
            this.availableTranslationCodes = pairList
        }

        /**
         * Builds an ordered list with the original first, then the last-used target if it is among
         * the available ones, then the rest, and distinct keeps the first occurrence. For example,
         * available [de, en, fr], last used fr and original ru give [ru, fr, de, en, fr], which
         * becomes [ru, fr, de, en].
         */
        fun getDisplayTranslations(original: Translation?): List<Translation> {
            val lastLangTranslation = ServiceLocator.getInstance().userSettings.lastUsedTranslationLanguageIso()
            val result = mutableListOf<Translation?>()
            result.addAll(availableTranslations ?: emptyList())
            availableTranslations?.firstOrNull { it.name2ISO.lowercase(Locale.ROOT) == lastLangTranslation.lowercase(Locale.ROOT) }?.run {
                result.add(0, this)
            }
            original?.run { result.add(0, this) }
            return result.distinct().filterNotNull()
        }

        /**
         * Equality and hash use only the code, so distinct and lookups collapse entries whose
         * display names differ.
         */
        override fun equals(other: Any?) = other is Translation && other.name2ISO == name2ISO

        override fun hashCode(): Int {
            return name2ISO.hashCode()
        }
    }

    /**
     * Merges the resolved targets of several translations into one distinct, sorted list and
     * carries no code or name of its own. Sources whose targets haven't been resolved through get
     * contribute nothing.
     */
    class GroupTranslation (translations: Set<Translation>) : Translation("", "") {
        init {
            availableTranslations = translations
                .flatMap { it.availableTranslations ?: emptyList() }
                .distinct()
                .toMutableList()
                .apply { sort() }
        }
    }
}

/**
 * Sorts in place by display name with the default-locale collator at secondary strength, so
 * "english" and "English" compare equal while accented letters still order apart.
 */
internal fun MutableList<TranslationLanguages.Translation>.sort() {
    this.sortWith(Collator.getInstance().apply { strength = Collator.SECONDARY }.let { col -> Comparator { a, b -> col.compare(a.displayName, b.displayName) } }
    )
}

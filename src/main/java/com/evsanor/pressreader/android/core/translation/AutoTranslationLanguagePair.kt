package com.evsanor.pressreader.android.core.translation

/**
 * A source and target language (ISO codes) translated automatically. UserSettings stores each
 * pair as its [toString] form ("from:to") and reads it back with [fromString].
 */
data class AutoTranslationLanguagePair(val from: String, val to: String) {

    /**
     * A code containing ':' would not read back through fromString.
     */
    override fun toString(): String = "$from$SEPARATOR$to"

    companion object {
        private const val SEPARATOR = ":"

        /** Null when the text is not two non-empty codes around the separator. */
        fun fromString(value: String?): AutoTranslationLanguagePair? {
            // split keeps empty parts: "en:" gives two parts, the second empty, and is rejected;
            // "en:fr:de" has three parts and is rejected too.
            val parts = value?.split(SEPARATOR) ?: return null
            if (parts.size != 2 || parts[0].isEmpty() || parts[1].isEmpty()) return null
            return AutoTranslationLanguagePair(parts[0], parts[1])
        }
    }
}

package com.dorvolia.src.services.translations;

/**
 * Languages the SDK's texts come in.
 */
public enum Language {
    /**
     * The only value. Any other language would also get the English text.
     */
    ENGLISH
}

/*
 * Answers text lookups for the SDK's views from one lazily created instance. The language starts
 * at Constants.DEFAULT_LANGUAGE and initialize sets it there again; getLocalizedString then picks
 * the text by that language.
 */
package com.dorvolia.src.services.translations;

import com.dorvolia.src.Constants;

/**
 * The SDK's texts in the current language (Constants.DEFAULT_LANGUAGE).
 */
public class TranslationsServiceImplementation implements TranslationsService {
    private static TranslationsServiceImplementation instance;

    public static TranslationsServiceImplementation getInstance() {
        if (instance == null) {
            instance = new TranslationsServiceImplementation();
        }
        return instance;
    }

    private Language language = Constants.DEFAULT_LANGUAGE;

    @Override
    public void initialize() {
        language = Constants.DEFAULT_LANGUAGE;
    }

    @Override
    public String getLocalizedString(StringKey key) {
        switch (language) {
            case ENGLISH:
            // ENGLISH and the default branch share one return, so any language yields the key's
            // English text.
            default:
                return key.english;
        }
    }
}

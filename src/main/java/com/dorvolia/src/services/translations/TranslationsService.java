package com.dorvolia.src.services.translations;

import com.dorvolia.src.Constants;

/**
 * The SDK's texts in the current language (Constants.DEFAULT_LANGUAGE).
 */
public interface TranslationsService {
    /** Called once by DorvoLia.initialize. */
    void initialize();

    /**
     * Text of the key in the service's current language.
     */
    String getLocalizedString(StringKey key);
}

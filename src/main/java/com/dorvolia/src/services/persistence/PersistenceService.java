package com.dorvolia.src.services.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvolia.src.Constants;
import com.dorvolia.src.DorvoLia;

/**
 * The SDK's own preferences file (Constants.NEW_PREFERENCES_NAME).
 */
public interface PersistenceService {
    /** Called once by DorvoLia.initialize. */
    void initialize();

    String getString(String key);

    /** A null value removes the key. */
    void putString(String key, String value);
}

/*
 * Holds the SDK's private SharedPreferences file in one lazily created instance. initialize opens
 * the file through DorvoLia.context, so that context must be set first, and the preferences field
 * stays null until initialize has run.
 */
package com.dorvolia.src.services.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvolia.src.Constants;
import com.dorvolia.src.DorvoLia;

/**
 * The SDK's own preferences file (Constants.NEW_PREFERENCES_NAME).
 */
public class PersistenceServiceImplementation implements PersistenceService {
    private static PersistenceServiceImplementation instance;

    public static PersistenceServiceImplementation getInstance() {
        if (instance == null) {
            instance = new PersistenceServiceImplementation();
        }
        return instance;
    }

    private SharedPreferences preferences;

    @Override
    public void initialize() {
        preferences = DorvoLia.context.getSharedPreferences(Constants.NEW_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}

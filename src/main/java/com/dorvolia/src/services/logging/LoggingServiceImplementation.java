/*
 * Writes SDK log messages to Android's debug log under the tag "[DorvoLia] ", through one lazily
 * created shared instance.
 */
package com.dorvolia.src.services.logging;

import android.util.Log;

import com.dorvolia.src.DorvoLia;

/**
 * Logging Service Implementation
 */
public class LoggingServiceImplementation implements LoggingService {
    private static LoggingServiceImplementation instance;
    private static String TAG = "[DorvoLia] ";

    public static LoggingServiceImplementation getInstance() {
        if (instance == null) {
            instance = new LoggingServiceImplementation();
        }
        return instance;
    }

    @Override
    public void log(String message) {
        // Drops the message when DorvoLia.isLoggingEnabled is false or the message is null.
        if (DorvoLia.isLoggingEnabled && message != null) {
                Log.d(TAG, message);
        }
    }

}

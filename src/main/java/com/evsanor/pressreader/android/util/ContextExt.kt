package com.evsanor.pressreader.android.util

import android.content.Context
import android.content.res.Configuration

/**
 * Method to see if the current configuration is Dark Mode, using [Configuration.uiMode] property.
 */
val Context.isDarkMode: Boolean
    inline get() {
        // Only the night bits of uiMode are compared; undefined or any other value counts as light
        // mode.
        return when (resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    }

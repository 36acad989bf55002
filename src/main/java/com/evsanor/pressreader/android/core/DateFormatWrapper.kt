/*
 * Gives the medium date format for the context's locale and user settings.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import java.text.DateFormat

class DateFormatWrapper(private val context: Context) {
    fun getMediumDateFormat(): DateFormat {
        return android.text.format.DateFormat.getMediumDateFormat(context)
    }
}

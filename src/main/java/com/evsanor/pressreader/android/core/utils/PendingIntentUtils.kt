/*
 * Exposes Android's immutable and mutable PendingIntent flags as plain properties.
 */
package com.evsanor.pressreader.android.core.utils

import android.app.PendingIntent

object PendingIntentUtils {
    val immutableFlag: Int
        get() = PendingIntent.FLAG_IMMUTABLE

    val mutableFlag: Int
        get() = PendingIntent.FLAG_MUTABLE
}

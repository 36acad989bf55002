/*
 * Same-day checks for timestamps and dates, based on DateUtils and the default Calendar.
 */
package com.evsanor.pressreader.android.core.utils

import android.text.format.DateUtils
import java.util.Calendar
import java.util.Date

fun isToday(timeInMillis: Long) = DateUtils.isToday(timeInMillis)

/**
 * Shifting the time one day forward turns a yesterday timestamp into today: 23:00 yesterday plus
 * 24 hours is 23:00 today.
 */
fun isYesterday(timeInMillis: Long) = DateUtils.isToday(timeInMillis + DateUtils.DAY_IN_MILLIS)

fun Date?.areDatesSameDay(date2: Date?): Boolean {
    val date1 = this
    var sameDay = false

    // A null on either side gives false.
    if (date1 != null && date2 != null) {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        cal1.time = date1
        cal2.time = date2
        sameDay = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }
    return sameDay
}

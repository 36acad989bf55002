package com.evsanor.pressreader.android.utils.misc

import java.util.Calendar
import java.util.TimeZone

object TimeUtils {

    /**
     * Minutes to add to local time to get UTC, as JavaScript's Date.getTimezoneOffset gives it:
     * -120 at UTC+2. Daylight saving time in force now is included.
     */
    @JvmStatic
    fun getTimezoneOffset(): Long {
        val offsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis())
        // At UTC+2 the offset is 7,200,000 ms; / 60,000 = 120, negated to -120. At UTC-5 it gives
        // 300.
        return -(offsetMillis / 60_000).toLong()
    }

    /**
     * Local midnight that starts the day [daysFromToday] days from today (0 is today), in epoch
     * milliseconds.
     */
    @JvmStatic
    fun getStartDayTime(daysFromToday: Int): Long {
        val calendar = Calendar.getInstance()
        // The days are added before the time is cleared, so the date moves in the default time
        // zone; negative values go back.
        calendar.add(Calendar.DAY_OF_YEAR, daysFromToday)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}

/*
 * Date helpers built on Joda-Time and SimpleDateFormat: ISO-8601 parsing, day arithmetic, ISO
 * period conversion, and fixed US-locale formatting and parsing.
 */
package com.evsanor.pressreader.android.utils.datetime

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.Triple
import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.format.ISOPeriodFormat

fun String.parse(): Date = DateTime.parse(this).toDate()

fun Date.minusDays(days: Int): Date = DateTime(this).minusDays(days).toDate()

fun Date.daysBetween(date: Date): Int {
    val millis = this.time - date.time
    // Counts whole 24-hour spans, truncating toward zero: 36 hours apart gives 1, and the result
    // is negative when this date is earlier.
    return (millis / (24 * 60 * 60 * 1000)).toInt()
}

fun parsePeriod(value: String): Int {
    val period: Period = ISOPeriodFormat.standard().parsePeriod(value)
    // Approximates a period in days, counting months as 31 and years as 365; "P1M2D" gives 33, and
    // any hours or smaller units are dropped.
    return period.days + period.weeks * 7 + period.months * 31 + period.years * 365
}

fun parsePeriodUnits(value: String): Triple<Int, Int, Int> {
    val period = ISOPeriodFormat.standard().parsePeriod(value)
    return Triple(period.years, period.months, period.weeks)
}

fun Date.formatDate(): String = SimpleDateFormat("dd MMM yyyy", Locale.US).format(this)

fun Date.formatTime(): String = SimpleDateFormat("h:mm a", Locale.US).format(this)

fun String.toDate(template: String): Date = SimpleDateFormat(template, Locale.US).parse(this)

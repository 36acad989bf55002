/*
 * Parses compact yyyyMMdd date strings, logging the error and returning null when the text can't
 * be parsed.
 */
package com.evsanor.pressreader.android.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

fun parseSimpleDate(date: String): Date? {
    // Pinning UTC makes "20240105" mean midnight UTC on that day.
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")

    return try {
        dateFormat.parse(date)
    } catch (ex: ParseException) {
        Timber.e(ex)
        null
    }
}

/**
 * Uses the device's default time zone, so the same string can give a different instant than
 * parseSimpleDate.
 */
fun parseSimpleDateRaw(date: String): Date? {
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    return try {
        dateFormat.parse(date)
    } catch (ex: ParseException) {
        Timber.e(ex)
        null
    }
}

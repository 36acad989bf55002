package com.evsanor.pressreader.android.utils.extensions

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import timber.log.Timber
import java.util.Date
import kotlin.math.roundToInt

/**
 * Sends [value] to the channel from [scope], without suspending the caller.
 */
fun <T> SendChannel<T>.send(scope: CoroutineScope, value: T) {
    // Each call launches its own coroutine, which suspends while the channel is full. Cancelling
    // the scope drops values not yet sent.
    scope.launch { send(value) }
}

/**
 * [Object.wait] for Kotlin callers; the caller must hold this object's monitor.
 */
fun Any.wait(timeoutMillis: Long) {
    // Kotlin's Any has no wait, hence the cast. Without the monitor, wait throws
    // IllegalMonitorStateException.
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    (this as Object).wait(timeoutMillis)
}

/**
 * Parses an ISO-8601 date-time ("2024-03-07T10:15:00Z"); null when the text is not one.
 */
fun String.parseDateTime(): Date? = try {
    // Joda reports malformed text with IllegalArgumentException. That is the only exception caught
    // here.
    DateTime.parse(this).toDate()
} catch (e: IllegalArgumentException) {
    Timber.e(e)
    null
}

/**
 * Parses the issue date of the catalog API, an ISO-8601 date-time; null when it is not one.
 */
fun parseIssueDateTime(date: String): Date? = date.parseDateTime()

/**
 * Portrait, square and undefined orientations all give false.
 */
fun Context.isLandscape(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Runs [block] with both values when neither is null; returns its result, or null.
 */
inline fun <A, B, R> doubleLet(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null

/**
 * Pixels for [dp] density-independent pixels on this context's display.
 */
fun Context.dpToPixel(dp: Int): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)

/**
 * Density-independent pixels for [px] pixels on this context's display, rounded.
 */
fun Context.pixelToDp(px: Int): Int = (px / resources.displayMetrics.density).roundToInt()

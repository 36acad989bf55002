package com.evsanor.pressreader.android.utils.misc

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/*
 * Kotlin forms of the Extensions helpers: parsing with a fallback, membership tests and Rx
 * scheduling.
 */

/** The Int this text holds, or [defaultValue] when it is null or not a number. */
fun String?.tryParse(defaultValue: Int): Int = Extensions.tryParse(this, defaultValue)

/** The Long this text holds, or [defaultValue] when it is null or not a number. */
fun String?.tryParse(defaultValue: Long): Long = Extensions.tryParse(this, defaultValue)

/** The Double this text holds, or [defaultValue] when it is null or not a number. */
fun String?.tryParse(defaultValue: Double): Double = Extensions.tryParse(this, defaultValue)

/** True for "true" in any case, [defaultValue] for null or empty text, false for any other text. */
fun String?.tryParse(defaultValue: Boolean): Boolean = Extensions.tryParse(this, defaultValue)

/** True when this value equals one of [values]. */
fun <T> T.objOneOf(vararg values: T): Boolean = values.any { it == this }

/** Runs the source on the IO scheduler. */
fun <T> Single<T>.asyncIo(): Single<T> = subscribeOn(Schedulers.io())

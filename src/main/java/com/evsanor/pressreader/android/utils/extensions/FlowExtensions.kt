/*
 * Adapts the vararg flow combine to eight typed flows, and maps only the success branch of
 * Result-emitting flows.
 */
package com.evsanor.pressreader.android.utils.extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The library combine passes the lambda an array of the latest values; the unchecked casts restore
 * each type by position, so the argument order must match the flow order.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T1, T2, T3, T4, T5, T6, T7, T8, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    flow7: Flow<T7>,
    flow8: Flow<T8>,
    crossinline transform: suspend (T1, T2, T3, T4, T5, T6, T7, T8) -> R
): Flow<R> = kotlinx.coroutines.flow.combine(flow, flow2, flow3, flow4, flow5, flow6, flow7, flow8) { values ->
    val v0 = values[0]
    val v1 = values[1]
    val v2 = values[2]
    val v3 = values[3]
    val v4 = values[4]
    val v5 = values[5]
    val v6 = values[6]
    val v7 = values[7]
    transform(v0 as T1, v1 as T2, v2 as T3, v3 as T4, v4 as T5, v5 as T6, v6 as T7, v7 as T8)
}

/**
 * Applies [transform] to successful results; failures are passed through unchanged.
 */
fun <T, R> Flow<Result<T>>.mapResult(transform: suspend (T) -> R): Flow<Result<R>> =
    map { value -> value.map { transform(it) } }

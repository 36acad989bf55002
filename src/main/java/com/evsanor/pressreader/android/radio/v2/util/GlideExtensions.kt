/*
 * Attaches a SimpleRequestListener, configured by a lambda, to a Glide request and returns the
 * builder for chaining.
 */
package com.evsanor.pressreader.android.radio.v2.util

import com.bumptech.glide.RequestBuilder

inline fun <T : Any?> RequestBuilder<T>.simpleListener(block: SimpleRequestListener<T>.() -> Unit): RequestBuilder<T> {
    val requestListener = SimpleRequestListener<T>().apply(block)
    return listener(requestListener)
}

/**
 * Shortcut for a listener that reacts only to failures. listener() replaces any listener set
 * earlier on this builder, so combining both helpers keeps only the last one.
 */
inline fun <T : Any?> RequestBuilder<T>.onLoadFailed(crossinline block: () -> Unit): RequestBuilder<T> {
    val requestListener = SimpleRequestListener<T>().apply { onLoadFailed { block() } }
    return listener(requestListener)
}

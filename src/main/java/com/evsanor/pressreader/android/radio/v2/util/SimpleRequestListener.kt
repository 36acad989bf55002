/*
 * Glide RequestListener whose reactions are supplied as lambdas through DSL-style setters. Each
 * Glide callback invokes the stored lambda only if one was set.
 */
package com.evsanor.pressreader.android.radio.v2.util

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class SimpleRequestListener<T> : RequestListener<T> {
    private var onResourceReady: ((T) -> Unit)? = null
    private var onLoadFailed: (() -> Unit)? = null

    /**
     * A second call replaces the earlier lambda; one handler is kept per event.
     */
    fun onResourceReady(actionBlock: (T) -> Unit) {
        onResourceReady = actionBlock
    }

    fun onLoadFailed(actionBlock: () -> Unit) {
        onLoadFailed = actionBlock
    }

    override fun onResourceReady(resource: T & Any, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onResourceReady?.invoke(resource)
        // Returning false lets Glide go on to deliver the resource to its target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        onLoadFailed?.invoke()
        // False leaves Glide's normal failure handling in place, such as showing an error
        // placeholder.
        return false
    }
}

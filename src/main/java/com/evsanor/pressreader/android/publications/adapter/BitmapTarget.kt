/*
 * Loads a Glide bitmap at the given width, keeping its original height, and hands each ready
 * bitmap straight to the callback.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(
    width: Int,
    private val callback: (Bitmap) -> Unit,
) : CustomTarget<Bitmap>(
    width,
    Target.SIZE_ORIGINAL
) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback.invoke(resource)
    }

    /**
     * There is nothing to release here, because the target keeps no reference to the bitmap once
     * it has been passed on.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }
}

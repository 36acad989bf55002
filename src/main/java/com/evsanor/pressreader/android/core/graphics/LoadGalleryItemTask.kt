/*
 * Loads a gallery image by resource id from MediaContent and sets it on the view holder, scaled to
 * the page width with its aspect ratio kept.
 */
package com.evsanor.pressreader.android.core.graphics

import android.graphics.Bitmap
import android.widget.ImageView
import com.evsanor.pressreader.android.core.layout.MediaContent

class LoadGalleryItemTask(
    img: ImageView?,
    private val resourceId: String,
    private val pageWidth: Int
) : ImageLoaderTask("LoadGalleryItemTask") {

    init {
        mViewHolder[img, resourceId] = false
    }

    override fun run() {
        val bitmap = MediaContent.getImage(resourceId) ?: return

        // Without a positive page width nothing is set. Example: a 400x300 image with pageWidth
        // 800 gives scale 2 and a result of 800x600.
        if (pageWidth > 0) {
            val scale: Float = pageWidth * 1.0f / bitmap.width
            mViewHolder.setBitmap(
                Bitmap.createScaledBitmap(
                    bitmap,
                    pageWidth,
                    (bitmap.height * scale).toInt(),
                    true
                )
            )
        }
    }
}

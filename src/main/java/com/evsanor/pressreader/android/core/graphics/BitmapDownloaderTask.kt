/*
 * Shows an image from a URL in an ImageView: it decodes the copy in the "radio" cache when one
 * exists, otherwise calls loadImageFromServer, then sets the bitmap and posts postExecute to the
 * HandlerHolder handler.
 */
package com.evsanor.pressreader.android.core.graphics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.evsanor.pressreader.android.core.HandlerHolder
import java.io.File

class BitmapDownloaderTask(
    img: ImageView?,
    private val url: String?,
    private val postExecute: Runnable
) : ImageLoaderTask("BitmapDownloaderTask") {

    init {
        mViewHolder[img, url] = true
    }

    override fun run() {
        if (!mViewHolder.isValid()) return

        var bitmap: Bitmap? = null
        val file: File = getCachedFile("radio", ImageLoaderManager.getCachekey(url))
        // An empty file counts as missing, so the code goes straight to the server load.
        val enteryExists = file.exists() && file.length() > 0
        if (enteryExists) {
            bitmap = BitmapFactory.decodeFile(file.absolutePath)
        }

        if (bitmap == null) {
            bitmap = loadImageFromServer(null, file, url)
        }

        // Validity is checked again because loading can take long; postExecute is posted only when
        // a bitmap was actually set.
        if (mViewHolder.isValid() && bitmap != null) {
            mViewHolder.setBitmap(bitmap)
            HandlerHolder.getHandler().post(postExecute)
        }
    }
}

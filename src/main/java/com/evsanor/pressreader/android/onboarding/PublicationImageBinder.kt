/*
 * Loads a publication thumbnail sized to a view and passes the bitmap on only while the view still
 * shows that publication. Both paths write the publication's hash code into the view tag and check
 * it again before acting, so a view rebound to another publication drops the stale request or
 * result.
 */
package com.evsanor.pressreader.android.onboarding

import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import com.evsanor.pressreader.android.core.graphics.ImageLoaderManager
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class PublicationImageBinder() {

    var imageLoader: ImageLoader? = null

    interface ImageLoader {
        fun loadImage(params: LoadIssueThumbnailParams, callback: ((Bitmap) -> Unit))
    }

    fun loadImageAfterLayout(
        view: View,
        newspaperInfo: NewspaperInfo,
        completion: (Bitmap) -> Unit
    ) {
        val tag = newspaperInfo.hashCode()
        view.tag = tag
        view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself on the first pre-draw, when the view has been laid
                // out and its width is known.
                view.viewTreeObserver.removeOnPreDrawListener(this)
                if (view.tag == tag) {
                    loadImage(view, newspaperInfo, completion)
                }
                return true
            }

        })
    }

    fun loadImage(
        view: View,
        newspaperInfo: NewspaperInfo,
        completion: (Bitmap) -> Unit
    ) {
        val params = LoadIssueThumbnailParams(newspaperInfo).apply {
            // Picks a supported size near the laid-out width; before layout the width is 0.
            width = ImageSizeResolver.findNearestByWidth(view.width)
            scale = ImageLoaderManager.Scale.None
            nullImage = false
        }
        val tag = newspaperInfo.hashCode()
        view.tag = tag
        // If imageLoader is null, no load starts and completion is never called.
        imageLoader?.loadImage(params) {
            if (view.tag == tag) {
                completion.invoke(it)
            }
        }
    }
}

/*
 * Shows a publication masthead on a TextView. When a URL is given, the image is loaded with Glide
 * as the left compound drawable; otherwise the title is shown as text. On the image path, the text
 * is cleared once the bitmap arrives, and the title is used if loading fails. Every text update
 * goes through setMastheadText, which applies the large font only when the title fits.
 */
package com.evsanor.pressreader.android.publications.view

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty

fun TextView.showMasthead(url: String?, title: String?) {
    if (url.isNotNullNorEmpty()) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                // Nothing is reset here, so the drawable set in onResourceReady stays when Glide
                // releases the request.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val image = BitmapDrawable(context.resources, resource)
                    setCompoundDrawablesWithIntrinsicBounds(
                        image, null, null, null
                    )
                    compoundDrawablePadding =
                        GlobalConfiguration.getDimensionSize(8)
                    setMastheadText("")
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    setCompoundDrawablesWithIntrinsicBounds(
                        null, null, null, null
                    )
                    setMastheadText(title)
                }
            })
    } else {
        // An earlier call may have left an image here, so it is removed before showing text.
        setCompoundDrawablesWithIntrinsicBounds(
            null, null, null, null
        )//Remove icon
        setMastheadText(title)
    }
}

private fun TextView.setMastheadText(title: String?) {
    val fontSize = resources.getDimension(R.dimen.publication_details_masthead_large_font)
    // A copy of the view's paint is measured, so trying the large size does not change the view's
    // own paint.
    val paint = Paint(paint).apply {
        textSize = fontSize
    }
    val maxWidth =
        resources.getDimension(R.dimen.publication_details_masthead_max_width)
    val titleLength = paint.measureText(title.orEmpty())
    // A title that is not narrower than the maximum keeps the current text size. For example, a
    // 200px maximum and a 240px title keeps it. A null title measures as empty (width 0), so it
    // always gets the large size.
    if (titleLength < maxWidth) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
    }
    text = title
}

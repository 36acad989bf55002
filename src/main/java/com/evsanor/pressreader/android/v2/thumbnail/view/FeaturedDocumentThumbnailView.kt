/*
 * Shows a page thumbnail with its title, loading the model's image through Glide over a
 * placeholder. The constructor inflates the layout returned by getLayoutId, which subclasses may
 * override. applyAfterInflate then decides whether the thumbnail keeps its layout size or takes
 * the model's page size. bind sets the title and placeholder, hides the progress view and starts
 * the image load. A load's result is applied only while the view's tag still holds that load's
 * hash.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM

open class FeaturedDocumentThumbnailView(
    context: Context, attrs: AttributeSet?
) :
    FrameLayout(context, attrs) {

    /**
     * True when the layout fixes both thumbnail dimensions; the model's page size then never
     * overrides them.
     */
    var isThumbnailSizeExplicit: Boolean = false

    /**
     * Runs during construction, so subclass overrides of getLayoutId and applyAfterInflate run
     * before the subclass's own property initializers.
     */
    init {
        LayoutInflater.from(context).inflate(getLayoutId(), this)
        applyAfterInflate()
    }

    @LayoutRes
    protected open fun getLayoutId(): Int {
        return R.layout.thumbnail_view
    }

    protected open fun applyAfterInflate() {
        // WRAP_CONTENT in either dimension makes the size non-explicit.
        isThumbnailSizeExplicit = findViewById<View>(R.id.thumbnail).layoutParams.width != WRAP_CONTENT
                && findViewById<View>(R.id.thumbnail).layoutParams.height != WRAP_CONTENT
    }

    fun bind(model: ThumbnailViewVM) {
        with(findViewById<TextView>(R.id.title)) {
            visibility = View.VISIBLE
            text = model.title
        }

        with(findViewById<ImageView>(R.id.thumbnail)) {
            if (!isThumbnailSizeExplicit) {
                layoutParams.width = model.pageWidth
                layoutParams.height = model.pageHeight
            }

            // The placeholder background and logo stay until a load delivers a bitmap.
            setBackgroundResource(R.drawable.publications_placholder)
            setImageDrawable(ThumbnailView.logoDrawable)
        }

        with(findViewById<View>(R.id.download_progress)) {
            // INVISIBLE rather than GONE keeps the progress view's space in the layout.
            visibility = INVISIBLE
        }

        bindThumbnail(model)
    }

    private fun bindThumbnail(model: ThumbnailViewVM) {
        // When createBitmap returns null, the placeholder set in bind stays.
        val image = model.createBitmap() ?: return
        // The image's hash is stored in the tag, so rebinding the same image skips a reload and
        // results from replaced loads are ignored.
        val hash = image.hashCode()

        // A load starts only when Glide accepts the page size as target dimensions and the tag
        // differs from this hash.
        if (Util.isValidDimensions(
                model.pageWidth,
                model.pageHeight
            ) && findViewById<ImageView>(R.id.thumbnail)
                .tag != hash
        ) {
            with(findViewById<ImageView>(R.id.thumbnail)) {
                tag = hash

                if (!isThumbnailSizeExplicit) {
                    layoutParams.width = model.pageWidth
                    layoutParams.height = model.pageHeight
                }

                setBackgroundResource(R.drawable.publications_placholder)
                setImageDrawable(ThumbnailView.logoDrawable)

                Glide.with(this@FeaturedDocumentThumbnailView.context)
                    .asBitmap()
                    .load(image)
                    .transform(ThumbnailView.ThumbnailTransformation(model, image))
                    .into(
                        object : CustomTarget<Bitmap>(
                            model.pageWidth,
                            model.pageHeight
                        ) {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                // skip results of outdated loads
                                if (this@with.tag == hash) {
                                    // A non-explicit thumbnail returns to WRAP_CONTENT, so it
                                    // takes the loaded bitmap's size instead of the page size set
                                    // before loading.
                                    if (!isThumbnailSizeExplicit) {
                                        layoutParams.width = WRAP_CONTENT
                                        layoutParams.height = WRAP_CONTENT
                                    }

                                    setImageBitmap(resource)
                                }
                            }

                            // No action on clear; the view keeps whatever image it already shows.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                        })
            }
        }
    }
}

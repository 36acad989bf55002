/*
 * Binds RSS article cards for a tablet layout, inflated from rss_article, on top of
 * ArticleViewHolder. Whether the article has a top image decides the layout. Without one, the
 * image view is hidden, a separate on-top description view is shown and doInitDescription reports
 * true. With one, the image is shown at full content width with a 3:2 ratio and the on-top
 * description is hidden.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Image
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.ArticleViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class TabletRssArticleViewHolder private constructor(itemView: View) : ArticleViewHolder(itemView) {

    private var descriptionOnTop: TextView? = null

    companion object {
        /**
         * Inflates against parent so its layout params apply, but with attachToRoot false so the
         * caller adds the view itself.
         */
        fun create(parent: ViewGroup?): TabletRssArticleViewHolder {
            val inflater = LayoutInflater.from(parent?.context)
            return TabletRssArticleViewHolder(inflater.inflate(R.layout.rss_article, parent, false))
        }
    }

    init {
        // findViewById returns null when the layout has no such id, which is why the field is
        // nullable and used only through safe calls.
        descriptionOnTop = itemView.findViewById(R.id.description_ontop)
    }

    /**
     * True exactly when bind shows descriptionOnTop, since both test for the same missing top
     * image.
     */
    override fun doInitDescription() = articleCardView?.article?.topImage == null

    /**
     * maxWidth and bestImage are ignored: the size depends only on this item's own width and
     * padding.
     */
    override fun calculatePreviewImageLayout(maxWidth: Int, bestImage: Image): ViewGroup.LayoutParams {
        return rssCalculatePreviewImageLayout()
    }

    /**
     * No-op, so the base class's font-size adjustment is not applied to this holder.
     */
    override fun applyFontSizes() {}

    // Full content width with a 3:2 aspect ratio
    private fun rssCalculatePreviewImageLayout(): ViewGroup.LayoutParams {
        // Before itemView is laid out its width is 0, so this gives 0 minus the padding. For
        // example, a width of 1000 with 20 px padding on each side gives 960.
        val visibleWidth = itemView.width - itemView.paddingLeft - itemView.paddingRight

        // Changes the image view's existing params object in place; a fresh WRAP_CONTENT pair is
        // made only when image is null.
        val imageLayoutParams = image?.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageLayoutParams.width = visibleWidth
        // Integer math: 960 gives 640, while 1000 gives 666 after truncation.
        imageLayoutParams.height = imageLayoutParams.width * 2 / 3

        return imageLayoutParams
    }

    override fun bind(service: Service, model: ArticleCardView, listener: FlowListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode) {
        super.bind(service, model, listener, pdfController, articlePreviewLayoutManager, mode)

        val noTopImage = model.article.topImage == null

        // Set after super.bind so these visibilities are the last ones applied in this call.
        image?.visibility = if (noTopImage) View.GONE else View.VISIBLE
        descriptionOnTop?.visibility = if (noTopImage) View.VISIBLE else View.GONE
    }
}

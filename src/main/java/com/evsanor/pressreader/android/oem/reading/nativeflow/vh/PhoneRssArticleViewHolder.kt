/*
 * Article card holder for RSS items on phones. It inflates rss_article and shows either the top
 * image or a description placed above it. bind() runs the parent binding first, then shows exactly
 * one of image or descriptionOnTop, depending on whether the article has a top image. The preview
 * image always takes the card's content width at a 3:2 ratio; the best image's size is ignored.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class PhoneRssArticleViewHolder private constructor(itemView: View) : ArticleViewHolder(itemView) {

    private var descriptionOnTop: TextView? = null

    companion object {
        fun create(parent: ViewGroup?) =
                PhoneRssArticleViewHolder(
                        LayoutInflater.from(parent?.context)
                                .inflate(R.layout.rss_article, parent, false)
                )
    }

    init {
        itemView.run {
            descriptionOnTop = findViewById(R.id.description_ontop)
        }
    }

    /**
     * True when the bound card, its article or the article's top image is missing, so the
     * description is set up only for cards without an image.
     */
    override fun doInitDescription(): Boolean = articleCardView?.article?.topImage == null

    override fun calculatePreviewImageLayout(maxWidth: Int, bestImage: Image) =
            rssCalculatePreviewImageLayout()

    // Full content width with a 3:2 aspect ratio
    private fun rssCalculatePreviewImageLayout(): ViewGroup.LayoutParams {
        // Example: an itemView 1080 wide with 24 px padding on each side gives 1032 wide and 1032
        // * 2 / 3 = 688 high. If image has no layout params, new WRAP_CONTENT params are created
        // and then overwritten with these values.
        val width = itemView.width - itemView.paddingLeft - itemView.paddingRight
        return (image?.layoutParams
                ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply {
            this.width = width
            height = this.width * 2 / 3
        }
    }

    override fun bind(
            service: Service,
            model: ArticleCardView,
            listener: FlowListener,
            pdfController: PdfDocumentController?,
            articlePreviewLayoutManager: ArticlePreviewLayoutManager,
            mode: FlowMode
    ) {
        super.bind(service, model, listener, pdfController, articlePreviewLayoutManager, mode)
        val noImage = model.article.topImage == null
        image?.visibility = if (noImage) View.GONE else View.VISIBLE
        descriptionOnTop?.visibility = if (noImage) View.VISIBLE else View.GONE
    }

    /**
     * Empty override, so the parent's font sizing is not applied to this holder.
     */
    override fun applyFontSizes() {

    }
}

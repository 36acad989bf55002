/*
 * Article card holder for RSS items. When an article has no top image, it shows a gradient
 * background in place of the picture and splits the title over two text lines. bind() runs the
 * parent binding, then either hides descriptionOnTop or calls useNoImagePlaceholder. That method
 * builds two candidate line pairs from the title right away but chooses between them in a posted
 * block, once the card's width can be read.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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

class RssArticleViewHolder private constructor(itemView: View) : ArticleViewHolder(itemView) {
    private var titleLogo: ImageView? = null
    private var titleLine1: TextView? = null
    private var titleLine2: TextView? = null
    private var descriptionOnTop: TextView? = null
    private var titleLines: ViewGroup? = null


    companion object {
        fun create(parent: ViewGroup?) = RssArticleViewHolder(
                LayoutInflater.from(parent?.context)
                .inflate(R.layout.rss_article, parent, false)
        )
    }

    init {
        itemView.run {
            descriptionOnTop = findViewById(R.id.description_ontop)
            titleLogo = findViewById(R.id.title_logo)
        }
    }

    override fun doInitDescription(): Boolean = articleCardView?.article?.topImage == null

    override fun calculatePreviewImageLayout(maxWidth: Int, bestImage: Image) =
            rssCalculatePreviewImageLayout()

    // Full content width with a 3:2 aspect ratio
    private fun rssCalculatePreviewImageLayout(): ViewGroup.LayoutParams? {
        val width = itemView.width - itemView.paddingLeft - itemView.paddingRight
        // Changes the image's existing layout params in place, and returns null when image or its
        // params are absent. Example: a content width of 900 gives a height of 600.
        return image?.layoutParams?.apply {
            this.width = width
            height = width * 2 / 3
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
        if (model.article.topImage == null) {
            imageContainer?.visibility = View.VISIBLE
            // A null title becomes an empty string, and with an empty title every derived line
            // stays empty.
            val title = model.article.title?.toString()?.trim()?.toString().orEmpty()
            useNoImagePlaceholder(title)
        } else {
            descriptionOnTop?.visibility = View.GONE
        }
    }

    private fun useNoImagePlaceholder(title: String) {

        image?.setImageResource(R.drawable.rss_article_background_gradient)

        // Splits on runs of anything other than letters, digits and apostrophes, so "Local news
        // today" yields Local, news, today.
        val words = title.split("[^\\p{L}0-9\']+".toRegex())

        // line1/line2: first two words on the first line; line3/line4: first word alone on the first line
        var line1 = ""
        var line2 = ""
        var line3 = ""
        var line4 = ""

        if (words.isNotEmpty()) {
            line1 = if (words.size >= 2) words[0] + " " + words[1] else words[0]
            line3 = words[0]

            // Trace for "Local news today": pos starts at 5, and the second word is found at 6, so
            // line4 becomes "news today". pos then moves to 10, line1 becomes substring(0..10),
            // "Local news " with the separator included, and line2 starts at the third word,
            // "today". A one-word title skips this branch and keeps that word as line1 and line3.
            var pos = title.indexOf(words[0]) + words[0].length
            if (pos < title.length) {
                var nextWordPos: Int
                var rest: String

                nextWordPos = pos
                if (words.size >= 2) nextWordPos = title.indexOf(words[1], pos)
                rest = title.substring(nextWordPos)
                line4 = rest

                pos = title.indexOf(words[1], pos) + words[1].length
                if (pos < title.length) {

                    line1 = title.substring(0..pos)

                    nextWordPos = pos
                    if (words.size >= 3) nextWordPos = title.indexOf(words[2], nextWordPos)
                    rest = title.substring(nextWordPos)
                    line2 = rest
                } else
                    line1 = title
            }
        }


        description?.visibility = View.GONE
        // Posted so that the width read from itemView comes from a laid-out view, because a
        // freshly inflated view reports zero width before its first layout pass.
        itemView.post {
            val layoutParams = rssCalculatePreviewImageLayout()
            image?.layoutParams = layoutParams
            titleLine1?.run {
                val wordsGroupsInTwoLines = layoutParams?.width?.let {
                    val lineWidth = paint.measureText(line1) +
                            (this.layoutParams as LinearLayout.LayoutParams).leftMargin +
                            (this.layoutParams as LinearLayout.LayoutParams).rightMargin
                    // Example: with an image 1000 wide, line1 measuring 850 px plus 40 px of
                    // margins gives 890, which is under 900, so the two-word first line is used.
                    // Otherwise the one-word split is shown.
                    lineWidth < 0.9 * it
                }.isTrue
                if (wordsGroupsInTwoLines) {
                    titleLine1?.text = line1
                    titleLine2?.text = line2
                } else {
                    titleLine1?.text = line3
                    titleLine2?.text = line4
                }
            }
            titleLogo?.visibility = View.VISIBLE
            titleLines?.visibility = View.VISIBLE

            // The image's layout params are replaced after layout, so a new layout pass is
            // requested to apply them.
            itemView.requestLayout()
        }
    }

    override fun applyFontSizes() {

    }
}

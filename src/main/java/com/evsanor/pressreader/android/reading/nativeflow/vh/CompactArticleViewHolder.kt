/*
 * Lays out a compact home-feed article card whose title and preview description share a budget of
 * four lines. bind lets the base holder fill the views, then measures the title with a
 * StaticLayout at a fixed inset from the card width. It caps the title at that line count and
 * gives the description only the lines left, hiding it when none remain.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.text.Layout
import android.text.StaticLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

import kotlin.math.max
import kotlin.math.min

class CompactArticleViewHolder private constructor(itemView: View) : ArticleViewHolder(itemView) {

    /**
     * Runs after super, so the smaller preview title appearance replaces whatever the base sizing
     * set on the title.
     */
    override fun applyFontSizes() {
        super.applyFontSizes()
        ArticleFontSizeManager.setPreviewDecreasedTitleAppearance(title)
    }

    override fun bindArticle(
        articleCardView: ArticleCardView,
        listener: FlowListener,
        pdf: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        super.bindArticle(articleCardView, listener, pdf, articlePreviewLayoutManager, mode)
        val article = articleCardView.article
        // The card width minus the size GlobalConfiguration returns for 32. When the card has no
        // width yet, the result is not positive and the line budgeting is skipped.
        val boundWidth = articleCardView.width - GlobalConfiguration.getDimensionSize(32)
        if (boundWidth > 0) {
            // Wraps the title with the title view's own paint, spacing multiplier 1 and no extra
            // spacing, so lineCount is the wrapped line count; a null title measures as empty
            // text.
            val titleLayout = StaticLayout(
                article.title?.text ?: "",
                title.paint,
                boundWidth,
                Layout.Alignment.ALIGN_NORMAL,
                1f,
                0f,
                true
            )
            val titleLines = min(MAX_LINES, titleLayout.lineCount)
            title.maxLines = titleLines
            // The description only gets the lines the title leaves free
            description?.also {
                // Example: a 3-line title leaves 1 description line, while a 6-line title is
                // capped at 4 and leaves 0, so the description is hidden and its text cleared.
                val maxLines = max(0, MAX_LINES - titleLayout.lineCount)
                it.visibility = if (maxLines > 0) View.VISIBLE else View.GONE
                it.maxLines = maxLines
                ArticleFontSizeManager.setPreviewTextAppearance(it)
                it.text = if (maxLines > 0) article.previewText else null
            }
        }
        ArticleFontSizeManager.setAppearance(title, null, statusLine2, description)
    }

    override fun doInitDescription(): Boolean {
        return false
    }

    companion object {
        private const val MAX_LINES = 4

        @JvmStatic
        fun create(parent: ViewGroup): CompactArticleViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.article_homefeed_compact,
                parent, false
            )
            return CompactArticleViewHolder(v)
        }
    }
}

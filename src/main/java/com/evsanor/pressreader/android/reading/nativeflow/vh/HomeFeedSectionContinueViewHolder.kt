/*
 * Renders the row that continues a home-feed section: a localized pattern with the section title
 * inserted, the title in bold, the text in the theme's colorOnSecondary. A click asks the flow
 * listener to show that section. Both spans are created once per holder and applied again to a new
 * SpannableStringBuilder on every bind.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.HomefeedSectionContinue
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

class HomeFeedSectionContinueViewHolder private constructor(itemView: View) :
    FlowItemViewHolder<HomefeedSectionContinue>(itemView) {

    private val tvTitle = itemView.findViewById<TextView>(R.id.title)

    private val boldSpan = StyleSpan(android.graphics.Typeface.BOLD)

    /**
     * The theme attribute is resolved once, with references followed, and TypedValue.data is taken
     * as the color int.
     */
    private val foregroundColorSpan = ForegroundColorSpan(
        TypedValue().apply {
            itemView.context.theme.resolveAttribute(
                R.attr.colorOnSecondary,
                this,
                true
            )
        }.data
    )

    override fun bind(
        service: Service,
        model: HomefeedSectionContinue,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        itemView.setOnClickListener {
            listener.showSection(model.homeFeedSection)
        }

        val title = model.homeFeedSection.title
        val moreMessagePattern =
            itemView.context.getString(R.string.article_homefeed_section_continue_more)
        // The section title replaces the format placeholder and is shown bold
        val replaceIndex = moreMessagePattern.indexOf('%')
        tvTitle.setText(
            SpannableStringBuilder(String.format(moreMessagePattern, title)).apply {
                // The bold range starts at the index of the first % in the pattern, which is where
                // the formatted title begins when that % is the placeholder.
                setSpan(
                    boldSpan, replaceIndex, replaceIndex + title.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The end assumes a two-character placeholder. Example: a 12-character pattern
                // with %s at index 10 and the title Sports give bold over 10..16 and color over
                // 0..16, which is the whole 16-character text.
                setSpan(
                    foregroundColorSpan, 0, moreMessagePattern.length + title.length - 2,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }, TextView.BufferType.SPANNABLE
        )
    }

    override fun clean() {
    }

    companion object {

        @JvmStatic
        fun create(parent: ViewGroup): HomeFeedSectionContinueViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.article_homefeed_section_continue,
                parent, false
            )
            return HomeFeedSectionContinueViewHolder(v)
        }

    }
}

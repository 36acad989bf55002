/*
 * Shows the recommended card in the flow, built in code through LinearViewBuilder rather than
 * inflated from a layout. create builds the title, subtitle and empty-interests content, then sets
 * padding, background and elevation on the root. bind uses the block's status to choose the second
 * title, its text and the button's label and action. Every button action calls showOnboarding on
 * the listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.RecommendedBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.view.LinearViewBuilder
import com.evsanor.pressreader.android.view.addEmptyInterests

import ep.odyssey.PdfDocumentController

import kotlin.jvm.JvmStatic

class RecommendedViewHolder(view: View) : FlowItemViewHolder<RecommendedBlock>(view) {

    /**
     * These views are looked up by id in the built view and are nullable, so a missing view just
     * skips its text or click setup.
     */
    private var secondTitle: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_second_title)
    private var secondText: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_second_text)
    var button: TextView? = itemView.findViewById(R.id.newsfeed_recommended_card_button)

    override fun bind(
        service: Service,
        model: RecommendedBlock,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        // NotCompleted and Canceled both show the empty texts and open onboarding with false.
        // Completed shows the half-empty texts and opens it with true. Any other status changes
        // nothing, so a reused holder keeps the texts and click handler from its last bind.
        when(model.status) {
            RecommendedBlock.Status.NotCompleted, RecommendedBlock.Status.Canceled -> {
                secondTitle?.setText(R.string.newsfeed_recommended_card_empty)
                secondText?.setText(R.string.newsfeed_recommended_card_empty_description)
                button?.setText(R.string.onboarding_choose_interests)
                button?.setOnClickListener { listener.showOnboarding(false) }
            }
            RecommendedBlock.Status.Completed -> {
                secondTitle?.setText(R.string.newsfeed_recommended_card_halfempty)
                secondText?.setText(R.string.newsfeed_recommended_card_halfempty_description)
                button?.setText(R.string.newsfeed_recommended_card_halfempty_action)
                button?.setOnClickListener { listener.showOnboarding(true) }
            }
            else -> {  }
        }
    }

    /**
     * Nothing is released here, so the button's click handler keeps the last listener until the
     * next bind replaces it.
     */
    override fun clean() {
    }

    companion object {

        @JvmStatic
        fun create(parent: ViewGroup): RecommendedViewHolder {
            val context = parent.context
            val view = createView(context).build()

            // One inset value is used as the padding on all four sides of the card.
            val insets = GlobalConfiguration.getDimensionSize(16)
            view.setPadding(insets,insets,insets,insets)
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSecondary))
            // Elevation takes a float, so the scaled size is converted.
            view.elevation = GlobalConfiguration.getScaledSize(2).toFloat()
            return RecommendedViewHolder(view)
        }

        /**
         * Children are added in call order: the bold title, then the subtitle with a bottom
         * margin, then the empty-interests content.
         */
        private fun createView(context: Context): LinearViewBuilder {
            return LinearViewBuilder(context)
                .addTitle(
                    textOrResId = R.string.recommended,
                    textSize = GlobalConfiguration.getScaledSize(28).toFloat(),
                    typeface = Typeface.create("sans-serif-black", Typeface.NORMAL),
                    textColor = ContextCompat.getColor(context, R.color.colorOnSecondary),
                )
                .addText(
                    textOrResId = R.string.newsfeed_recommended_card_subtitle,
                    bottomMargin = GlobalConfiguration.getDimensionSize(30).toInt(),
                    textColor = ContextCompat.getColor(context, R.color.colorTextSecondary),
                )
                .addEmptyInterests()
        }
    }
}

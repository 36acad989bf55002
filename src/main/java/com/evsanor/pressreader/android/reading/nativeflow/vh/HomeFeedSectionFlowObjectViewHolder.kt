/*
 * Binds section header rows in the flow: a title, an optional subtitle and, for home-feed
 * sections, an icon chosen from the section type and name, tinted with a per-name color. bind
 * reads subtitle, type and name only when the model is a HomefeedSectionView. Other SectionView
 * models get only the title and subtitle handling, and their icon and stripe keep whatever state
 * they had. Two static public lookups map type and name to a drawable, and name to a color.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.HomefeedSectionView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

open class HomeFeedSectionFlowObjectViewHolder protected constructor(itemView: View) :
    FlowItemViewHolder<SectionView>(itemView) {

    protected val tvTitle: TextView = itemView.findViewById(R.id.title)
    private val tvSubTitle: TextView = itemView.findViewById(R.id.sub_title)
    private val ivIcon: ImageView = itemView.findViewById(R.id.title_icon)
    private val vStripe: View = itemView.findViewById(R.id.title_stripe)

    override fun bind(
        service: Service,
        model: SectionView,
        listener: FlowListener,
        pdfController: PdfDocumentController?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode
    ) {
        tvTitle.text = model.title

        // Defaults for models that are not home-feed sections; hasSectionType staying false also
        // skips the whole icon branch below.
        var subTitle: String? = null
        var sectionType: Int = -1
        var markName: String? = null
        var hasSectionType = false
        if (model is HomefeedSectionView) {
            val homeFeedSection = model.homeFeedSection
            hasSectionType = true
            subTitle = homeFeedSection.subTitle
            sectionType = homeFeedSection.type
            markName = homeFeedSection.name
        }

        // A null or empty subtitle hides its view, and the title then gets the size for 4 as its
        // top margin instead of the size for 0.
        val subTitleEmpty = subTitle.isNullOrEmpty()
        tvSubTitle.visibility = if (!subTitleEmpty) View.VISIBLE else View.GONE
        tvSubTitle.text = subTitle

        (tvTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin = if (!subTitleEmpty) {
            GlobalConfiguration.getDimensionSize(0)
        } else {
            GlobalConfiguration.getDimensionSize(4)
        }

        if (hasSectionType) {
            // The icon depends on type and name, but the tint depends on the name alone. Example:
            // a type-0 section named Sports gets the top icon with the Sports color.
            val iconRes = getIconForSection(sectionType, markName)
            if (iconRes != null) {
                ivIcon.setImageResource(iconRes)
                ivIcon.visibility = View.VISIBLE
                DrawableCompat.setTint(
                    ivIcon.getDrawable(),
                    getColorForSection(markName, itemView.context)
                )
            } else {
                // No icon for this type and name, so the stripe takes the primary color and the
                // icon view is hidden.
                setStripeColor(itemView.resources.getColor(R.color.colorPrimary))
                ivIcon.visibility = View.GONE
            }
        }

    }

    override fun clean() {}
    private fun setStripeColor(color: Int) {
        vStripe.setBackgroundColor(color)
    }

    companion object {

        @JvmStatic
        fun create(parent: ViewGroup): HomeFeedSectionFlowObjectViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(
                R.layout.article_homefeed_section,
                parent,
                false
            )
            return HomeFeedSectionFlowObjectViewHolder(v)
        }

        @JvmStatic
        fun getIconForSection(sectionType: Int, sectionName: String?): Int? {
            return when (sectionType) {
                0 -> R.drawable.ic_top_filled
                7 -> R.drawable.ic_topic_filled
                4 -> R.drawable.ic_readerchoice_filled
                6 -> {
                    when (sectionName) {
                        "Tech" -> R.drawable.ic_technology_filled
                        "International" -> R.drawable.ic_international
                        "Science" -> R.drawable.ic_science
                        "Arts" -> R.drawable.ic_art_filled
                        "Entertainment" -> R.drawable.ic_entertainment
                        "Sports" -> R.drawable.ic_sports
                        "Technology" -> R.drawable.ic_technology_filled
                        "Business" -> R.drawable.ic_business
                        "Politics" -> R.drawable.ic_politics_filled
                        "Health" -> R.drawable.ic_health_filled
                        "Editorial" -> R.drawable.ic_editorial
                        "Recommended" -> R.drawable.ic_readerchoice_filled
                        else -> null
                    }
                }
                else -> null
            }
        }

        @JvmStatic
        fun getColorForSection(sectionName: String?, context: Context): Int {
            return if (ServiceLocator.getInstance().userSettings.isEinkMode) {
                context.resources.getColor(R.color.colorOnSecondary)
            } else when (sectionName) {
                "Sports" -> COLOR_SPORTS
                "Business" -> COLOR_BUSINESS
                "International" -> COLOR_INTERNATIONAL
                "Technology", "Tech" -> COLOR_TECHNOLOGY
                "Entertainment" -> COLOR_ENTERTAINMENT
                "Editorial" -> COLOR_EDITORIAL
                else -> context.resources.getColor(R.color.colorPrimary)
            }
        }

        /**
         * Color ints that getColorForSection returns and bind passes straight to
         * DrawableCompat.setTint.
         */
        private const val COLOR_SPORTS = -11611268
        private const val COLOR_BUSINESS = -15968098
        private const val COLOR_INTERNATIONAL = -3407872
        private const val COLOR_TECHNOLOGY = -14242336
        private const val COLOR_ENTERTAINMENT = -9677098
        private const val COLOR_EDITORIAL = -1141993
    }
}

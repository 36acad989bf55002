/*
 * Renders a section header row in the native reading flow, choosing title, font size, margins,
 * elevation, a "see all" label and an optional menu icon from the block's section type. The flow's
 * long bind forwards only the section type and listener to the short bind, which does all the
 * work. The public setters let callers adjust the dividers, label and title after binding. Both
 * click handlers cast the listener to ExtendedFlowListener, so the flow must supply that type.
 * clean runs and then drops any pending doOnClear action.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.ExtendedFlowListener
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

open class SectionHeaderBlockViewHolder(itemView: View) : FlowItemViewHolder<SectionHeaderBlock>(itemView) {
    companion object {
        /**
         * Inflates section_header with attachToRoot false, so the caller adds the view, while the
         * parent still supplies the root's layout params.
         */
        fun create(parent: ViewGroup?): SectionHeaderBlockViewHolder {
            return SectionHeaderBlockViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.section_header, parent, false))
        }
    }

    protected val title: TextView = itemView.findViewById(R.id.title)
    /**
     * Nullable, so layouts without a description view can still be bound; nothing in this class
     * writes to it.
     */
    protected val description: TextView? = itemView.findViewById(R.id.description)
    protected val titleContainer: ViewGroup = itemView.findViewById(R.id.title_container)
    protected val image: ImageView = itemView.findViewById(R.id.image)
    protected val label: TextView = itemView.findViewById(R.id.label)
    private val topDivider: View = itemView.findViewById(R.id.top_divider)
    private val bottomDivider: View = itemView.findViewById(R.id.bottom_divider)
    /**
     * Optional action run once on the next clean and then dropped.
     */
    private var doOnClear: (() -> Unit)? = null

    /**
     * Invokes before nulling, so a second clean in a row does nothing.
     */
    override fun clean() {
        doOnClear?.invoke()
        doOnClear = null
    }

    /**
     * Service, pdf controller, layout manager and mode are not used for this block; only the
     * section type and listener matter.
     */
    override fun bind(service: Service, model: SectionHeaderBlock, listener: FlowListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode) {
        bind(model.sectionType, listener)
    }

    /**
     * Every when here is exhaustive over SectionType, so adding a new type forces a branch in each
     * of them.
     */
    fun bind(type: SectionHeaderBlock.SectionType, listener: FlowListener) {
        val context = itemView.context

        // Falls back to the placeholder when the configured label string is empty.
        val newspapersText = context.getString(R.string.newspaper_details_label).run {
            if (isEmpty()) {
                context.getString(R.string.newspaper_details_label_placeholder)
            } else this
        }

        // Same fallback for stories: an empty home_collection_name gives online_stories.
        val storiesText = context.getString(R.string.home_collection_name).run {
            if (isEmpty()) {
                context.getString(R.string.online_stories)
            } else this
        }

        // HEADER reuses the newspaper title.
        val titleText = when (type) {
            SectionHeaderBlock.SectionType.NEWSPAPER -> newspapersText
            SectionHeaderBlock.SectionType.RSS -> storiesText
            SectionHeaderBlock.SectionType.DOWNLOADED -> context.getString(R.string.my_downloads)
            SectionHeaderBlock.SectionType.BOOKMARKS -> context.getString(R.string.saved_articles)
            SectionHeaderBlock.SectionType.HEADER -> newspapersText
            SectionHeaderBlock.SectionType.INTERESTS -> context.getString(R.string.recommended_interests)
            SectionHeaderBlock.SectionType.SEARCH_PUBLICATIONS -> context.getString(R.string.local_store_title)
            SectionHeaderBlock.SectionType.SEARCH_INTERESTS -> context.getString(R.string.userinterests_title)
            SectionHeaderBlock.SectionType.SEARCH_STORIES -> context.getString(R.string.stories)
            SectionHeaderBlock.SectionType.SEARCH_BOOKS -> context.getString(R.string.books)
        }
        title.text = titleText
        // getDimension already returns pixels, hence COMPLEX_UNIT_PX; only NEWSPAPER and HEADER
        // get the large font.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, when (type) {
            SectionHeaderBlock.SectionType.NEWSPAPER -> context.resources.getDimension(R.dimen.section_header_font_large)
            SectionHeaderBlock.SectionType.HEADER -> context.resources.getDimension(R.dimen.section_header_font_large)
            else -> context.resources.getDimension(R.dimen.section_header_font)
        })


        // HEADER drops the bottom margin to 0; other types truncate the dimension to whole pixels,
        // e.g. 12.6px becomes 12.
        val bottomMargin = when (type) {
            SectionHeaderBlock.SectionType.HEADER -> 0
            else -> {
                context.resources.getDimension(R.dimen.section_header_padding_bottom).toInt()
            }
        }
        (titleContainer.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin

        (itemView.layoutParams as ViewGroup.MarginLayoutParams).run {
            when (type) {
                // Only INTERESTS sets an elevation here.
                SectionHeaderBlock.SectionType.INTERESTS -> ViewCompat.setElevation(itemView, context.resources.getDimension(R.dimen.feed_interests_section_elevation))
                else -> {}
            }
            topMargin = 0
        }

        // HEADER, RSS and BOOKMARKS hide the label; the other types show "see all".
        val showLabel = when (type) {
            SectionHeaderBlock.SectionType.NEWSPAPER -> true
            SectionHeaderBlock.SectionType.DOWNLOADED -> true
            SectionHeaderBlock.SectionType.INTERESTS -> true
            SectionHeaderBlock.SectionType.SEARCH_PUBLICATIONS -> true
            SectionHeaderBlock.SectionType.SEARCH_INTERESTS -> true
            SectionHeaderBlock.SectionType.SEARCH_STORIES -> true
            SectionHeaderBlock.SectionType.SEARCH_BOOKS -> true
            SectionHeaderBlock.SectionType.HEADER -> false
            SectionHeaderBlock.SectionType.RSS -> false
            SectionHeaderBlock.SectionType.BOOKMARKS -> false
        }
        // An empty string hides the label through setLabelText.
        setLabelText(if (showLabel) context.getString(R.string.see_all) else "")
        // The click passes the section type and label view with three null extras.
        label.setOnClickListener { (listener as ExtendedFlowListener).onSectionHeaderLabelPressed(type, label, null, null, null) }

        // Only RSS asks for the menu icon.
        val showImage = when (type) {
            SectionHeaderBlock.SectionType.NEWSPAPER -> false
            SectionHeaderBlock.SectionType.RSS -> true
            SectionHeaderBlock.SectionType.DOWNLOADED -> false
            SectionHeaderBlock.SectionType.BOOKMARKS -> false
            SectionHeaderBlock.SectionType.HEADER -> false
            SectionHeaderBlock.SectionType.INTERESTS -> false
            SectionHeaderBlock.SectionType.SEARCH_PUBLICATIONS -> false
            SectionHeaderBlock.SectionType.SEARCH_INTERESTS -> false
            SectionHeaderBlock.SectionType.SEARCH_STORIES -> false
            SectionHeaderBlock.SectionType.SEARCH_BOOKS -> false
        }
        // Resource id 0 clears the image and hides it in setImageRes.
        setImageRes(if (showImage) getMenuRes() else 0)

        // Shown only for RSS; INVISIBLE keeps the divider's space, so header height does not
        // change between types.
        topDivider.visibility = if (type == SectionHeaderBlock.SectionType.RSS) View.VISIBLE else View.INVISIBLE
        image.setOnClickListener { (listener as ExtendedFlowListener).onSectionHeaderImagePressed(type, image) }
    }

    fun getMenuRes(): Int {
        return R.drawable.ic_menu_24dp
    }

    fun setImageRes(imageRes: Int) {
        // setImageResource(0) clears the drawable. An RSS header under a non-sticky toolbar keeps
        // its drawable set, but hidden.
        image.setImageResource(imageRes)
        // The image is only shown together with a sticky home toolbar
        image.isVisible = imageRes != 0 && ServiceLocator.getInstance().appConfiguration.oemParams.homeToolbarType == AppConfiguration.HomeToolbarType.Sticky
    }

    /**
     * Non-empty text shows the label and empty text hides it; the enabled state is left as it is.
     */
    private fun setLabelText(text: String) {
        label.text = text
        label.isVisible = text.isNotEmpty()
    }

    /**
     * Toggles the enabled state together with visibility.
     */
    fun setLabelVisible(isVisible: Boolean) {
        label.isVisible = isVisible
        label.isEnabled = isVisible
    }

    /**
     * INVISIBLE rather than GONE, so toggling the divider does not shift the header's layout.
     */
    fun setTopDividerVisible(isVisible: Boolean) {
        topDivider.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Same INVISIBLE choice as the top divider.
     */
    fun setBottomDividerVisible(isVisible: Boolean) {
        bottomDivider.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Replaces the title set by bind; the next bind overwrites it again.
     */
    fun setTitleText(text: String) {
        title.text = text
    }

}

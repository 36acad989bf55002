/*
 * Lays out one row of publication thumbnails in a LinearLayout, with a fixed-width Space between
 * neighbours, and sizes each thumbnail from the content width and column count. bind first returns
 * all current children to pools and disposes the work of the previous view models. It then takes
 * thumbnails and spaces from those pools or creates them, binds each thumbnail to a new view model
 * and adds them back. Views are kept across binds, so rebinding a row reuses its thumbnails
 * instead of creating new ones.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space

import androidx.core.view.children

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.thumbnail.vm.PublicationNewspaperVM
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import com.evsanor.pressreader.android.v2.thumbnail.view.applyViewOptions
import com.evsanor.pressreader.android.v2.thumbnail.view.isOnlyTitle

import io.reactivex.disposables.CompositeDisposable

open class PublicationsRowView : FrameLayout {

    /**
     * Set by bind before any view model is made, because createPublicationVM reads them.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    /**
     * Both are read when view models are made, so they have to be set before bind.
     */
    var haveIssues: Boolean = false
    var isLinkedService: Boolean = false

    /**
     * Pools of detached views waiting to be reused; takeChild and takeSpace always take from the
     * head.
     */
    private val reusedChilds: MutableList<ThumbnailView> = mutableListOf()
    private val childs: MutableList<ThumbnailView> = mutableListOf()

    private val spaces: MutableList<Space> = mutableListOf()
    private val reusedSpacers: MutableList<Space> = mutableListOf()

    /**
     * Shared by every view model of the current bind and cleared by clear.
     */
    protected val subscription = CompositeDisposable()
    private lateinit var linearLayout: LinearLayout

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.publications_row_view, this)?.let { view ->
            linearLayout = view.findViewById(R.id.list)
        }
    }

    constructor(context: Context) : this(context, null)

    open fun bind(contentWidth: Int, newspapers: List<HubItem.Newspaper>, columnCount: Int, baseUrl: String) {
        clear()
        val spacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        // Example: content width 1000, spacing 10 and 3 columns give 980; with paddings of 20 on
        // each side each item is 313 wide and (313*1.29) = 403 high.
        val fullWidth = contentWidth - spacing * (columnCount - 1)
        itemWidth = (fullWidth - linearLayout.paddingLeft - linearLayout.paddingRight) / columnCount
        itemHeight = (itemWidth * 1.29f).toInt()
        newspapers.forEachIndexed { index, newspaper ->
            val view = takeChild()
            view.applyViewOptions(newspaper)
            view.bind(
                createPublicationVM(newspaper.newspaper, baseUrl),
            )
            linearLayout.addView(view)
            // Spaces go only between items, so n newspapers give n-1 spaces; a short row still
            // uses the full column width for each item.
            if (index != newspapers.size - 1) {
                val space = takeSpace()
                space.layoutParams = space.layoutParams.also { it.width = spacing }
                linearLayout.addView(space)
            }
        }
        // The control panel height follows the first item only; an empty row counts as not
        // title-only.
        val isOnlyTitle = newspapers.firstOrNull()?.isOnlyTitle ?: false

        val controlsHeight = ThumbnailView.calculateControlPanelHeight(context, isOnlyTitle)
        // The row is as tall as one cover plus its control panel.
        linearLayout.layoutParams.height = itemHeight + controlsHeight
    }

    private fun moveChildrenToReuse() {
        // Each thumbnail is cleared before it is pooled, and removal comes after the loop so
        // children are not removed while they are being iterated.
        linearLayout.children.forEach { view ->
            addChildToReuse(view)
            (view as? ThumbnailView)?.clear()
        }

        linearLayout.removeAllViews()
    }

    private fun takeChild(): ThumbnailView =
        reusedChilds.firstOrNull()
            ?.also { reusedChilds.removeAt(0) }
            ?: createChild().also { childs.add(it) }

    private fun takeSpace(): Space =
        reusedSpacers.firstOrNull()?.also { reusedSpacers.removeAt(0) } ?: Space(context).apply {
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        }.also {
            spaces.add(it)
        }

    private fun createChild() = ThumbnailView(context, null).apply {
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun createPublicationVM(newspaper: Newspaper, baseUrl: String) = PublicationNewspaperVM(newspaper, subscription, baseUrl, itemWidth, itemHeight, haveIssues, false, isLinkedService)

    private fun addChildToReuse(view: View) {
        when (view) {
            is ThumbnailView -> reusedChilds.add(view)
            is Space -> reusedSpacers.add(view)
            else -> {}
        }
    }

    fun clear() {
        moveChildrenToReuse()
        // Clearing here stops the work of the view models bound last time, since they all share
        // this disposable.
        subscription.clear()
    }
}

/*
 * Shows categories as a horizontally scrolling list and passes category taps on to an outside
 * listener. Setup of the layout manager, padding and spacing happens once at construction. Each
 * bind call builds a new CategoryAdapter sized from dimension resources. That adapter's clicks go
 * through the listener field, which is read at click time, so a listener set after bind still gets
 * the clicks.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.CategoryAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.decoration.HorizontalSpacesItemDecoration

class CategoriesView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    /**
     * The setter's JVM name is changed so it does not clash with the explicit setListener below,
     * which has the same Java signature.
     */
    @set:JvmName("assignListener")
    var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val itemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)

        val verticalPadding = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
        setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            0
        )

        // Children may draw into the padding, so items scroll under the edge padding instead of
        // being cut off at it.
        clipToPadding = false

        addItemDecoration(HorizontalSpacesItemDecoration(itemSpacing))
    }

    fun bind(categories: List<HubItem.Category>, imageUrl: String?) {
        // getDimension returns a float and toInt truncates it, so 120.7px becomes 120.
        val width = context.resources.getDimension(R.dimen.category_frame_width).toInt()
        val height = context.resources.getDimension(R.dimen.category_frame_height).toInt()
        val adapter = CategoryAdapter(categories, imageUrl, itemWidth = width, itemHeight = height).apply {
            setListener(object : CategoryAdapter.Listener {
                override fun onCategoryClicked(category: Category, filter: NewspaperFilter?) {
                    this@CategoriesView.listener?.onCategoryClicked(category, filter)
                }
            })
        }
        // Each bind replaces any earlier adapter, so the list shows only the latest categories.
        setAdapter(adapter)
    }

    interface Listener {
        fun onCategoryClicked(category: Category, filter: NewspaperFilter?)
    }
}

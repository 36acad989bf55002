/*
 * A horizontal list of filter tiles built from hub filter items. The injected configuration and
 * books repository are passed on to the LocalStoreBannerAdapter it creates. Injection runs first
 * in init, so both lateinit fields are set before any bind call. Each bind wraps the filters in a
 * new adapter and forwards item clicks, with the clicked view, to the listener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.localstore.LocalStoreBannerAdapter
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.localstore.LocalStoreThumbnailSize
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.decoration.HorizontalSpacesItemDecoration
import javax.inject.Inject

class FilterButtonsView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var booksRepository: BooksRepository

    /**
     * The setter's JVM name is changed so it does not clash with the explicit setListener below.
     */
    @set:JvmName("assignListener")
    var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    init {
        // This must run before bind, which reads both lateinit fields. Without it, bind throws
        // UninitializedPropertyAccessException.
        PublicationsControllerComponent.getComponent().inject(this)
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        val horizontalPadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val itemSpacing = resources.getDimensionPixelOffset(R.dimen.publications_filter_cell_spacing)

        // Only the side edges get padding; top and bottom stay zero.
        setPadding(horizontalPadding, 0, horizontalPadding, 0)

        clipToPadding = false

        addItemDecoration(HorizontalSpacesItemDecoration(itemSpacing))
    }

    fun bind(filters: List<HubItem.Filter>) {
        // Only the filter inside each hub item is passed on, in the same order as the list.
        val adapter = LocalStoreBannerAdapter(
            context,
            filters.map { it.filter },
            LocalStoreThumbnailSize(context, true),
            booksRepository,
            appConfiguration
        ).apply {
            // Both arguments are asserted non-null, so a null item or view from the adapter throws
            // NullPointerException instead of reaching the listener.
            setListener { item, itemView ->
                this@FilterButtonsView.listener?.onItemClick(item!!, itemView!!)
            }
        }
        setAdapter(adapter)
    }

    interface Listener {
        fun onItemClick(item: LocalStoreFilterAdapter.Item, itemView: View)
    }
}

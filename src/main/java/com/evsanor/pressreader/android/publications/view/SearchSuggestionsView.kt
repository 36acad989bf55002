/*
 * Displays search suggestions in a list that uses two columns on tablets, where title rows span
 * the full width, and one column on other devices. bind waits until the view has been laid out
 * before it touches the adapter. The first bind creates a SearchSuggestionsAdapter, and every
 * later bind passes the new list to that same adapter through submitList. Item clicks and clear
 * clicks from the adapter go to whatever listener setClickedListener most recently stored.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Suggestion
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.extenstions.doOnLayoutCompat
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.SearchSuggestionsAdapter
import io.reactivex.disposables.CompositeDisposable

class SearchSuggestionsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :  FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init from the inflated layout; the span lookup and bindWhenMeasured both read it
     * later.
     */
    lateinit var itemsRecycler: RecyclerView

    private val subscription = CompositeDisposable()

    /**
     * Read at the moment of each click, so a listener set after bind still gets later clicks, and
     * null silently drops them.
     */
    private var clickedListener: Listener? = null

    fun setClickedListener(listener: Listener?) {
        clickedListener = listener
    }

    interface Listener {
        fun onItemClicked(name: String, isHistoryItem: Boolean)
        fun onClearClicked()
    }

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.search_suggestions_list_view, this)
        root?.let {
            itemsRecycler = root.findViewById(R.id.search_suggestions_items_view)
            setItemDecoration()
            setLayoutManager()
        }
    }

    // Removes every item decoration from the list
    private fun setItemDecoration() {
        // Removing index 0 until the count reaches zero avoids the index shifts that a forward
        // loop would hit.
        while (itemsRecycler.itemDecorationCount > 0) {
            itemsRecycler.removeItemDecorationAt(0)
        }
    }

    private fun setLayoutManager() {
        itemsRecycler.layoutManager =
                if (GlobalConfiguration.isTablet()) {
                    GridLayoutManager(context, 2).apply {
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            // For example, a title at position 0 takes both spans and fills its
                            // row, and the next two suggestions take one span each and share a
                            // row; before an adapter is attached the type check fails and every
                            // position gets 1.
                            override fun getSpanSize(position: Int): Int =
                                    if (itemsRecycler.adapter?.getItemViewType(position) == SearchSuggestionsAdapter.ViewType.Title.ordinal) {
                                        2
                                    } else {
                                        1
                                    }
                        }
                    }
                } else {
                    LinearLayoutManager(context)
                }

    }

    fun bind(suggestions: List<Suggestion>) {
        // Deferring until layout means the adapter is attached only after the view has been
        // measured, even if bind is called earlier.
        doOnLayoutCompat {
            bindWhenMeasured(suggestions)
        }
    }

    private fun bindWhenMeasured(items: List<Suggestion>) {

        // Null both before the first bind and if some other adapter type is attached, and either
        // case builds a fresh adapter.
        val recyclerAdapter = itemsRecycler.adapter as? SearchSuggestionsAdapter

        if (recyclerAdapter == null) {
            itemsRecycler.adapter = SearchSuggestionsAdapter(items).apply {
                listener = object : SearchSuggestionsAdapter.Listener{
                    override fun onItemClicked(name: String, isHistoryItem: Boolean) {
                        clickedListener?.onItemClicked(name, isHistoryItem)
                    }

                    override fun onClearClicked() {
                        clickedListener?.onClearClicked()
                    }
                }
            }
        } else {
            // Reusing the adapter keeps the click forwarding that was wired on the first bind.
            recyclerAdapter.submitList(items)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }
}

/*
 * Shows a horizontal carousel of books and tells its listener when scrolling nears the end. Every
 * constructor injects dependencies before setting up layout and spacing. bind installs a new
 * BooksAdapter that receives this view's CompositeDisposable and both injected dependencies,
 * restores a saved scroll position and re-arms the end-of-list callback. handleScroll fires that
 * callback at most once per bind, and clear empties the shared CompositeDisposable.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.extenstions.getCellsUntilEnd
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.BooksAdapter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.view.decoration.HorizontalSpacesItemDecoration

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class BooksRowView : RecyclerView {

    @Inject
    lateinit var openBookHelper: OpenBookHelper

    @Inject
    lateinit var booksRepository: BooksRepository

    private val subscription = CompositeDisposable()
    /**
     * Gates onRecyclerViewAtTheEnd so it fires once; only bind sets it back to true.
     */
    private var canLoadMore = true

    var idObject: Any? = null

    private var booksRowListener: Listener? = null

    fun setBooksRowListener(listener: Listener?) {
        booksRowListener = listener
    }

    interface Listener {

        fun onRecyclerViewAtTheEnd()
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Must run before anything reads the lateinit fields, since bind passes them to the
        // adapter and reading them uninjected throws.
        PublicationsControllerComponent.getComponent().inject(this)

        layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.books_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)

        setPadding(edgePadding, 0, edgePadding, 0)

        clipToPadding = false

        addItemDecoration(HorizontalSpacesItemDecoration(cellSpacing))

        addOnScrollListener()
    }

    /**
     * state is normally the value getRecyclerState returned for an earlier bind; standout only
     * picks the background color.
     */
    fun bind(thumbnailSize: Point, items: List<HubItem>, standout: Boolean, onBookClick: (Book) -> (Unit), state: Parcelable?) {
        adapter = BooksAdapter(
                thumbnailSize,
                false,
                object : BooksAdapter.BooksListener {
                    // Intentionally empty; loading more is driven by scroll events instead.
                    override fun onBindItem(position: Int, itemCount: Int) {
                    }

                    override fun onBookClicked(book: Book) {
                        onBookClick.invoke(book)
                    }
                },
                subscription,
                openBookHelper,
                booksRepository
        ).apply {
            submitList(items)
        }

        // Applies the saved scroll position to the layout manager after the new adapter is set.
        layoutManager?.onRestoreInstanceState(state)

        // Re-arms the end-of-list callback for the newly bound items.
        canLoadMore = true

        setBackgroundColor(
                when {
                    standout -> ContextCompat.getColor(context, R.color.colorCarouselStandoutBackground)
                    else -> Color.TRANSPARENT
                }
        )
    }

    fun getRecyclerState(): Parcelable? {
        return layoutManager?.onSaveInstanceState()
    }

    /**
     * Only empties the container shared with the adapters; the adapter and the row listener stay
     * in place.
     */
    fun clear() {
        subscription.clear()
    }

    private fun addOnScrollListener() {
        // Both callbacks call handleScroll, so the check also runs when scrolling stops or starts,
        // not only while the list moves.
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                handleScroll(recyclerView)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                handleScroll(recyclerView)
            }
        })
    }

    /**
     * Negative counts are ignored. For example, with 3 cells left and canLoadMore true, the flag
     * flips and the listener is called; at 2 cells left nothing more happens until the next bind.
     * The flag is used up even when no listener is set.
     */
    private fun handleScroll(rv: RecyclerView) {
        with(rv.getCellsUntilEnd()) {
            when {
                this < 0 -> return
                this < 5 && canLoadMore -> {
                    canLoadMore = false
                    booksRowListener?.onRecyclerViewAtTheEnd()
                }
            }
        }
    }
}

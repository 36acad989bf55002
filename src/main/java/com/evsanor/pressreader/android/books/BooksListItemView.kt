/*
 * Shows one horizontal row section of a books catalogue, or a co-branding banner, inside a
 * LinearLayout. `bind` picks a per-type binder by the `BooksListItem` subclass; each binder sets
 * the header title and a "see all" click that builds a `NewspaperFilter`, then shares `bindBooks`
 * to feed the `BooksRowView`. `refresh` re-feeds the row with updated items and reuses the row's
 * own current recycler state. Every click, book tap and load-more request goes out through the
 * nullable `listener`. That listener is read when the event fires, so it can be set or replaced
 * after binding.
 */
package com.evsanor.pressreader.android.books

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.books.data.model.BooksListItem
import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BooksRowView

/**
 * All three constructors repeat the same inflation and view lookups, so a layout change must be
 * made in each of them.
 */
class BooksListItemView : LinearLayout {

    /**
     * Nullable; while it is null, clicks, book taps and load-more requests are dropped silently.
     */
    var listener: BooksListItemViewListener? = null

    private val booksHeaderView: View
    private val titleTextView: TextView
    private val seeAllTextView: TextView

    private val booksRowView: BooksRowView
    private val coBrandingBannerView: CoBrandingBannerView

    /**
     * Read fresh from the row on every access, not cached; `refresh` passes it back into the row.
     */
    val recyclerState: Parcelable?
        get() = this.booksRowView.getRecyclerState()


    constructor(context: Context) : super(context) {
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        this.booksHeaderView = view.findViewById(R.id.books_header)
        this.titleTextView = view.findViewById<TextView>(R.id.section_name).apply {
            // The typeface is cleared before the title text appearance is applied.
            typeface = null
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        this.seeAllTextView = view.findViewById(R.id.see_all)
        this.booksRowView = view.findViewById<BooksRowView>(R.id.books_row_view).apply {
            // Nested scrolling is turned off on the row.
            isNestedScrollingEnabled = false
        }
        this.coBrandingBannerView = view.findViewById(R.id.coBrandingBannerView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        this.booksHeaderView = view.findViewById(R.id.books_header)
        this.titleTextView = view.findViewById<TextView>(R.id.section_name).apply {
            typeface = null
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        this.seeAllTextView = view.findViewById(R.id.see_all)
        this.booksRowView = view.findViewById<BooksRowView>(R.id.books_row_view).apply {
            isNestedScrollingEnabled = false
        }
        this.coBrandingBannerView = view.findViewById(R.id.coBrandingBannerView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.view_books_catalog_item, this)
        this.booksHeaderView = view.findViewById(R.id.books_header)
        this.titleTextView = view.findViewById<TextView>(R.id.section_name).apply {
            typeface = null
            setTextAppearance(R.style.TextAppearance_AppCompat_Title)
        }
        this.seeAllTextView = view.findViewById(R.id.see_all)
        this.booksRowView = view.findViewById<BooksRowView>(R.id.books_row_view).apply {
            isNestedScrollingEnabled = false
        }
        this.coBrandingBannerView = view.findViewById(R.id.coBrandingBannerView)
    }


    /**
     * The `when` must stay exhaustive over the `BooksListItem` subclasses shown here; adding a
     * subclass needs a new branch and binder.
     */
    fun bind(booksListItem: BooksListItem, recyclerState: Parcelable?) {
        when (booksListItem) {
            is BooksListItem.Featured -> bindFeatured(booksListItem, recyclerState)
            is BooksListItem.NewReleases -> bindNewReleases(booksListItem, recyclerState)
            is BooksListItem.JustAdded -> bindJustAdded(booksListItem, recyclerState)
            is BooksListItem.MoreFromAuthor -> bindMoreFromAuthor(booksListItem, recyclerState)
            is BooksListItem.MoreFromCategory -> bindMoreByCategory(booksListItem, recyclerState)
            is BooksListItem.MoreFromSeries -> bindMoreFromSeries(booksListItem, recyclerState)
            is BooksListItem.Category -> bindCategory(booksListItem, recyclerState)
            is BooksListItem.CoBranding -> bindCoBranding(booksListItem)
        }
        // This runs after the branch for every item type, including `CoBranding`, so see-all
        // visibility always depends on the item count.
        seeAllTextView.visibility = getSeeAllVisibility(booksListItem)
    }

    /**
     * Unlike `bind`, this leaves the title, header and see-all handler untouched and only replaces
     * the row contents and its end-of-list listener. It hands back `recyclerState`, the row's own
     * current state, rather than a caller-supplied one.
     */
    fun refresh(updatedListItem: BooksListItem) {
        booksRowView.setBooksRowListener(object : BooksRowView.Listener {
            override fun onRecyclerViewAtTheEnd() {
                // The check uses `updatedListItem`, captured here, so load-more decisions follow
                // the latest data and not the item from the original `bind`.
                if (updatedListItem.hasMoreToLoad) {
                    listener?.loadMore(updatedListItem)
                }
            }
        })
        booksRowView.bind(
            thumbnailSize = getThumbnailSizePoint(),
            items = updatedListItem.items.map { HubItem.SingleBook(it) } + if (updatedListItem.hasMoreToLoad) listOf(
                HubItem.Loader
            ) else emptyList(),
            standout = false,
            onBookClick = { book: Book -> listener?.onBookClicked(book) },
            state = recyclerState,
        )
    }

    /**
     * Delegates entirely to the row.
     */
    fun clear() {
        booksRowView.clear()
    }

    /**
     * Banner path: only the banner is shown and the header and row are hidden. No see-all click
     * handler is set here, so any handler from an earlier bind stays attached.
     */
    private fun bindCoBranding(booksListItem: BooksListItem.CoBranding) {
        coBrandingBannerView.bind(booksListItem.coBrandingConfigurationItem)
        coBrandingBannerView.toVisible()
        booksHeaderView.toGone()
        booksRowView.toGone()
    }

    /**
     * The filter label and the visible title come from the same string resource, so the
     * destination screen shows the same heading.
     */
    private fun bindFeatured(featured: BooksListItem.Featured, recyclerState: Parcelable?) {
        titleTextView.text = context.getString(R.string.featured)
        booksHeaderView.toVisible()
        bindBooks(featured, recyclerState)
        seeAllTextView.setOnClickListener {
            listener?.onSeeAllClicked(
                createBooksFilter(
                    context.getString(R.string.featured),
                    NewspaperFilter.BooksFilter(type = NewspaperFilter.BooksFilter.Type.FEATURED)
                )
            )
        }
        // `bindBooks` already makes this call; the repeat after the click handler does not change
        // the result.
        coBrandingBannerView.toGone()
    }

    private fun bindNewReleases(newReleases: BooksListItem.NewReleases, recyclerState: Parcelable?) {
        titleTextView.text = context.getString(R.string.new_releases)
        booksHeaderView.toVisible()
        bindBooks(newReleases, recyclerState)
        seeAllTextView.setOnClickListener {
            listener?.onSeeAllClicked(
                createBooksFilter(
                    context.getString(R.string.new_releases),
                    NewspaperFilter.BooksFilter(type = NewspaperFilter.BooksFilter.Type.NEWS_RELEASES)
                )
            )
        }
        coBrandingBannerView.toGone()
    }

    private fun bindJustAdded(justAdded: BooksListItem.JustAdded, recyclerState: Parcelable?) {
        titleTextView.text = context.getString(R.string.just_added)
        booksHeaderView.toVisible()
        bindBooks(justAdded, recyclerState)
        seeAllTextView.setOnClickListener {
            listener?.onSeeAllClicked(
                createBooksFilter(
                    context.getString(R.string.just_added),
                    NewspaperFilter.BooksFilter(type = NewspaperFilter.BooksFilter.Type.JUST_ADDED)
                )
            )
        }
        coBrandingBannerView.toGone()
    }

    /**
     * The title is the raw category name with no format string. "See all" uses type ALL narrowed
     * by `categoryId`.
     */
    private fun bindCategory(category: BooksListItem.Category, recyclerState: Parcelable?) {
        titleTextView.text = category.bookCategory.name
        booksHeaderView.toVisible()
        bindBooks(category, recyclerState)
        seeAllTextView.setOnClickListener {
            listener?.onSeeAllClicked(
                createBooksFilter(
                    category.bookCategory.name,
                    NewspaperFilter.BooksFilter(
                        type = NewspaperFilter.BooksFilter.Type.ALL,
                        categoryId = category.bookCategory.id
                    )
                )
            )
        }
        coBrandingBannerView.toGone()
    }

    private fun bindMoreFromAuthor(
        moreFromAuthor: BooksListItem.MoreFromAuthor,
        recyclerState: Parcelable?
    ) {
        // A null contributor name becomes empty text. That value feeds both the formatted title
        // and the filter label.
        val contributorName = moreFromAuthor.bookContributor.name ?: ""
        titleTextView.text =
            context.getString(R.string.more_by_author_format, contributorName)
        booksHeaderView.toVisible()
        bindBooks(moreFromAuthor, recyclerState)
        seeAllTextView.setOnClickListener {
            listener?.onSeeAllClicked(
                createBooksFilter(
                    contributorName,
                    NewspaperFilter.BooksFilter(
                        type = NewspaperFilter.BooksFilter.Type.ALL,
                        contributorRole = "A01",
                        contributorId = moreFromAuthor.bookContributor.id
                    )
                )
            )
        }
        coBrandingBannerView.toGone()
    }

    /**
     * Same filter as `bindCategory` (type ALL plus `categoryId`), but the title is wrapped in the
     * `more_genre_format` string.
     */
    private fun bindMoreByCategory(
        category: BooksListItem.MoreFromCategory,
        recyclerState: Parcelable?
    ) {
        val categoryName = category.bookCategory.name
        titleTextView.text =
            context.getString(R.string.more_genre_format, categoryName)
        booksHeaderView.toVisible()
        bindBooks(category, recyclerState)
        seeAllTextView.setOnClickListener {
            listener?.onSeeAllClicked(
                createBooksFilter(
                    categoryName,
                    NewspaperFilter.BooksFilter(
                        type = NewspaperFilter.BooksFilter.Type.ALL,
                        categoryId = category.bookCategory.id
                    )
                )
            )
        }
        coBrandingBannerView.toGone()
    }

    private fun bindMoreFromSeries(series: BooksListItem.MoreFromSeries, recyclerState: Parcelable?) {
        // The series title labels the filter only; the visible header uses the fixed
        // `more_from_series` string instead.
        val categoryName = series.bookSeries.title
        titleTextView.text = context.getString(R.string.more_from_series)
        booksHeaderView.toVisible()
        bindBooks(series, recyclerState)
        seeAllTextView.setOnClickListener {
            listener?.onSeeAllClicked(
                createBooksFilter(
                    categoryName,
                    NewspaperFilter.BooksFilter(
                        type = NewspaperFilter.BooksFilter.Type.ALL,
                        seriesId = series.bookSeries.id
                    )
                ),
            )
        }
        coBrandingBannerView.toGone()
    }

    /**
     * Items are built by mapping each book to a `SingleBook` and appending one `Loader` when
     * `hasMoreToLoad` is true. For example, 5 books with more to load give 6 row items, the last
     * being the loader.
     */
    private fun bindBooks(booksListItem: BooksListItem, recyclerState: Parcelable?) {
        booksRowView.setBooksRowListener(object : BooksRowView.Listener {
            override fun onRecyclerViewAtTheEnd() {
                // The listener is re-registered on every bind, so the end-of-list callback refers
                // to the item currently bound. A recycled view does not request more for an old
                // item.
                if (booksListItem.hasMoreToLoad) {
                    listener?.loadMore(booksListItem)
                }
            }
        })
        booksRowView.bind(
            thumbnailSize = getThumbnailSizePoint(),
            items = booksListItem.items.map { HubItem.SingleBook(it) } + if (booksListItem.hasMoreToLoad) listOf(
                HubItem.Loader
            ) else emptyList(),
            standout = false,
            onBookClick = { book: Book -> listener?.onBookClicked(book) },
            state = recyclerState,
        )
        booksRowView.toVisible()
        coBrandingBannerView.toGone()
    }

    /**
     * Estimates how many cells fit across the usable screen width and shows "see all" only when
     * the item count reaches that many plus one. The division is integer. Example: width 1080 px,
     * cell 100 px, spacing 8 px gives 1080 / 108 = 10, so maxItems is 11 and 11 or more items make
     * it VISIBLE. With an empty list it is always GONE.
     */
    private fun getSeeAllVisibility(bookListItem: BooksListItem): Int {
        val maxItems =
            GlobalConfiguration.getAppUsableScreenSize(context).x / (this.context.resources.getDimensionPixelOffset(
                R.dimen.publications_publication_cell_width
            ) + this.resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)) + 1
        return if (bookListItem.items.size >= maxItems) View.VISIBLE else View.GONE
    }

    /**
     * Thumbnail size comes straight from the publication cell dimensions as (width, height), the
     * same width used in the see-all calculation.
     */
    private fun getThumbnailSizePoint(): Point {
        val thumbnailHeight =
            this.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
        val thumbnailWidth =
            this.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

        return Point(thumbnailWidth, thumbnailHeight)
    }

    /**
     * Callbacks this view raises: "see all" with a ready filter, a tapped book, and a request to
     * load more for a list item.
     */
    interface BooksListItemViewListener {
        fun onSeeAllClicked(filter: NewspaperFilter)
        fun onBookClicked(book: Book)
        fun loadMore(booksListItem: BooksListItem)
    }
}

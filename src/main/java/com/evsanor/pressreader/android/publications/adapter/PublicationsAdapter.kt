/*
 * Shows a publications hub as one vertical RecyclerView list, turning a list of HubItemView
 * entries into typed rows. submitSections first splits every PublicationsGrid into fixed-width
 * PublicationsRow items, then hands the list to the diffing base adapter. getItemViewType passes
 * each item's type to onCreateViewHolder, which builds an empty view for that type;
 * onBindViewHolder casts the holder's view back to that class and fills it from the item and the
 * view model. Scroll positions of nested horizontal lists are kept in a map keyed by filter
 * objects: they are saved when views are recycled, restored on the next bind, and dropped by
 * clearStates. User actions from the row views go to one optional Listener set by the host.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.hotzone.ui.HotspotBannerView
import com.evsanor.pressreader.android.di.PublicationsControllerComponent
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.featuredContentToHubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.BooksRowView
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsRowView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.vm.PublicationsHubViewModel
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.utils.extensions.dpToPixel
import com.evsanor.pressreader.android.view.AdWrapper
import com.evsanor.pressreader.android.view.PRListAdapter
import javax.inject.Inject

/**
 * The view model supplies the thumbnail and category image URLs read during binding, and
 * DiffCallback decides which items changed between submitted lists.
 */
class PublicationsAdapter(private val publicationsViewModel: PublicationsHubViewModel) :
    PRListAdapter<HubItemView<*>, PublicationsAdapter.ItemViewHolder>(
        DiffCallback
    ) {

    /**
     * Filled by the field injection in init, so it is set before any AdBanner bind reads it.
     */
    @Inject
    lateinit var advertisementViewBuilder: AdvertisementFramework

    /**
     * Maps a filter object taken from an item to the saved state of that item's inner recycler.
     * Lookups depend on the filter's equals and hashCode, and a missing or null entry means the
     * view starts with no saved position.
     */
    private val recyclersStates = mutableMapOf<Any, Parcelable?>()

    /**
     * Every callback below calls it with ?., so while it is null, clicks are dropped without
     * error.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Passed as the first argument when publication rows are bound, and it starts at 0. Setting it
     * does not rebind anything by itself, so updatePublicationsRows is the way to refresh rows
     * that are already shown.
     */
    var contentWidth = 0

    init {
        // Injection runs on construction, before the adapter can create or bind any view.
        PublicationsControllerComponent.getComponent().inject(this)
    }


    /**
     * A null list is passed on unchanged. Any other list has its grids split into rows, using the
     * column count read from this context's resources.
     */
    fun submitSections(list: List<HubItemView<*>>?, context: Context) {
        val transformedList = if (list == null) list else transformList(list, context)
        super.submitList(transformedList)
    }

    /**
     * Example: with a column count of 3, a grid of 7 publications gives starts 0, 3 and 6, so
     * sublists [0,3), [3,6) and [6,7): rows of 3, 3 and 1. An empty grid adds no rows. A column
     * count of 0 would make the step invalid, and the range throws. Each row copies the haveIssues
     * and linked-service rules used for PublicationsSection.
     */
    private fun transformList(list: List<HubItemView<*>>, context: Context): List<HubItemView<*>> {
        val transformedList = mutableListOf<HubItemView<*>>()
        for (item in list) {
            if (item is HubItemView.PublicationsGrid) {
                val cellsCount = context.resources
                    .getInteger(R.integer.publications_column_count)
                // Split the grid into rows of cellsCount publications each
                for (start in 0 until item.items.size step cellsCount) {
                    val end = minOf(start + cellsCount, item.items.size)
                    transformedList += HubItemView.PublicationsRow(
                        item.items.subList(start, end),
                        item.filter.cid != null || item.haveIssues,
                        item.filter.path.startsWith("linked_service.")
                    )
                }
                // The grid itself is replaced by its rows and never reaches the adapter.
                continue
            }
            transformedList += item
        }
        return transformedList
    }

    /**
     * The value must match one of the Type constants handled in onCreateViewHolder, or the item
     * gets a header view.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    fun getItemAt(position: Int): HubItemView<*> {
        return getItem(position)
    }

    /**
     * Only the view is built here, and data is attached in onBindViewHolder. Neither
     * PublicationsHeader nor TextHeader has a case of its own, so both depend on the else branch
     * to get the PublicationsHeaderView their bind branches cast to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view: ViewGroup
        when (viewType) {
            HubItemView.PublicationsSection.Type -> {
                view = PublicationsSectionView(parent.context, null)
                view.itemsRecycler.isNestedScrollingEnabled = false
            }
            HubItemView.FeaturedPublications.Type -> {
                view = PublicationsFeaturedView(parent.context, null)
                view.itemsRecycler.isNestedScrollingEnabled = false
            }
            HubItemView.Filters.Type -> {
                view = FilterButtonsView(parent.context, null)
                view.setNestedScrollingEnabled(false)
            }
            HubItemView.Categories.Type -> {
                view = CategoriesView(parent.context, null)
                view.setNestedScrollingEnabled(false)
            }
            HubItemView.FeaturedPublicationsHeader.Type -> {
                view = FeaturedPublicationsHeaderView(parent.context, null)
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, the same params used
                // for the other full-width rows below.
                view.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            }
            HubItemView.BannerSection.Type -> {
                view = BannersView(parent.context, null)
                // Set once at creation because it only forwards to the adapter's listener field,
                // which is read at click time, so a later setListener still takes effect for these
                // banners.
                view.setListener(object : BannersView.Listener {
                    override fun onBookBannerClicked() {
                        // A books banner click is reported as a see-all request carrying a books
                        // filter.
                        val filter = HubItem.NewspaperFilter(createBooksFilter())
                        listener?.onSeeAllClicked(filter)
                    }

                    override fun onBrazeBannerClicked(id: String, url: String) {
                        listener?.onBrazeBannerClicked(id, url)
                    }
                })
            }
            HubItemView.PublicationsRow.Type -> {
                view = PublicationsRowView(parent.context, null)
                view.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            }
            HubItemView.Books.Type -> {
                view = BooksRowView(parent.context, null).apply {
                    isNestedScrollingEnabled = false
                    layoutParams = RecyclerView.LayoutParams(-1, -2)
                }
            }
            // Left empty here; each AdBanner bind puts a new banner into it.
            HubItemView.AdBanner.Type -> view = AdWrapper(parent.context)
            HubItemView.FeaturedContentRow.Type -> {
                view = PublicationsFeaturedView(parent.context, null, true)
                view.itemsRecycler.isNestedScrollingEnabled = false
            }
            HubItemView.CoBranding.Type -> view = CoBrandingBannerView(parent.context).apply {
                layoutParams = (RecyclerView.LayoutParams(-1, -2)).apply {
                    // Gives the co-branding banner 16dp side margins, converted to pixels for the
                    // current density.
                    val horizontalMargin = context.dpToPixel(16).toInt()
                    setMargins(horizontalMargin, 0, horizontalMargin, 0)
                }
            }
            HubItemView.HotspotBanner.Type -> view = HotspotBannerView(parent.context)
            else -> {
                view = PublicationsHeaderView(parent.context, null)
                view.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            }
        }
        return ItemViewHolder(view)
    }

    /**
     * Each branch casts itemView to the class onCreateViewHolder built for that type, so the type
     * and the class must stay paired or the cast throws. HotspotBanner items have no branch, so
     * their view stays as created.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        when (item) {
            is HubItemView.PublicationsSection -> {
                val view = holder.itemView as PublicationsSectionView
                val filter = item.filter
                // Tags the view with its filter so onViewRecycled can save its recycler state
                // under the same key used for the lookup below.
                view.idObject = filter
                view.haveIssues = item.filter.cid != null || item.haveIssues
                // A section counts as linked when its filter path has the linked_service. prefix
                // or its mode is Favorites.
                view.isLinkedService =
                    (item.filter.path.startsWith("linked_service.")) || item.filter.mode == NewspaperFilter.Mode.Favorites
                view.bind(
                    item.items.toHubItemViewPublications(),
                    publicationsViewModel.thumbnailUrl.orEmpty(),
                    recyclersStates[filter],
                    item.filter.mode
                )
            }
            is HubItemView.FeaturedPublications -> {
                val view = holder.itemView as PublicationsFeaturedView
                val filter = item.filter
                view.idObject = filter
                view.haveIssues = item.haveIssues
                view.bind(
                    item.items.toHubItemViewPublications(),
                    publicationsViewModel.thumbnailUrl.orEmpty(),
                    recyclersStates[filter],
                    item.filter.mode
                )
            }
            is HubItemView.Categories -> {
                val view = holder.itemView as CategoriesView
                // New listener objects are made on every bind; each one only forwards to the
                // adapter's current listener.
                view.setListener(object : CategoriesView.Listener {
                    override fun onCategoryClicked(category: Category, filter: NewspaperFilter?) {
                        listener?.onCategoryClicked(category, filter)
                    }
                })
                view.bind(item.items, publicationsViewModel.categoriesImageUrl)
            }
            is HubItemView.Filters -> {
                val view = holder.itemView as FilterButtonsView
                view.bind(item.items)
                view.setListener(object : FilterButtonsView.Listener {
                    override fun onItemClick(item: LocalStoreFilterAdapter.Item, itemView: View) {
                        listener?.onFilterClicked(item, itemView)
                    }
                })
            }
            is HubItemView.PublicationsHeader -> {
                val view = holder.itemView as PublicationsHeaderView
                view.bind(
                    item.title,
                    item.needShowSeeAll,
                    item.new,
                    item.standout
                )
                view.setListener(object : PublicationsHeaderView.Listener {
                    override fun onSeeAllClicked() {
                        // The lambda captures this bound item, so a rebind with a new item also
                        // replaces what See All reports.
                        listener?.onSeeAllClicked(item.firstItem())
                    }
                })
            }
            is HubItemView.FeaturedPublicationsHeader -> {
                val view = holder.itemView as FeaturedPublicationsHeaderView
                view.bind(item.featuredTitle, item.title, item.needShowSeeAll)
                view.setListener(object : FeaturedPublicationsHeaderView.Listener {
                    override fun onSeeAllClicked() {
                        listener?.onSeeAllClicked(item.firstItem())
                    }
                })
            }
            is HubItemView.TextHeader -> {
                val view = holder.itemView as PublicationsHeaderView
                // Text headers reuse PublicationsHeaderView with only the text from firstItem().
                view.bind(item.firstItem().text)
            }
            is HubItemView.PublicationsRow -> {
                val view = holder.itemView as PublicationsRowView
                // Read from the same resource that transformList used to split the grid, so the
                // cell count matches the number of items in each row.
                val cellsCount =
                    view.resources.getInteger(R.integer.publications_column_count)
                view.isLinkedService = item.isLinkedService
                view.haveIssues = item.haveIssues
                view.bind(
                    contentWidth,
                    item.items,
                    cellsCount,
                    publicationsViewModel.thumbnailUrl.orEmpty()
                )
            }
            is HubItemView.Books -> {
                val view = holder.itemView as BooksRowView
                val bookCellHeight = view.context.resources
                    .getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val bookCellWidth = view.context.resources
                    .getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
                // The book thumbnail size comes from the publication cell dimensions, as width by
                // height in pixels.
                val thumbSize = Point(bookCellWidth, bookCellHeight)
                view.idObject = item.filter
                view.bind(
                    thumbSize,
                    item.items,
                    item.standout,
                    { book: Book ->
                        listener?.onBookClicked(
                            book
                        )
                    },
                    recyclersStates[item.filter]
                )
                // Asks for more books only while the bound item says more exist, passing its
                // continuation token. The captured item is replaced on each rebind, so the newest
                // token is used.
                view.setBooksRowListener(object : BooksRowView.Listener {
                    override fun onRecyclerViewAtTheEnd() {
                        if (item.hasToLoadMore) {
                            listener?.loadMoreBooks(item.continuationToken)
                        }
                    }
                })
            }
            is HubItemView.AdBanner -> {
                val group = holder.itemView as ViewGroup
                // A new banner view is built on every bind, even when the same ad item is bound
                // again.
                val banner = advertisementViewBuilder.buildBanner(group.context, item.adItem)
                // Every bind replaces any banner already in the wrapper with the new one.
                group.removeAllViews()
                group.addView(banner)
            }
            is HubItemView.BannerSection -> {
                val view = holder.itemView as BannersView
                // Nested scrolling for banners is turned off at bind time instead of at creation.
                view.setNestedScrollingEnabled(false)
                view.bind(item.items)
            }
            is HubItemView.FeaturedContentRow -> {
                val view = holder.itemView as PublicationsFeaturedView
                val filter = item.filter
                view.idObject = filter
                view.haveIssues = item.haveIssues
                view.bind(
                    item.items.featuredContentToHubItemView(),
                    publicationsViewModel.thumbnailUrl.orEmpty(),
                    recyclersStates[filter],
                    item.filter.mode
                )
            }
            is HubItemView.CoBranding -> {
                val view = holder.itemView as CoBrandingBannerView
                // Tablets get the catalog tablet style; every other device uses the default style.
                val whichStyle =
                    if (GlobalConfiguration.isTablet()) CoBrandingBannerView.Style.TABLET_CATALOG else CoBrandingBannerView.Style.DEFAULT
                view.bind(item.coBrandingConfigurationItem, whichStyle)
            }
        }
    }

    /**
     * Before a view is reused, section and book rows save their inner recycler state under their
     * idObject, and then each of these rows, including plain publication rows, is cleared. Other
     * view types keep their content until the next bind overwrites it.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        val view = holder.view
        if (view is PublicationsSectionView) {
            view.idObject?.let { recyclersStates.put(it, view.getRecyclerState()) }
            view.clear()
        } else if (view is PublicationsRowView) {
            view.clear()
        } else if (view is BooksRowView) {
            view.idObject?.let { recyclersStates.put(it, view.getRecyclerState()) }
            view.clear()
        }
    }

    /**
     * Holds the created view as view, which is the same object as itemView.
     */
    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    /**
     * Notifies each run of consecutive PublicationsRow items as one range change. Example: for
     * Header, Row, Row, Header, Row, the run from 1 ends at index 3, giving (1, 2). The run still
     * open at the end gives (4, 1) after the loop. A list with no rows sends nothing.
     */
    fun updatePublicationsRows() {
        var startIndex = -1
        for (i in 0 until itemCount) {
            val item = getItem(i)
            if (item is HubItemView.PublicationsRow) {
                if (startIndex == -1) startIndex = i
            } else if (startIndex != -1) {
                notifyItemRangeChanged(startIndex, i - startIndex)
                startIndex = -1
            }
        }
        if (startIndex != -1) {
            notifyItemRangeChanged(startIndex, itemCount - startIndex)
        }
    }

    /**
     * Refreshes the first four positions only when the list has 4 to 6 items; any other count
     * sends no notification.
     */
    fun updateTopRows() {
        if (itemCount in 4..6) {
            notifyItemRangeChanged(0, 4)
        }
    }

    /**
     * After this, the next binds find no saved state and inner lists start from their default
     * position.
     */
    fun clearStates() {
        recyclersStates.clear()
    }

    /**
     * Callbacks the host implements; the adapter forwards clicks and load-more requests from its
     * row views to it.
     */
    interface Listener {
        fun onFilterClicked(filter: LocalStoreFilterAdapter.Item, view: View?)
        fun onCategoryClicked(category: Category, filter: NewspaperFilter?)
        fun onSeeAllClicked(filter: HubItem.NewspaperFilter)
        fun onBookClicked(book: Book)
        /**
         * The token is the one carried by the Books item that reached its end, and it may be null.
         */
        fun loadMoreBooks(continuationToken: String?)
        fun onBrazeBannerClicked(id: String, url: String)
    }

    companion object {
        /**
         * Exposed as a static field for Java callers and passed to the base adapter in the class
         * header.
         */
        @JvmStatic
        val DiffCallback: DiffUtil.ItemCallback<HubItemView<*>> =
            object : DiffUtil.ItemCallback<HubItemView<*>>() {
                // Items count as the same entry when equalsByIds matches them, which lets a
                // changed item be rebound in place instead of being removed and inserted.
                override fun areItemsTheSame(
                    oldCellInfo: HubItemView<*>,
                    newCellInfo: HubItemView<*>
                ): Boolean {
                    return oldCellInfo.equalsByIds(newCellInfo)
                }

                override fun areContentsTheSame(
                    oldCellInfo: HubItemView<*>,
                    newCellInfo: HubItemView<*>
                ): Boolean {
                    // Uses the item's own equals, so an item that stays equal after a new submit
                    // is not rebound.
                    return oldCellInfo == newCellInfo
                }
            }
    }

}

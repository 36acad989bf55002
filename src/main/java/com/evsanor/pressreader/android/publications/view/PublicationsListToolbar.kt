/*
 * Builds a toolbar for a publications list that shows the filter's title, an optional
 * book-category button and a popup menu for sorting and view mode. A bind call sets the titles and
 * rebuilds the menu items into actionMenuData. Tapping the tools icon opens a popup whose adapter
 * reads that same list. Choosing a menu entry dismisses the popup, updates the filter's sort or
 * the local mode, rebuilds the menu so the checked entry moves, and reports the choice to the
 * details listener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.localstore.ViewMode
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.events.FilterBookCategoryEvent
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.vm.FilterableViewModel
import com.evsanor.pressreader.android.view.ListPopupWindowEx
import com.evsanor.pressreader.android.view.WebContentType
import com.evsanor.pressreader.android.view.listview.CommonListItem
import com.evsanor.pressreader.android.view.listview.RadioListItemBaseAdapter

class PublicationsListToolbar(context: Context, attrs: AttributeSet?) :
    PublicationsToolbar(context, attrs) {

    override val isBackIconHidden: Boolean = false
    override var isSearchViewVisible: Boolean = false
    /**
     * Nothing in this class sets this to true, so it alone decides whether updateContextMenu can
     * show the tools icon.
     */
    private var isToolsMenuEnabled: Boolean = false

    /**
     * Shared with each popup's adapter and refilled in place by updateContextMenu, so a popup
     * opened later sees the current selections.
     */
    private val actionMenuData = ArrayList<CommonListItem>()

    /**
     * Holds the most recently shown popup so a menu item's click handler can dismiss it before
     * acting.
     */
    private var actionWindow: ListPopupWindowEx? = null

    /**
     * Starts as Grid and changes only through the view-mode menu entries, not from the filter.
     */
    private var mode: ViewMode = ViewMode.Grid

    private var backClickListener: (() -> Unit)? = null

    /**
     * Renaming the setter keeps it from clashing on the JVM with setDetailsListener, which has the
     * same signature.
     */
    @set:JvmName("assignDetailsListener")
    var detailsListener: Listener?
        get() = listener as? Listener
        set(value) {
            // The stored listener is read back as a Listener only when it is one. Otherwise the
            // getter returns null.
            listener = value
        }

    fun setDetailsListener(listener: Listener?) {
        detailsListener = listener
    }

    override fun init() {
        titleOffsetX = context.resources.getDimension(R.dimen.publications_title_offset_x)

        toolbarTools.setNavigationOnClickListener {
            backClickListener?.invoke()
        }

        // Each tap builds and shows a new themed popup anchored to the icon, and replaces
        // actionWindow with it.
        findViewById<View>(R.id.icon_tools).apply {
            setOnClickListener {
                with(ListPopupWindowEx.createThemed(this@PublicationsListToolbar.context)) {
                    setAdapter(RadioListItemBaseAdapter(this@PublicationsListToolbar.context, actionMenuData))
                    anchorView = this@apply
                    show()
                    actionWindow = this
                }
            }
        }
    }

    fun setOnBackClickListener(listener: (() -> Unit)) {
        backClickListener = listener
    }

    override fun bind(
        model: FilterableViewModel,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regions: RegionsInfo?,
        topLevelFiltersList: List<LocalStoreFilterAdapter.Item>?,
        webContentType: WebContentType?,
        customCategories: List<Category>?,
        bookCategories: List<BookCategory>,
        hideFilters: Boolean
    ) {
        super.bind(
            model,
            filter,
            countries,
            categories,
            languages,
            regions,
            topLevelFiltersList,
            webContentType,
            customCategories,
            bookCategories,
            hideFilters,
        )
        // Passes an empty book-category list, so this path never shows the book-category button,
        // even when the caller supplied categories.
        bind(model, filter, emptyList(), webContentType)
    }

    fun bind(
        model: FilterableViewModel,
        filter: NewspaperFilter,
        bookCategories: List<BookCategory>,
        webContentType: WebContentType? = null
    ) {
        // isAlwaysCollapsed and forceCollapsed come from the base toolbar; the collapse is applied
        // again on every bind.
        if (isAlwaysCollapsed) {
            forceCollapsed()
        }

        toolbarTitle.text = filter.title

        // The fixed title gets the same text as the main title, so the two stay in step whatever
        // layout state is shown.
        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text = filter.title

        updateContextMenu(filter)

        // Only callers of the four-argument bind with a non-empty list reach this point; the
        // filters row is then indented by the edge padding.
        if (bookCategories.isNotEmpty()) {
            findViewById<View>(R.id.filters).setPadding(
                resources.getDimensionPixelOffset(R.dimen.publications_edge_padding),
                0,
                0,
                0
            )
            showCategoriesButton(model, filter, bookCategories)
        }

        // The banner loads only in that app build and only when a content type is given.
        if (ServiceLocator.getInstance().appConfiguration.appBuild.isKyoskoymas && webContentType != null) {
            webViewBanner.loadPageContent(webContentType)
        }
    }

    private fun showCategoriesButton(
        model: FilterableViewModel,
        filter: NewspaperFilter,
        bookCategories: List<BookCategory>
    ) {
        // Hides the five other filter buttons, so the book-category button is the only filter
        // shown.
        categoriesButton.visibility = View.GONE
        countriesButton.visibility = View.GONE
        languagesButton.visibility = View.GONE
        regionsButton.visibility = View.GONE
        customCategoriesButton.visibility = View.GONE

        bookCategoriesButton.visibility = View.VISIBLE
        // The non-null assertion fails if the click arrives with a null view.
        bookCategoriesButton.setOnClickListener { v ->
            model.filterEvent.value = FilterBookCategoryEvent(filter, bookCategories, v!!)
            // Resets the value right after posting it, so the event does not stay as the held
            // value.
            model.filterEvent.value = null
        }
    }

    /**
     * Rebuilds the menu from scratch on each call. With sorting and view modes both enabled this
     * gives 7 items (a header plus 3 sorts, then a header plus 2 modes). With only sorting it
     * gives 4.
     */
    private fun updateContextMenu(filter: NewspaperFilter) {
        actionMenuData.clear()
        if (supportSorting()) {
            addSortingMenuOptions(filter)
        }

        if (supportViewModes()) {
            addViewModeMenuOptions(filter)
        }

        // Hides the icon when the menu would be empty, even if the tools menu is enabled.
        findViewById<View>(R.id.icon_tools).visibility =
            if (isToolsMenuEnabled && actionMenuData.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun addSortingMenuOptions(filter: NewspaperFilter) {
        // Section header item
        actionMenuData.add(CommonListItem(1, 0, context.getString(R.string.sorting), null, null))

        // The checked state is taken from filter.sort at build time, so exactly one sort entry is
        // checked when the sort is Title, Rate or Date.
        actionMenuData.add(CommonListItem(
            0,
            R.drawable.am_sorting_alphabet,
            context.getString(R.string.sort_alphabet),
            null,
            filter.sort == NewspaperFilter.SortType.Title,
            { _, _, _ ->
                actionWindow?.dismiss()

                // Changes the shared filter object itself, so the listener receives the same
                // filter with its sort updated.
                filter.sort = NewspaperFilter.SortType.Title
                // Rebuilds the items so that the next popup shows the new checked entry.
                updateContextMenu(filter)

                detailsListener?.onSortChanged(filter)
            }
        ))

        actionMenuData.add(CommonListItem(
            0,
            R.drawable.am_sorting_popular,
            context.getString(R.string.most_popular),
            null,
            filter.sort == NewspaperFilter.SortType.Rate,
            { _, _, _ ->
                actionWindow?.dismiss()

                filter.sort = NewspaperFilter.SortType.Rate
                updateContextMenu(filter)

                detailsListener?.onSortChanged(filter)
            }

        ))

        actionMenuData.add(CommonListItem(
            0,
            R.drawable.ic_sorting_recent_black_24dp,
            context.getString(R.string.most_current),
            null,
            filter.sort == NewspaperFilter.SortType.Date,
            { _, _, _ ->
                actionWindow?.dismiss()

                filter.sort = NewspaperFilter.SortType.Date
                updateContextMenu(filter)

                detailsListener?.onSortChanged(filter)
            }
        ))
    }

    /**
     * The checked entry follows the toolbar's own mode field, which starts as Grid.
     */
    private fun addViewModeMenuOptions(filter: NewspaperFilter) {
        // Section header item
        actionMenuData.add(CommonListItem(1, 0, context.getString(R.string.view), null, null))

        actionMenuData.add(CommonListItem(
            0,
            R.drawable.am_view_list,
            context.getString(R.string.list),
            null,
            mode == ViewMode.List,
            { _, _, _ ->
                actionWindow?.dismiss()

                mode = ViewMode.List
                updateContextMenu(filter)

                // Reports the new mode after the menu has been rebuilt.
                detailsListener?.onViewModeChanged(ViewMode.List)
            }
        ))

        actionMenuData.add(CommonListItem(
            0,
            R.drawable.am_view_grid,
            context.getString(R.string.grid),
            null,
            mode == ViewMode.Grid,
            { _, _, _ ->
                actionWindow?.dismiss()

                mode = ViewMode.Grid
                updateContextMenu(filter)

                detailsListener?.onViewModeChanged(ViewMode.Grid)
            }
        ))
    }

    /**
     * A resource flag, so whether view modes appear can vary by resource configuration.
     */
    private fun supportViewModes(): Boolean =
        resources.getBoolean(R.bool.publications_details_show_view_modes)

    private fun supportSorting(): Boolean =
        resources.getBoolean(R.bool.publications_details_show_sorting)

    /**
     * Adds sort and view-mode callbacks to the base toolbar listener; a stored listener of only
     * the base type gets neither of them.
     */
    interface Listener : PublicationsToolbar.Listener {
        fun onSortChanged(filter: NewspaperFilter)
        fun onViewModeChanged(mode: ViewMode)
    }
}

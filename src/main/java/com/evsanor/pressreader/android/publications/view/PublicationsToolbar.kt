/*
 * Collapsing app bar for the catalog screens. It inflates the toolbar layout into itself, inflates
 * the filter bar into the expanded toolbar area and adds a web banner. Callers bind it to a
 * FilterableViewModel and a NewspaperFilter. A filter button is shown only when its list has
 * entries, and a tap publishes a filter event through the view model's filterEvent. The last bound
 * filter is kept so that the search icon can pass it to the listener. Subclasses change behaviour
 * through the open properties and the init hook, and adjustView applies those properties to the
 * views.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.publications.databinding.PublicationToolbarBinding
import com.evsanor.pressreader.android.publications.databinding.PublicationsFiltersBinding
import com.evsanor.pressreader.android.publications.events.FilterCategoriesEvent
import com.evsanor.pressreader.android.publications.events.FilterCountriesEvent
import com.evsanor.pressreader.android.publications.events.FilterCustomCategoriesEvent
import com.evsanor.pressreader.android.publications.events.FilterEvent
import com.evsanor.pressreader.android.publications.events.FilterLanguagesEvent
import com.evsanor.pressreader.android.publications.events.FilterRegionInfoEvent
import com.evsanor.pressreader.android.publications.events.FilterTopLevelEvent
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.publications.vm.FilterableViewModel
import com.evsanor.pressreader.android.view.WebContentType
import com.evsanor.pressreader.android.view.WebViewerLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * Collapsing toolbar of the catalog screens (publication_toolbar) with the filter bar
 * (publications_filters) under its title. [bind] shows a filter button for each non-empty filter
 * list; a tap on one posts the matching FilterEvent on the view model (and clears it again), the
 * search icon reports to [Listener.onSearchClicked]. Subclasses finish their setup in [init].
 */
open class PublicationsToolbar(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {

    interface Listener {
        fun onSearchClicked(filter: NewspaperFilter)
    }

    /**
     * The JvmName keeps the generated setter from clashing with setListener below, which has the
     * same JVM signature; both store the same property.
     */
    @set:JvmName("assignListener")
    var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The catalog root hides the back arrow; screens that open from it show one.
     */
    open val isBackIconHidden: Boolean = true

    /**
     * Read only by adjustView, where it shows or hides the search field container.
     */
    open var isSearchViewVisible: Boolean = false

    /**
     * When set, every bind collapses the toolbar again.
     */
    var isAlwaysCollapsed: Boolean = false

    /**
     * Horizontal shift of the title when the back arrow is shown.
     */
    protected var titleOffsetX: Float = 0f

    /**
     * Attached to this app bar at construction. The filter bar below is inflated into its
     * expandedToolbar, so this initializer must run first.
     */
    private val toolbarBinding: PublicationToolbarBinding =
        PublicationToolbarBinding.inflate(LayoutInflater.from(context), this, true)
    private val filtersBinding: PublicationsFiltersBinding =
        PublicationsFiltersBinding.inflate(LayoutInflater.from(context), toolbarBinding.expandedToolbar, true)

    val toolbarTitle: TextView = toolbarBinding.publicationToolbarTitle
    val toolbarTools: Toolbar = toolbarBinding.tools
    /**
     * The banner class depends on the app build flag; either kind is placed in the web view
     * container during init.
     */
    val webViewBanner: WebViewerLayout =
        if (ServiceLocator.getInstance().appConfiguration.appBuild.isKyoskoymas) KyMWebViewerLayout(context) else WebViewerLayout(context)

    protected val categoriesButton: View = filtersBinding.categories
    protected val countriesButton: View = filtersBinding.countries
    protected val languagesButton: View = filtersBinding.languages
    protected val regionsButton: View = filtersBinding.regions
    protected val customCategoriesButton: View = filtersBinding.customCategories
    protected val bookCategoriesButton: View = filtersBinding.genres

    /**
     * Null until bindSearchButton or bind runs; until then a search tap passes an empty filter
     * instead.
     */
    private var currentFilter: NewspaperFilter? = null

    init {
        toolbarBinding.webViewContainer.addView(
            webViewBanner,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        toolbarBinding.iconSearch.setOnClickListener {
            listener?.onSearchClicked(currentFilter ?: createEmptyFilter())
        }
        // This class's bind never changes this button, so it stays hidden unless a subclass shows
        // it.
        bookCategoriesButton.visibility = View.GONE
        // Runs last in the base constructor, after the bindings, the banner and the button fields
        // have been set.
        init()
    }

    /**
     * Subclass setup, run once the views exist.
     */
    protected open fun init() {
    }

    /**
     * Shows the search icon and makes it search within [filter].
     */
    fun bindSearchButton(filter: NewspaperFilter) {
        currentFilter = filter
        setSearchIconVisible(true)
    }

    fun setSearchIconVisible(visible: Boolean) {
        toolbarBinding.iconSearch.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun forceCollapsed() {
        // Collapses at once, with no animation.
        setExpanded(false, false)
    }

    /**
     * Applies the back arrow, title offset and search field visibility of this toolbar kind.
     */
    fun adjustView() {
        // The navigation icon is only ever cleared here. When isBackIconHidden is false, whatever
        // icon was set elsewhere stays in place.
        if (isBackIconHidden) {
            toolbarTools.navigationIcon = null
        }
        // Example: with titleOffsetX set to 48f and the back arrow shown, the title moves 48 px;
        // with the arrow hidden, it goes back to 0.
        toolbarTitle.translationX = if (isBackIconHidden) 0f else titleOffsetX
        toolbarBinding.searchContainer.visibility = if (isSearchViewVisible) View.VISIBLE else View.GONE
    }

    open fun bind(
        viewModel: FilterableViewModel,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category> = emptyList(),
        languages: List<Language> = emptyList(),
        regions: RegionsInfo? = null,
        topLevel: List<LocalStoreFilterAdapter.Item>? = null,
        webContentType: WebContentType? = null,
        customCategories: List<Category>? = null,
        bookCategories: List<BookCategory> = emptyList(),
        hideFilters: Boolean = false
    ) {
        // Stored first, so search taps after this bind use the same filter that the filter events
        // carry.
        currentFilter = filter
        // hideFilters hides the whole bar, but the buttons below are still bound.
        filtersBinding.filtersContainer.visibility = if (hideFilters) View.GONE else View.VISIBLE

        bindButton(viewModel, categoriesButton, categories.isNotEmpty()) {
            FilterCategoriesEvent(filter, categories.map { HubItem.Category(it) }, it)
        }
        bindButton(viewModel, countriesButton, countries.isNotEmpty()) {
            FilterCountriesEvent(filter, countries, it)
        }
        bindButton(viewModel, languagesButton, languages.isNotEmpty()) {
            FilterLanguagesEvent(filter, languages, it)
        }
        // The !! is reached only from a click, and the button is clickable only when regions was
        // non-null here; the lambda captures that same value.
        bindButton(viewModel, regionsButton, regions != null && regions.regions.isNotEmpty()) {
            FilterRegionInfoEvent(filter, regions!!, it)
        }
        // As with regions, the click lambda exists only when customCategories is non-empty, so the
        // !! cannot fail.
        bindButton(viewModel, customCategoriesButton, !customCategories.isNullOrEmpty()) {
            FilterCustomCategoriesEvent(filter, customCategories!!.map { HubItem.Category(it) }, it)
        }

        val topLevelFilters = filtersBinding.topLevelFilters
        // A null or empty list hides the row; any listener set by an earlier bind stays on it.
        if (topLevel.isNullOrEmpty()) {
            topLevelFilters.visibility = View.GONE
        } else {
            topLevelFilters.visibility = View.VISIBLE
            topLevelFilters.bind(topLevel.map { HubItem.Filter(it) })
            topLevelFilters.listener = object : FilterButtonsView.Listener {
                override fun onItemClick(item: LocalStoreFilterAdapter.Item, itemView: View) {
                    // The tapped item is not passed on; the event carries the filter and the
                    // tapped view.
                    post(viewModel, FilterTopLevelEvent(filter, itemView))
                }
            }
        }
    }

    /**
     * A hidden button also loses its click listener, so a rebind with an empty list removes the
     * handler from the previous bind. Each event is built at tap time, from the view that was
     * tapped.
     */
    private fun bindButton(viewModel: FilterableViewModel, button: View, visible: Boolean, event: (View) -> FilterEvent) {
        button.visibility = if (visible) View.VISIBLE else View.GONE
        button.setOnClickListener(if (visible) View.OnClickListener { post(viewModel, event(it)) } else null)
    }

    /**
     * The event is cleared right after it is posted, so it is not delivered again to a new
     * observer (for example after a rotation).
     */
    private fun post(viewModel: FilterableViewModel, event: FilterEvent) {
        // Setting value calls active observers at once on the main thread, so they see the event
        // before the reset; they then also receive the null.
        viewModel.filterEvent.value = event
        viewModel.filterEvent.value = null
    }
}

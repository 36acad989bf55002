/*
 * A base fragment for publication catalog screens that shows a filter panel, either as an anchored
 * popup or as a sliding sheet, when the view model emits filter events. Picks made in that panel
 * become modified NewspaperFilter clones, which go to a parent Listener or to the page controller.
 * Subclasses supply the view model, a categories image URL and search-focus clearing, assign
 * filterView and mainToolbar, and call observeViewModel and bindToolbar. showFilter records the
 * anchor view so that closeFilterView can undo its e-ink highlight, and back presses close an open
 * panel before falling through.
 */
package com.evsanor.pressreader.android.publications.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.fragment.EmptyFragment
import com.evsanor.pressreader.android.localstore.LocalStoreFilterAdapter
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.events.FilterBookCategoryEvent
import com.evsanor.pressreader.android.publications.events.FilterCategoriesEvent
import com.evsanor.pressreader.android.publications.events.FilterCountriesEvent
import com.evsanor.pressreader.android.publications.events.FilterCustomCategoriesEvent
import com.evsanor.pressreader.android.publications.events.FilterEvent
import com.evsanor.pressreader.android.publications.events.FilterLanguagesEvent
import com.evsanor.pressreader.android.publications.events.FilterRegionInfoEvent
import com.evsanor.pressreader.android.publications.events.FilterTopLevelEvent
import com.evsanor.pressreader.android.publications.model.Region
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.publications.vm.BasePublicationsFilterableViewModel
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId

abstract class BasePublicationsFragment : BaseFragment() {

    /**
     * The JvmName keeps this generated setter from clashing on the JVM with setFilterView below.
     * Assigning a view installs a listener that forwards each pick to the matching fragment method
     * and then closes the panel.
     */
    @set:JvmName("assignFilterView")
    protected var filterView: PublicationsFilterView? = null
        set(value) {
            field = value
            value?.setListener(object : PublicationsFilterView.Listener {
                override fun onRegionClicked(region: Region) {
                    this@BasePublicationsFragment.onRegionClicked(region)
                    // The pick is forwarded first, so navigation starts before the panel's close
                    // animation.
                    closeFilterView()
                }

                override fun onLanguageClicked(language: Language, filter: NewspaperFilter) {
                    this@BasePublicationsFragment.onLanguageClicked(language, filter)
                    closeFilterView()
                }

                override fun onCountryClicked(country: Country, filter: NewspaperFilter) {
                    this@BasePublicationsFragment.onCountryClicked(country, filter)
                    closeFilterView()
                }

                override fun onCategoryClicked(category: Category, filter: NewspaperFilter?) {
                    this@BasePublicationsFragment.onCategoryClicked(category, filter)
                    closeFilterView()
                }

                override fun onCloseClicked() {
                    closeFilterView()
                }

                override fun onBookCategoryClicked(bookCategory: BookCategory, filter: NewspaperFilter) {
                    this@BasePublicationsFragment.onBookCategoryClicked(bookCategory, filter)
                    closeFilterView()
                }
            })
        }

    /**
     * Renamed for the same JVM signature reason, against setMainToolbar.
     */
    @set:JvmName("assignMainToolbar")
    protected var mainToolbar: PublicationsToolbar? = null
        set(value) {
            field = value
            value?.setListener(object : PublicationsToolbar.Listener {
                override fun onSearchClicked(filter: NewspaperFilter) {
                    // Toolbar searches carry no view, so a parent Listener receives null here.
                    this@BasePublicationsFragment.onSearchClicked(filter, null)
                }
            })
        }

    /**
     * Assigning through the property means the custom setter and its listener wiring still run.
     */
    protected fun setFilterView(view: PublicationsFilterView?) {
        filterView = view
    }

    protected fun setMainToolbar(toolbar: PublicationsToolbar?) {
        mainToolbar = toolbar
    }

    /**
     * Anchor of the last panel opened by showFilter; closeFilterView reads it to reset the e-ink
     * button styling.
     */
    private var filterAnchorView: View? = null
    abstract val viewModel: BasePublicationsFilterableViewModel
    abstract fun getCategoriesImageUrl(): String?

    private val dialogControllerChangeListener = SimpleFragmentListener().apply {
        // Whenever the dialog router attaches an EmptyFragment, the subclass clears search focus;
        // registration is bounded by onAttach and onDetach.
        onAttached { _, f, _ ->
            if (f is EmptyFragment) {
                clearSearchFocusIfNeeded()
            }
        }
    }

    abstract fun clearSearchFocusIfNeeded()

    /**
     * Dropping both references after the view is destroyed stops the fragment from holding views
     * past their lifetime; a null assignment installs no listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        filterView = null
        mainToolbar = null
    }

    open fun observeViewModel() {
        // Null events are ignored; observing with viewLifecycleOwner requires this to be called
        // once the view exists.
        viewModel.filterEvent.observe(viewLifecycleOwner) { e -> e?.let { showFilter(it) } }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // When dialogRouter is null, no change listener is registered.
        dialogRouter?.addChangeListener(dialogControllerChangeListener)
    }

    override fun onDetach() {
        dialogRouter?.removeChangeListener(dialogControllerChangeListener)
        super.onDetach()
    }

    /**
     * adjustView always runs, but binding happens only once filterLiveData has a value, and the
     * toolbar always gets a fresh empty filter rather than the current one.
     */
    open fun bindToolbar(topLevelFilters: List<LocalStoreFilterAdapter.Item>?, forceTopLevelFilters: Boolean = false) {
        mainToolbar?.adjustView()
        viewModel.filterLiveData.value?.let {
            mainToolbar?.bind(
                viewModel,
                createEmptyFilter(),
                it.countries,
                it.categories,
                it.languages,
                it.regions,
                topLevelFilters
            )
        }
    }

    /**
     * Each panel event binds its data into filterView and yields its anchor. A top-level event
     * navigates instead and returns early, leaving the panel and filterAnchorView untouched. An
     * unrecognised event gives a null anchor, so the panel still opens, just unpositioned.
     */
    private fun showFilter(filterEvent: FilterEvent) {
        val anchor = when (filterEvent) {
            is FilterCategoriesEvent -> {
                filterView?.bindCategories(filterEvent.categories, filterEvent.filter, getCategoriesImageUrl())
                filterEvent.anchor
            }
            is FilterCustomCategoriesEvent -> {
                filterView?.bindCustomCategories(filterEvent.categories, filterEvent.filter)
                filterEvent.anchor
            }
            is FilterCountriesEvent -> {
                filterView?.bindCountries(filterEvent.countries, filterEvent.filter)
                filterEvent.anchor
            }
            is FilterLanguagesEvent -> {
                filterView?.bindLanguages(filterEvent.languages, filterEvent.filter)
                filterEvent.anchor
            }
            is FilterRegionInfoEvent -> {
                filterView?.bindRegions(filterEvent.regionsInfo)
                filterEvent.anchor
            }
            is FilterTopLevelEvent -> {
                // Counts as a category filter when a single cid is set or cidList is non-empty;
                // for example cid null with an empty cidList gives false, and the two navigation
                // flags become false and true.
                val isCat = filterEvent.filter.cid != null || !filterEvent.filter.cidList.isNullOrEmpty()
                // Book filters always open the books list, whatever isCat says.
                if (filterEvent.filter.type == Newspaper.NewspaperType.Book) {
                    ServiceLocator.getInstance().navigationController.openBooksList(routerFragment, filterEvent.filter)
                } else {
                    ServiceLocator.getInstance().navigationController.openPublicationsList(routerFragment, filterEvent.filter, isCat, !isCat)
                }
                return
            }
            is FilterBookCategoryEvent -> {
                // Book categories reuse the category binding but pass no image URL.
                filterView?.bindCategories(filterEvent.categories, filterEvent.filter)
                filterEvent.anchor
            }
            else -> null
        }
        showFilterView(anchor)
        filterAnchorView = anchor
    }

    /**
     * popup stays false when filterView is null, which sends control to the sheet branch.
     */
    private fun showFilterView(anchor: View?) {
        var popup = false
        filterView?.let { view ->
            popup = view.isPopup
            if (anchor != null && popup) {
                // Place the popup right below the anchor
                val left = anchor.x.toInt()
                val viewPos = IntArray(2).apply { anchor.getLocationInWindow(this) }
                val top = viewPos[1] + anchor.height + GlobalConfiguration.getDimensionSize(8) - GlobalConfiguration.getStatusBarHeight(view.context)
                (view.container?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = left
                (view.container?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = top
                // In e-ink mode the anchor's arrow is flipped and given the selected background;
                // closeFilterView reverts both.
                if (ServiceLocator.getInstance().userSettings.isEinkMode) {
                    anchor.findViewById<ImageView>(R.id.image)?.rotation = 180f
                    anchor.findViewById<FrameLayout>(R.id.filterSelectable)?.setBackgroundResource(R.drawable.filter_button_selected_bg)
                }
            }
            // Made visible before any animation so that the fade or slide is seen.
            view.visibility = View.VISIBLE
        }
        if (popup) {
            // The popup fades in over 150 ms while sliding down over 250 ms from
            // getDimensionSize(50) above its place; both start together.
            val alpha = ObjectAnimator.ofFloat(filterView, View.ALPHA.name, 0f, 1f)
                    .setDuration(150)
                    .apply {
                        interpolator = LinearInterpolator()
                    }

            val moveAnimation = ObjectAnimator.ofFloat(filterView, View.TRANSLATION_Y.name, -GlobalConfiguration.getDimensionSize(50).toFloat(), 0f)
                    .setDuration(250)
                    .apply {
                        interpolator = DecelerateInterpolator()
                    }

            AnimatorSet().also {
                it.play(moveAnimation).with(alpha)
                it.start()
            }
        } else {
            // Here view is the fragment's root view, so the sheet rises from that view's height,
            // or from 0 when the root view is null.
            ObjectAnimator.ofFloat(filterView, View.TRANSLATION_Y.name, view?.height?.toFloat() ?: 0f, 0f).let { anim ->
                anim.duration = 250
                anim.interpolator = AccelerateDecelerateInterpolator()
                anim.start()
            }
        }
    }

    /**
     * Returns true once a close animation has started, or false if there is no filter view or it
     * is not visible. GONE is set only when the animation ends; a cancelled animation leaves the
     * view visible, and a second call during the animation starts another close.
     */
    protected fun closeFilterView(): Boolean {
        filterView?.let { view ->
            if (view.visibility != View.VISIBLE) return false
            val closeListener = object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            }
            // The popup reverses its opening, fading out over 150 ms and sliding up by
            // getDimensionSize(50) with acceleration.
            if (view.isPopup) {
                val alpha = ObjectAnimator.ofFloat(view, View.ALPHA.name, 1f, 0f)
                alpha.duration = 150
                alpha.interpolator = LinearInterpolator()

                val moveAnimation = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.name, 0f, -GlobalConfiguration.getDimensionSize(50).toFloat())
                moveAnimation.duration = 250
                moveAnimation.interpolator = AccelerateInterpolator()

                AnimatorSet().also {
                    it.play(moveAnimation).with(alpha)
                    it.addListener(closeListener)
                    it.start()
                }
            } else {
                // The sheet slides down by its own height before it is hidden.
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y.name, 0f, view.height.toFloat()).let { anim ->
                    anim.duration = 250
                    anim.interpolator = AccelerateDecelerateInterpolator()
                    anim.addListener(closeListener)
                    anim.start()
                }
            }
            // Restores the last anchor's arrow and background, using the theme's filterButtonBg
            // attribute with filter_button_bg as fallback.
            if (ServiceLocator.getInstance().userSettings.isEinkMode) {
                filterAnchorView?.findViewById<ImageView>(R.id.image)?.rotation = 0f
                filterAnchorView?.findViewById<FrameLayout>(R.id.filterSelectable)?.let { layout ->
                    layout.setBackgroundResource(
                        layout.context.resolveAttributeResourceId(R.attr.filterButtonBg, R.drawable.filter_button_bg)
                    )
                }
            }
            return true
        }
        return false
    }

    /**
     * Back is consumed whenever a panel close begins; otherwise the base class decides.
     */
    override fun handleBack(): Boolean {
        return if (closeFilterView()) {
            true
        } else {
            super.handleBack()
        }
    }

    // region onClick
    fun isCategoryFilterApplied(filter: NewspaperFilter): Boolean {
        // Matches by path prefix, so a path such as "category.news" or "books.x" counts and
        // "search.x" does not.
        return filter.path.startsWith("category.")
                || filter.path.startsWith("language.")
                || filter.path.startsWith("country.")
                || filter.path.startsWith("books.")
    }

    /**
     * Clones the region's own filter, sorts by rate, and builds the path from the category slug.
     */
    fun onRegionClicked(region: Region) {
        onFilterClicked(region.filter.clone().apply {
            sort = NewspaperFilter.SortType.Rate
            category = region.filter.category
            title = region.title
            path = "category." + region.filter.category?.slug
        }, null)
    }

    /**
     * For an isoName "fr" the path is "language.fr"; book filters that have no booksFilter get one
     * of type ALL.
     */
    fun onLanguageClicked(language: Language, filter: NewspaperFilter) {
        onFilterClicked(filter.clone().apply {
            sort = NewspaperFilter.SortType.Rate
            this.language = language
            title = language.name
            path = "language." + language.isoName
            booksFilter = if(type == Newspaper.NewspaperType.Book && booksFilter == null){
                NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.Type.ALL)
            }else booksFilter
        }, null)
    }

    /**
     * The path is built from the ISO code, for example "country.ca".
     */
    fun onCountryClicked(country: Country, filter: NewspaperFilter) {
        onFilterClicked(filter.clone().apply {
            sort = NewspaperFilter.SortType.Rate
            this.country = country
            title = country.name
            path = "country." + country.isoCode
        }, null)
    }

    /**
     * With no incoming filter, a fresh empty filter is the base.
     */
    fun onCategoryClicked(category: Category, filter: NewspaperFilter?) {
        onFilterClicked((filter?.clone() ?: createEmptyFilter()).apply {
            sort = NewspaperFilter.SortType.Rate
            this.category = category
            title = category.displayName
            path = "category." + category.slug
        }, null)
    }

    /**
     * An existing booksFilter keeps its type with the category id replaced; otherwise an ALL
     * filter is made for this id. The path is "books." plus the books filter's own path, and a
     * null name gives an empty title.
     */
    fun onBookCategoryClicked(bookCategory: BookCategory, filter: NewspaperFilter) {
        onFilterClicked(filter.clone()
            .let {
                it.title = bookCategory.name.orEmpty()
                it.booksFilter = (it.booksFilter?.copy(categoryId = bookCategory.id)
                    ?: NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.Type.ALL, bookCategory.id))
                it.path = "books." + it.booksFilter?.path
                it
            }, null)
    }

    /**
     * A parent fragment implementing Listener takes over; otherwise the filtered list opens
     * through routerFragment. Every pick method above passes a null view.
     */
    fun onFilterClicked(filter: NewspaperFilter, view: View?) {
        if (parentFragment is Listener) {
            (parentFragment as Listener).onFilterClicked(filter, view)
        } else {
            pageController.openPublicationsFilter(routerFragment, filter)
        }
    }

    /**
     * Without a Listener parent, search opens through mainRouter rather than routerFragment.
     */
    fun onSearchClicked(filter: NewspaperFilter, view: View?) {
        if (parentFragment is Listener) {
            (parentFragment as Listener).onSearchClicked(filter, view)
        } else {
            pageController.openPublicationsSearch(mainRouter, filter)
        }
    }

    // endregion

    interface Listener {
        /**
         * Receives the finished filter for a pick from this fragment.
         */
        fun onFilterClicked(filter: NewspaperFilter, view: View?)
        /**
         * Receives search requests, including toolbar ones, which have a null view.
         */
        fun onSearchClicked(filter: NewspaperFilter, view: View?)
    }
}

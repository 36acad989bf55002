/*
 * Builds one full-size search results page per enabled tab and keeps the set of pages in step with
 * the search results held by SearchViewModel. The constructor flags choose the first tabs, which
 * are kept in a TreeSet, so positions follow the enum order rather than the order in which the
 * flags are checked. A position maps to a tab through that set, and the tab's ordinal is the view
 * type. onCreateViewHolder builds the matching results view, which onBindViewHolder then binds to
 * the view model. When isShowingEmptyTabs is false, observers registered in init remove tabs whose
 * results come back empty and restore them once results arrive.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository
import com.evsanor.pressreader.android.mylibrary.OpenBookHelper
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import timber.log.Timber
import java.util.TreeSet

class SearchPagerAdapter(
    private val activity: NavigationActivity,
    private val currentRouterFragment: RouterFragment,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: SearchViewModel,
    private val searchPagerSeeAllListener: SearchPagerSeeAllListener,
    val hasAll: Boolean,
    val hasPublications: Boolean,
    val hasArticles: Boolean,
    val hasInterests: Boolean,
    val hasBooks: Boolean,
    private val openBookHelper: OpenBookHelper,
    private val booksRepository: BooksRepository,
    private val isShowingEmptyTabs: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Declaration order sets tab order. The TreeSet in tabs sorts by ordinal, so All comes first
     * and Books sits before Articles even though Books is added last.
     */
    enum class Tab { All, Publications, Books, Articles, Interests }

    /**
     * Current pages in sorted order; getItemCount, getItemViewType and getPageTitle all read from
     * it, so every change to it must be paired with the matching notify call.
     */
    val tabs = TreeSet<Tab>()

    init {
        if (hasAll) {
            tabs.add(Tab.All)
        }
        if (hasPublications) {
            tabs.add(Tab.Publications)
        }
        if (hasArticles) {
            tabs.add(Tab.Articles)
        }
        if (hasInterests) {
            tabs.add(Tab.Interests)
        }
        if (hasBooks) {
            tabs.add(Tab.Books)
        }
        // Observers are registered on viewLifecycleOwner from the constructor, after tabs is
        // filled, because a delivered result can change tabs right away.
        listenOnResultsToUpdateTabs()
    }

    fun getPageTitle(position: Int): CharSequence {
        val resources = (activity as Context).resources
        // The set is copied into a list on each call so it can be indexed; position must be below
        // tabs.size.
        val tab = tabs.toList()[position]
        val titleRes = when (tab) {
            Tab.All -> R.string.all
            Tab.Publications -> R.string.local_store_title
            Tab.Articles -> R.string.stories
            Tab.Interests -> R.string.userinterests_title
            Tab.Books -> R.string.books
        }
        return resources.getString(titleRes)
    }

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun getItemViewType(position: Int): Int {
        // The ordinal, not the position, is the view type, so a page keeps its type when tabs
        // before it are removed or inserted; onCreateViewHolder maps the ordinal back to a view.
        return tabs.toList()[position].ordinal
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = when {
            viewType == Tab.Publications.ordinal -> createSearchResultsPublicationsView()
            // The All tab reuses the articles view with isShowingAllResults set to true, while
            // Articles uses the same view with it set to false.
            viewType == Tab.All.ordinal -> createSearchResultsArticlesView(true)
            viewType == Tab.Articles.ordinal -> createSearchResultsArticlesView(false)
            viewType == Tab.Interests.ordinal -> createSearchResultsInterestsView()
            viewType == Tab.Books.ordinal -> createSearchResultsBooksView()
            else -> {
                Timber.tag("SearchPagerAdapter").e("Create unknown view type: $viewType")
                // An unmatched type still yields a blank view, so creation does not fail; the
                // problem is only logged.
                View(parent.context)
            }
        }

        // Each page fills the whole area given to it.
        view.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // The holder keeps no state of its own; onBindViewHolder inspects its itemView instead.
        return object : RecyclerView.ViewHolder(view) { }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Binding is chosen by the view's class, so the All and Articles pages take the same
        // branch and differ only in the flag set when they were created.
        if (view is SearchResultsPublicationsView) {
            view.bind(viewLifecycleOwner, viewModel, true)
        } else if (view is SearchResultsArticlesView) {
            view.bind(
                viewLifecycleOwner,
                viewModel,
                searchPagerSeeAllListener,
                hasBooks
            )
        } else if (view is SearchResultsInterestsView) {
            view.bind(viewLifecycleOwner, viewModel)
        } else if (view is SearchResultsBooksView) {
            view.bind(viewLifecycleOwner, viewModel, true)
        } else {
            Timber.tag("SearchPagerAdapter").e("Bind unknown view type: " + view.javaClass.simpleName)
        }
    }

    private fun createSearchResultsPublicationsView(): SearchResultsPublicationsView {
        return SearchResultsPublicationsView(activity).apply {
            setBottomOffset(
                context.resources.getDimensionPixelOffset(
                    R.dimen.footer_button_container_height
                )
            )
        }
    }

    private fun createSearchResultsArticlesView(isShowingAllResults: Boolean): SearchResultsArticlesView {
        return SearchResultsArticlesView(activity).apply {
            this.isShowingAllResults = isShowingAllResults
            this.currentRouterFragment = this@SearchPagerAdapter.currentRouterFragment
        }
    }

    private fun createSearchResultsInterestsView(): SearchResultsInterestsView {
        return SearchResultsInterestsView(activity)
    }

    private fun createSearchResultsBooksView(): SearchResultsBooksView {
        return SearchResultsBooksView(
            activity,
            openBookHelper,
            booksRepository
        )
            .apply {
                val resources = context.resources
                setTopOffset(
                    resources.getDimensionPixelOffset(
                        R.dimen.publications_start_section_spacing
                    )
                )
                setBottomOffset(
                    resources.getDimensionPixelOffset(
                        R.dimen.footer_button_container_height
                    )
                )
            }
    }

    /**
     * Only tabs enabled at construction get an observer, so only those tabs can later be removed
     * or restored by setTabVisibilityForResult.
     */
    private fun listenOnResultsToUpdateTabs() {
        if (hasArticles) {
            viewModel.articlesSearchResult.observe(viewLifecycleOwner) { resource ->
                if (resource is Resource.Loaded) {
                    // Only the first page of article results, at startOffset 0, decides
                    // visibility. Later pages, or a null payload, leave the tab as it is.
                    if (resource.data()?.startOffset == 0) {
                        setTabVisibilityForResult(resource.data()?.items, Tab.Articles)
                    }
                }
            }
        }
        if (hasPublications) {
            viewModel.publicationsSearchResult.observe(viewLifecycleOwner) { resource ->
                if (resource is Resource.Loaded) {
                    setTabVisibilityForResult(resource.data.newspapers.data(), Tab.Publications)
                }
            }
        }
        if (hasInterests) {
            viewModel.interestsSearchResult.observe(viewLifecycleOwner) { resource ->
                if (resource is Resource.Loaded) {
                    setTabVisibilityForResult(resource.data, Tab.Interests)
                }
            }
        }
        if (hasBooks) {
            viewModel.booksSearchResult.observe(viewLifecycleOwner) { resource ->
                if (resource is Resource.Loaded) {
                    setTabVisibilityForResult(resource.data, Tab.Books)
                }
            }
        }
    }

    // Hides a tab without results unless the search was requested on that tab
    private fun setTabVisibilityForResult(result: List<*>?, tab: Tab) {
        // With the default isShowingEmptyTabs of true, tabs never change after construction.
        if (isShowingEmptyTabs) {
            return
        }

        if (result.isNullOrEmpty()) {
            // The tab held in searchRequestedOnResultTab is kept even when its result is empty.
            if (viewModel.searchRequestedOnResultTab.value != tab) {
                // The index is taken before removal because notifyItemRemoved needs the old
                // position. For tabs {All, Publications, Articles}, an empty publications result
                // removes index 1, and Articles moves to position 1.
                val tabIndex = tabs.indexOf(tab)
                if (tabIndex >= 0) {
                    tabs.remove(tab)
                    notifyItemRemoved(tabIndex)
                }
            }
        } else {
            if (!tabs.contains(tab)) {
                tabs.add(tab)
                // The index is read after adding, so the sorted set gives the insertion point.
                // Re-adding Publications to {All, Articles} places it at index 1.
                notifyItemInserted(tabs.indexOf(tab))
            }
        }
    }
}

/*
 * Supplies the pages of a ViewPager for one publication: an issue-date page always comes first,
 * then a supplements page and an editions page when the constructor flags ask for them. The tab
 * list is fixed at construction and drives the page count, which view each position gets and each
 * page title. Each page is a PublicationDetailsView created the first time its position is
 * instantiated and then kept in a field, so later instantiations reuse it and destroyItem only
 * detaches it. Issues passed to bindLatestIssues are cached so the issue-date page can be bound
 * whenever it appears, and scrollToDate is forwarded to that page.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel

import java.util.Date

class PublicationDetailsPagerAdapter(
    private val activity: NavigationActivity,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationDetailsViewModel,
    hasSupplements: Boolean,
    hasEditions: Boolean
) : PagerAdapter() {

    /**
     * Page kinds; their order in mutableTabs, not the enum order, decides page positions.
     */
    enum class Tab {
        IssueDate, SupplementsView, EditionsView
    }

    /**
     * Each page view stays null until its position is first instantiated and is then kept for the
     * adapter's lifetime.
     */
    private var publicationDetailsView: PublicationDetailsView? = null
    private var publicationSupplementsView: PublicationDetailsView? = null
    private var publicationEditionsView: PublicationDetailsView? = null

    private val mutableTabs: MutableList<Tab> = mutableListOf()
    /**
     * Last list given to bindLatestIssues, kept so an issue-date page created later can still be
     * bound with it; empty until then.
     */
    private var latestIssues: List<HubItem.Newspaper> = emptyList()

    val tabs: List<Tab>
        get() = mutableTabs

    /**
     * Example: hasSupplements false and hasEditions true give tabs [IssueDate, EditionsView], so
     * position 1 is editions and getCount returns 2.
     */
    init {
        mutableTabs.add(Tab.IssueDate)
        if(hasSupplements) mutableTabs.add(Tab.SupplementsView)
        if(hasEditions) mutableTabs.add(Tab.EditionsView)
    }

    /**
     * The cache is updated even before the issue-date view exists; the view is bound right away
     * only if it has already been created.
     */
    fun bindLatestIssues(newspapers: List<HubItem.Newspaper>) {
        latestIssues = newspapers
        publicationDetailsView?.bind(latestIssues, viewLifecycleOwner, viewModel, true)
    }

    /**
     * The page view itself is returned as the page key, which isViewFromObject matches by
     * equality.
     */
    override fun instantiateItem(container: ViewGroup, position: Int) =
        when (val tab = tabs[position]) {
            Tab.IssueDate -> {
                if(publicationDetailsView == null) {
                    publicationDetailsView = createPublicationDetailsView()
                }
                // Rebinding from the cache fills a freshly created view with any issues that
                // arrived before it existed.
                bindLatestIssues(latestIssues)
                container.addView(publicationDetailsView)
                // The elvis only satisfies the non-null return type; the field was assigned above.
                publicationDetailsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationDetailsView is null")
            }
            Tab.EditionsView, Tab.SupplementsView -> {
                val supplements = tab == Tab.SupplementsView
                // Supplements and editions pages are created and bound only once
                val view = if(supplements) {
                    if(publicationSupplementsView == null) {
                        publicationSupplementsView = createPublicationDetailsView()
                        // Bound only from the view model's value at creation time; if supplements
                        // is null then, this adapter does not bind the page later.
                        viewModel.supplements.value?.let {
                            publicationSupplementsView?.bind(it, viewLifecycleOwner, viewModel,
                                isPaged = false, isNested = true, replaceTitleWithDate = false)
                        }
                    }
                    publicationSupplementsView
                } else {
                    if(publicationEditionsView == null) {
                        publicationEditionsView = createPublicationDetailsView()
                        viewModel.editions.value?.let {
                            // Unlike the supplements call, the flags here are passed positionally
                            // and include a fourth true argument.
                            publicationEditionsView?.bind(
                                it,
                                viewLifecycleOwner,
                                viewModel,
                                false,
                                true,
                                false,
                                true
                            )
                        }
                    }
                    publicationEditionsView
                }

                container.addView(view)
                view ?: throw Exception("PublicationDetailsPagerAdapter: publication${if(supplements) "Supplements" else "Editions"}View is null")
            }
        }

    /**
     * Every page gets the same padding: a top offset from the top-padding dimension, a bottom
     * offset equal to the footer button container height, and horizontal edge and cell spacing
     * truncated from float pixels to Int.
     */
    private fun createPublicationDetailsView(): PublicationDetailsView {
        return PublicationDetailsView(activity as Context).apply {
            val res = context.resources
            setTopOffset(res.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
            setBottomOffset(res.getDimensionPixelOffset(R.dimen.footer_button_container_height))
            setRecyclerHorizontalPaddings(
                res.getDimension(R.dimen.publication_details_publications_edge_padding).toInt(),
                res.getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
            )
        }
    }

    /**
     * Only detaches the view; it stays in its field and is added again on the next
     * instantiateItem.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount(): Int = tabs.size

    /**
     * The issue-date title follows the newspaper type: Magazine gives magazines, Book gives books,
     * and any other type or a null newspaper gives newspapers.
     */
    override fun getPageTitle(position: Int): CharSequence =
        (activity as Context).resources.getString(when (tabs[position]) {
            Tab.IssueDate -> when(viewModel.newspaper.value?.type) {
                Newspaper.NewspaperType.Magazine -> R.string.magazines
                Newspaper.NewspaperType.Book -> R.string.books
                else -> R.string.newspapers
            }
            Tab.SupplementsView -> R.string.supplements
            Tab.EditionsView -> R.string.editions
        })

    /**
     * Does nothing for a null date or before the issue-date page has been created.
     */
    fun scrollToDate(date: Date?) {
        date?.let { publicationDetailsView?.scrollToDate(it) }
    }
}

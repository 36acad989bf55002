/*
 * Shows the "my library" screen: a grid that starts with a downloaded-publications section and
 * optional ad rows, followed by the user's bookmarked articles. onAttach injects the view model
 * and ad builder. onCreateView builds the layout, banners and sticky header, then calls
 * initPublicationsList. onViewCreated may rebuild the list when the account changed or a reload
 * was flagged. OemMyLibraryFlowAdapter lays out the fixed rows ahead of the articles, and the
 * positions it exposes let the fragment rebind header rows when downloaded items or article ranges
 * change. ToolbarBackgroundOnScroll toggles the sticky bookmarks header, shifts the banner and
 * slides the toolbar as the list scrolls.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.removeAllDecoration
import com.evsanor.pressreader.android.fragment.BaseMyLibraryFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import com.evsanor.pressreader.android.oem.publications.vm.OemDownloadedViewViewModel
import com.evsanor.pressreader.android.oem.reading.nativeflow.blocks.DownloadedBlock
import com.evsanor.pressreader.android.oem.reading.nativeflow.blocks.NoBookmarksBlock
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.getOemHubFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.BookmarksDataProviderFactory
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.reading.nativeflow.blocks.AdBanner
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock.SectionType
import com.evsanor.pressreader.android.reading.nativeflow.flows.ExtendedFlowListener
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.reading.nativeflow.model.canBookmark
import com.evsanor.pressreader.android.reading.nativeflow.model.quickBookmarkArticle
import com.evsanor.pressreader.android.reading.nativeflow.spans.getSpanSizeLookup
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.SectionHeaderBlockViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.view.WebContentType
import com.evsanor.pressreader.android.view.utils.setMargin

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Date

import javax.inject.Inject

import kotlin.math.abs
import kotlin.math.min

class OemMyLibraryFragment : BaseMyLibraryFragment(), ExtendedFlowListener {

    /**
     * Set when a bookmark event arrives while the fragment is not added, or when the downloaded
     * "see all" label is pressed. onViewCreated reads it, clears it and forces a full list
     * rebuild.
     */
    private var isReloadNeeded = false
    private var isTablet = false
    private var isToolbarShown = false
    private var viewAdapter: OemMyLibraryFlowAdapter? = null

    /**
     * Read once when the fragment is constructed. isAccountChanged compares the current primary
     * account against this value and then overwrites it.
     */
    private var accountNumber: Long? = ServiceLocator.getInstance().serviceManager.primaryService?.accountNumber

    @Inject
    lateinit var viewModel: OemDownloadedViewViewModel

    @Inject
    lateinit var advertisementViewBuilder : AdvertisementFramework

    /**
     * Feeds bookmarked articles to the adapter and to the article viewer. It is replaced with a
     * fresh provider only on a forced reload.
     */
    private var dataProvider: DataProvider =
        BookmarksDataProviderFactory.createProvider()

    /**
     * Holds only the header-rebinding subscriptions. initPublicationsList clears it before adding
     * new ones, so repeated calls don't stack duplicate handlers.
     */
    private val dataSubscriptions = CompositeDisposable()
    /**
     * Holds the bookmark-event and edit-mode subscriptions. It is cleared together with
     * dataSubscriptions when the view is destroyed.
     */
    private val disposable = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        OpenNewspaperHelper.clear()
        disposable.clear()
        dataSubscriptions.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_oem_mylibrary, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // With the toolbar hidden, the app bar and toolbar are removed, the list padding is zeroed
        // and its scrolling behavior is dropped, so the list is not offset beneath a collapsed app
        // bar.
        if (!isToolbarShown) {
            view.findViewById<AppBarLayout>(R.id.appbar).visibility = View.GONE
            view.findViewById<View>(R.id.toolbar).visibility = View.GONE
            recyclerView.setPadding(0, 0, 0, 0)
            (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = null
        }

        // Runs after the block above, so for the isKyoskoymas build it re-shows the app bar, shows
        // the library web view and restores ScrollingViewBehavior even when the toolbar is hidden.
        if (ServiceLocator.getInstance().appConfiguration.appBuild.isKyoskoymas) {
            view.findViewById<View>(R.id.appbar).visibility = View.VISIBLE
            view.findViewById<View>(R.id.my_library_webView).visibility = View.VISIBLE
            view.findViewById<View>(R.id.collapsing_toolbar_layout).visibility =
                if (isToolbarShown) View.VISIBLE else View.GONE
            (recyclerView.layoutParams as CoordinatorLayout.LayoutParams).behavior = AppBarLayout.ScrollingViewBehavior()
        }

        // The sticky header is a standalone bookmarks section header bound to this fragment as
        // listener. ToolbarBackgroundOnScroll shows its container once the list scrolls past the
        // fixed rows.
        SectionHeaderBlockViewHolder(view.findViewById(R.id.sticky_header)).apply {
            bind(SectionHeaderBlock.SectionType.BOOKMARKS, this@OemMyLibraryFragment)
            setBottomDividerVisible(false)
        }

        // Must be set before initPublicationsList, because both the adapter and the span lookup
        // read it.
        isTablet = GlobalConfiguration.isTablet()

        val bannerHolder = view.findViewById<FrameLayout>(R.id.banner_holder)

        initPublicationsList(
            isReloadForced = false,
            recyclerView = recyclerView,
            toolbar = view.findViewById(R.id.toolbar),
            toolbarActions = view.findViewById(R.id.toolbar_actions),
            stickyContainer = view.findViewById(R.id.sticky_container),
            banner = bannerHolder
        )

        (ServiceLocator.getInstance().adsRepository.getAdIfExists(BannerPlacement.DOWNLOADED, BannerPosition.TOPFIXED) as AdItem.BannerAdItem?)?.let {
            // When the top fixed banner reports its height, the list gets a matching top margin so
            // it starts below the banner, and the banner's own top margin is reset to 0.
            val adView = advertisementViewBuilder.buildBanner(requireActivity(), it, { _, height ->
                recyclerView?.setMargin(
                    top = GlobalConfiguration.getDimensionSize(height)
                )

                bannerHolder?.setMargin(
                    top = 0
                )
            })

            bannerHolder.addView(adView)
        }

        (ServiceLocator.getInstance().adsRepository.getAdIfExists(BannerPlacement.DOWNLOADED, BannerPosition.BOTTOM) as AdItem.BannerAdItem?)?.let {
            // The bottom banner reports its height, which becomes the list's bottom padding so the
            // last rows can scroll clear of the banner.
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(advertisementViewBuilder.buildBanner(requireActivity(),it, { _, height ->
                recyclerView?.setPadding(recyclerView.paddingStart, recyclerView.paddingTop, recyclerView.paddingEnd, GlobalConfiguration.getDimensionSize(height))
            }))
        }

        // Bookmark changes from elsewhere reach this screen through the bus. Events that arrive
        // while the fragment is detached only flag a reload; otherwise the affected row is
        // refreshed right away.
        disposable.add(
            RxBus.getDefault()
                .observerFor(ArticleBookmarkEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event: ArticleBookmarkEvent ->
                    if (!isAdded) {
                        isReloadNeeded = true
                    } else {
                        refreshBookmarkedArticlesList(event.article)
                    }
                }
        )

        return view
    }

    /**
     * Wires the adapter, header rebinding, scroll listener and grid layout to the given views.
     * Called with isReloadForced false from onCreateView, and with true from onViewCreated, which
     * swaps in a new provider and adapter.
     */
    private fun initPublicationsList(
        isReloadForced: Boolean,
        recyclerView: RecyclerView,
        toolbar: Toolbar,
        toolbarActions: ToolbarActionsView,
        stickyContainer: View,
        banner: View
    ) {
        if (isReloadForced) {
            dataProvider =
                BookmarksDataProviderFactory.createProvider()
        }

        var vm = viewModel
        toolbarActions.bind(vm)
        // In edit mode the toolbar actions appear above the list, so the banner is pushed down by
        // the toolbar height; leaving edit mode hides the actions and resets the margin to 0.
        disposable.add(vm.editMode.subscribe { enabled ->
            if (enabled) {
                banner.setMargin(top = banner.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
                toolbarActions.visibility = View.VISIBLE
            } else {
                banner.setMargin(top = 0)
                toolbarActions.visibility = View.GONE
            }
        })

        // An existing adapter is kept across view recreation unless a reload is forced, so the
        // loaded rows survive.
        if (viewAdapter == null || isReloadForced) {

            viewAdapter = OemMyLibraryFlowAdapter(
                isTablet = isTablet,
                provider = dataProvider,
                context = recyclerView.context,
                listener = this@OemMyLibraryFragment,
                downloadedViewModel = vm
            )
        }
        dataSubscriptions.clear()

        viewAdapter?.let { adapter ->
            dataSubscriptions.add(adapter.rangeInserted.subscribe {
                recyclerView.findViewHolderForAdapterPosition(adapter.bookmarsHeaderPosition)?.let {
                    viewAdapter?.bindBookmarksHeaderDivider(it as FlowItemViewHolder<*>)
                }
            })

            // The downloaded header's label depends on both items and visibleItems, so a change in
            // either one rebinds that header if it is attached.
            dataSubscriptions.add(vm.items.observeOn(AndroidSchedulers.mainThread()).subscribe {
                recyclerView.findViewHolderForAdapterPosition(adapter.downloadedHeaderPosition)?.let {
                    viewAdapter?.bindDownloadedHeader(it as FlowItemViewHolder<*>)
                }
            })

            dataSubscriptions.add(vm.visibleItems.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    recyclerView.findViewHolderForAdapterPosition(adapter.downloadedHeaderPosition)
                        ?.let {
                            viewAdapter?.bindDownloadedHeader(it as FlowItemViewHolder<*>)
                        }
                })
        }

        // The column count comes from an integer resource; typedValue.data holds that integer and
        // is used both as the grid span count and in the span lookup.
        val typedValue = TypedValue()
        recyclerView.resources.getValue(
            R.integer.rss_column_count,
            typedValue,
            true
        )
        recyclerView.removeAllDecoration()
        // A new scroll listener is added on each call; removeAllDecoration above removes item
        // decorations, not listeners.
        recyclerView.addOnScrollListener(
            ToolbarBackgroundOnScroll(
                toolbar,
                stickyContainer,
                banner
            )
        )

        val layoutManager = GridLayoutManager(recyclerView.context, typedValue.data).apply {
            viewAdapter?.let { adapter ->
                spanSizeLookup =
                    getSpanSizeLookup(isTablet, adapter, typedValue.data)
            }
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = viewAdapter
    }

    /**
     * With an article, only its row is refreshed: a visible holder is rebound in place, and an
     * off-screen row is marked changed. Row 0, the downloaded header, and out-of-range results are
     * ignored. With no article, every row after the fixed cells is invalidated; for example, with
     * 3 fixed cells and itemCount 10, rows 3 to 9 (a count of 7) are marked changed.
     */
    internal fun refreshBookmarkedArticlesList(article: Article?) {
        (viewAdapter)?.let { adapter ->
            when {
                article != null -> {
                    val position: Int = adapter.getArticleLayoutPosition(article)
                    if (position in 1 until adapter.itemCount) {
                        val holder =
                            view?.findViewById<RecyclerView?>(R.id.recycler_view)
                                ?.findViewHolderForAdapterPosition(position)
                        if (holder is FlowItemViewHolder<*>) {
                            adapter.onBindViewHolder(holder, position)
                        } else {
                            adapter.notifyItemChanged(position)
                        }
                    }
                }
                adapter.itemCount > adapter.fixedCellsBeforeArticles -> {
                    adapter.notifyItemRangeChanged(
                        adapter.fixedCellsBeforeArticles,
                        adapter.itemCount - adapter.fixedCellsBeforeArticles
                    )
                }
            }
        }
    }

    /**
     * Has a side effect: it stores the current account. A second call right after the first
     * returns false unless the account changed in between.
     */
    private fun isAccountChanged(): Boolean {
        val previousAccount = accountNumber
        accountNumber = ServiceLocator.getInstance().serviceManager.primaryService?.accountNumber
        return previousAccount != accountNumber
    }

    override fun onAttach(context: Context) {
        // Injection has to run before super.onAttach and before onCreateView, which use the
        // lateinit viewModel and advertisementViewBuilder.
        DependencyLocator.component?.inject(this)

        // Analytics are sent only when an activity is present. When bookmarks or favourites are
        // enabled, bookmark and source-and-feed events are sent; otherwise a downloaded event is
        // sent.
        ServiceLocator.getInstance().appConfiguration.let { configuration ->
            (activity)?.let { activity ->
                if (configuration.features.isBookmarksEnabled || configuration.features.isFavouriteEnabled) {
                    ServiceLocator.getInstance().analyticsTracker.PR_Bookmarks(
                        activity,
                        Collection.ALL()
                    )
                    ServiceLocator.getInstance().analyticsTracker.PR_SourceAndFeed()
                } else {
                    ServiceLocator.getInstance().analyticsTracker.PR_Downloaded(activity)
                }
            }
        }
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        ServiceLocator.getInstance().navBarController.setNavigationButtonActive(
            this,
            NavigationBarController.NavigationBarButtonName.MY_LIBRARY
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isAccountChanged is evaluated first, so the stored account updates even when
        // isReloadNeeded is already true. The forced rebuild replaces the adapter and provider set
        // up in onCreateView.
        if (isAccountChanged() || isReloadNeeded) {
            isReloadNeeded = false
            initPublicationsList(
                isReloadForced = true,
                recyclerView = view.findViewById(R.id.recycler_view),
                toolbar = view.findViewById(R.id.toolbar),
                toolbarActions = view.findViewById(R.id.toolbar_actions),
                stickyContainer = view.findViewById(R.id.sticky_container),
                banner = view.findViewById(R.id.banner_holder)
            )
        }

        // The adapter is given a preview layout manager created from this view's context,
        // replacing the one built in its constructor.
        viewAdapter?.setArticlePreviewLayoutManager(ArticlePreviewLayoutManager(view.context, 0, 0))

        val libraryWebView = view.findViewById<KyMWebViewerLayout>(R.id.my_library_webView)
        // The web view exists in this layout, but it is only made visible for the isKyoskoymas
        // build in onCreateView.
        libraryWebView?.loadPageContent(WebContentType.LIBRARY)
    }

    /**
     * Jumps straight to the top when verticalScrollbarPosition exceeds five list heights;
     * otherwise it animates the scroll to the top.
     */
    override fun onNavigateUp() {
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.let {
            if (it.verticalScrollbarPosition > (it.height * 5)) {
                it.scrollToPosition(0)
            } else {
                it.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Passes the same dataProvider that backs the list to the article view.
     */
    override fun showArticle(article: Article) {
        pageController.openArticleView(
            dialogRouterFragment = dialogRouter,
            article = article,
            dataProvider = dataProvider
        )
    }

    override fun showSingleArticle(article: Article) {
        pageController.openSingleArticle(
            routerFragment = activityAsMain?.dialogRouter,
            article,
            articleId = null
        )
    }

    override fun onSectionHeaderImagePressed(type: SectionHeaderBlock.SectionType, view: View) {
    }

    override fun onSectionHeaderLabelPressed(
        type: SectionHeaderBlock.SectionType,
        view: View,
        cid: String?,
        title: String?,
        latestIssueDate: Date?
    ) {
        // Only the downloaded label opens the "see all" screen. The reload flag makes the list
        // rebuild when its view is created again after returning.
        if (type == SectionHeaderBlock.SectionType.DOWNLOADED) {
            isReloadNeeded = true
            ServiceLocator.getInstance().navigationController.openMyLibrarySeeAll(routerFragment)
        }
    }

    override fun back() {
    }

    override fun requestAuthorization() {
        pageController.openAuthorization(dialogRouter)
    }

    override fun showArticleComments(article: Article, postId: String?) {
    }

    override fun requestPostComment(article: Article, comment: Comment?) {
    }

    override fun showOnboarding(onlyAddInterests: Boolean) {
    }

    /**
     * Toggles the bookmark on the article when the primary service allows bookmarking; otherwise
     * it opens authorization. The list is refreshed through showBookmarkList, on success and on
     * error, and an error also shows a network toast.
     */
    override fun showFullContextMenu(article: Article, anchor: View?) {
        val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
        if (primaryService != null && primaryService.canBookmark()) {
            val showBookmarkList = {
                if (article.collections.isEmpty()) {
                    // Article is no longer bookmarked: drop it from the list
                    dataProvider.removeArticle(article)
                }
                refreshBookmarkedArticlesList(article)
            }

            primaryService.quickBookmarkArticle(
                article = article,
                updateViewAction = showBookmarkList
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ refreshBookmarkedArticlesList(article) }) {
                    refreshBookmarkedArticlesList(article)
                    context?.let { ctx ->
                        Toast.makeText(
                            ctx,
                            R.string.error_network_error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } else {
            ServiceLocator.getInstance().navigationController.openAuthorization(
                routerFragment = dialogRouter,
                toLocalStore = false,
                toBookmarks = false,
                response = null
            )
        }
    }

    override fun showContextMenu(mArticle: Article, anchor: View) {
    }

    override fun showTranslationDialog() {
    }

    override fun showRadio(article: Article) {
    }

    override fun resetHistory(mode: FlowMode) {
    }

    override fun showSection(section: HomeFeedSection) {
    }

    override fun showContextMenu(pageSet: PageSet, anchor: View) {
    }

    override fun showEditInterests() {
    }

    override fun showEditFavouritePublications() {
    }

    override fun removeOnboardingFinishedBanner() {
    }

    override fun showSimilar(article: Article) {
    }

    override fun openPublicationCategory(category: Category) {
    }

    override fun showMonitor(dataProvider: AbstractDataProvider) {
    }

    /**
     * The newspaper opens with the long payment flow enabled, and it waits for readiness only when
     * openOnReady is true.
     */
    override fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean) {
        OpenNewspaperHelper.openNewspaper(
            activityAsBase,
            OrderHelperBuilder.Options(newspaperInfo)
                .setWaitForReady(openOnReady)
                .setLongPaymentFlow(true)
        )
    }

    companion object {
        fun newInstance(args: Bundle?) =
            OemMyLibraryFragment().apply {
                arguments = args
            }
    }

    /**
     * Row layout built in init: downloaded header at 0, optional top banner, downloaded block,
     * optional inline banner, bookmarks header, then articles from the provider. For example, with
     * amountOfBannersInConfig 2 and both ads present, the rows are header 0, top banner 1,
     * downloaded block 2, inline banner 3 and bookmarks header 4 (2+2), and the first article sits
     * at 5 (3+2). Without banners, the bookmarks header is at 2 and the first article at 3.
     */
    class OemMyLibraryFlowAdapter(
        private val isTablet: Boolean,
        provider: DataProvider,
        context: Context,
        listener: FlowListener,
        private val downloadedViewModel: OemDownloadedViewViewModel
    ) : FlowAdapter(
        provider,
        getOemHubFlowBlockViewHolderFactory(isTablet),
        listener,
        null,
        ArticlePreviewLayoutManager(context, 0, 0),
        FlowMode.Bookmarks,
        false,
        null,
        null,
        NoBookmarksBlock()
    ) {

        /**
         * Top and inline ad rows are skipped for this build, and amountOfBannersInConfig
         * then counts none of them.
         */
        private val shouldShowAdmobAds = !ServiceLocator.getInstance().appConfiguration.appBuild.isKyoskoymas

        /**
         * Counts the configured top and inline placements. The position fields below depend on
         * this count, while init adds a banner row only when the ad actually exists.
         */
        private val amountOfBannersInConfig = if (shouldShowAdmobAds) {
            ServiceLocator.getInstance().adsRepository.getAmountOfBannersInConfig(
                Pair(BannerPlacement.DOWNLOADED, BannerPosition.TOP),
                Pair(BannerPlacement.DOWNLOADED, BannerPosition.INLINE)
            )
        } else 0

        // 3 fixed cells: downloaded header, downloaded block and bookmarks header, plus the banners
        val fixedCellsBeforeArticles = 3 + amountOfBannersInConfig

        /**
         * Index of the bookmarks header in mData. It is one less than fixedCellsBeforeArticles,
         * because that header is the last fixed row.
         */
        val bookmarsHeaderPosition = 2 + amountOfBannersInConfig

        /**
         * The downloaded header is the first row added in init, and this value is never reassigned
         * in the shown code.
         */
        var downloadedHeaderPosition: Int = 0
            private set

        init {
            // The add order must match the position fields above, since the bind methods index
            // mData by those positions.
            mData.add(ViewFlowBlock(
                SectionHeaderBlock(SectionType.DOWNLOADED)
            ))

            if (shouldShowAdmobAds) {
                (ServiceLocator.getInstance().adsRepository
                    .getAdIfExists(BannerPlacement.DOWNLOADED, BannerPosition.TOP) as AdItem.BannerAdItem?)
                    ?.let {
                    mData.add(ViewFlowBlock(AdBanner(it)))
                }
            }

            mData.add(ViewFlowBlock(DownloadedBlock(downloadedViewModel)))

            if (shouldShowAdmobAds) {
                (ServiceLocator.getInstance().adsRepository
                    .getAdIfExists(BannerPlacement.DOWNLOADED, BannerPosition.INLINE) as AdItem.InlineBannerAdItem?)
                    ?.let {
                    mData.add(ViewFlowBlock(AdBanner(it)))
                }
            }

            mData.add(ViewFlowBlock(
                SectionHeaderBlock(SectionType.BOOKMARKS)
            ))

            // After the fixed rows are in place, loadMore requests the articles so they are
            // appended after the bookmarks header.
            setPreFetchDistance(-1)
            loadMore()
        }

        /**
         * Shifts the base index past the fixed rows; for example, article 0 maps to row 3 when no
         * banners are counted.
         */
        override fun getArticlePosition(article: Article): Int =
            super.getArticlePosition(article) + fixedCellsBeforeArticles

        override fun isUsingCompositeLayouts(): Boolean = false

        override fun setSpans(result: List<ViewFlowBlock>): List<ViewFlowBlock> {
            return if (isTablet) {
                // On tablets every block spans a single grid column, so articles fill the grid
                // cell by cell; phones keep the base span rules.
                for (block in result) {
                    block.spanSize = 1
                }
                result
            } else super.setSpans(result)
        }

        /**
         * After the default bind, the two header rows receive their extra state: the downloaded
         * label and the bookmarks divider.
         */
        override fun onBindViewHolder(holder: FlowItemViewHolder<*>, position: Int) {
            super.onBindViewHolder(holder, position)
            if (position == downloadedHeaderPosition) {
                bindDownloadedHeader(holder)
            }
            if (position == bookmarsHeaderPosition) {
                bindBookmarksHeaderDivider(holder)
            }
        }

        fun bindDownloadedHeader(holder: FlowItemViewHolder<*>) {
            val headerBlock = mData[downloadedHeaderPosition]
            val data = headerBlock.data
            // The label is shown only when both view-model values are present and there are more
            // items than visible ones; for example, 7 items with 4 visible shows it, while 4 and 4
            // hides it, and a missing value also hides it.
            if (holder is SectionHeaderBlockViewHolder && data is SectionHeaderBlock && data.sectionType == SectionType.DOWNLOADED) {
                holder.setLabelVisible(
                    downloadedViewModel.items.value?.let { list ->
                        downloadedViewModel.visibleItems.value?.let {
                            list.size > it
                        }
                    } ?: false
                )
            }
        }

        fun bindBookmarksHeaderDivider(holder: FlowItemViewHolder<*>) {
            val headerBlock = mData[bookmarsHeaderPosition]
            val data = headerBlock.data
            // Phones only. The divider is shown when the row right after the header holds an
            // article card and hidden when the header is the last row or is followed by anything
            // else.
            if (!isTablet && holder is SectionHeaderBlockViewHolder && data is SectionHeaderBlock && data.sectionType == SectionType.BOOKMARKS) {
                val nextItem = bookmarsHeaderPosition + 1
                val nextItemData = if (nextItem < mData.size) {
                    mData[nextItem].data
                } else {
                    null
                }
                holder.setBottomDividerVisible(
                    nextItemData != null && nextItemData is ArticleCardView
                )
            }
        }
    }

    /**
     * Tracks vertical scroll to show or hide the sticky header, move the banner below it and slide
     * the toolbar. It keeps a running scroll total that decides the toolbar background color.
     */
    private class ToolbarBackgroundOnScroll constructor(
        private val toolbar: Toolbar,
        private val sticky: View,
        private val banner: View
    ) : RecyclerView.OnScrollListener() {
        /**
         * Running sum of dy since the listener was attached; it can drop back below the threshold
         * when scrolling up.
         */
        private var totalScrolled = 0
        private val fillThreshold: Int = GlobalConfiguration.getDimensionSize(16)

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            totalScrolled += dy

            // While the sticky header is visible, the banner is pushed down by the toolbar height;
            // the toolbar itself moves only while the sticky header is hidden.
            shouldDisplaySticky(recyclerView).also { displayed ->
                sticky.visibility = (if (displayed) View.VISIBLE else View.INVISIBLE)

                if (displayed) {
                    banner.setMargin(
                        top = banner.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height)
                    )
                } else {
                    banner.setMargin(top = 0)
                }

                if (!displayed) {
                    updateToolbarOnScroll(dy)
                }
            }
        }

        private fun shouldDisplaySticky(recyclerView: RecyclerView): Boolean {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            val firstVisible = layoutManager.findFirstVisibleItemPosition()
            // Looks at the row at position 2, the first row past the header and its adjacent slot
            // when there are no banners. A view that isn't laid out counts as top ≤ 0, so once the
            // first visible position is 2 or more and that row is gone or at or above the top
            // edge, the sticky header shows.
            val firstVisibleArticle = layoutManager.findViewByPosition(2)
            val firstVisibleArticleTop = (firstVisibleArticle?.top ?: 0) <= 0

            return firstVisible >= 2 && firstVisibleArticleTop
        }

        private fun updateToolbarOnScroll(dy: Int) {
            val toolbarHeight = toolbar.height.toFloat()
            // Scrolling down moves the toolbar up by dy with no lower bound. Scrolling up first
            // clamps it to -height, then moves it back toward 0 without passing 0. For example,
            // with height 56, translationY -80 and dy -20, it is clamped to -56 and then set to
            // min(-36, 0), which is -36.
            if (dy > 0) {
                toolbar.translationY -= dy
            } else {
                if (abs(toolbar.translationY) > toolbarHeight) {
                    toolbar.translationY = -toolbarHeight
                }
                if (toolbar.translationY < 0) {
                    toolbar.translationY = min(toolbar.translationY - dy, 0f)
                }

                // The background changes only when dy is 0 or negative; the plain color applies
                // while the running total is under fillThreshold, and the variant color applies
                // after that.
                val colorResource =
                    if (totalScrolled < fillThreshold) R.color.colorSecondary else R.color.colorSecondaryVariant
                toolbar.setBackgroundResource(colorResource)
            }
        }
    }
}

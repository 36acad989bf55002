/*
 * Runs the home screen: a grid RecyclerView fed by an OemHomeFlowAdapter, with a collapsing app
 * bar, optional ad banners, a hotspot button and navigation for header and menu taps. onAttach
 * injects dependencies and opens Rx subscriptions in compositeDisposable, which onDestroy clears.
 * onViewCreated initialises the view model and then builds the views; bindView creates the adapter
 * before any code reads its showFeed flag. View model LiveData reaches the loading view, the
 * adapter and the toolbar through observeViewModel, and one-shot actions go through handleAction.
 * The adapter and the lazily chosen data provider are fields, so they outlive a single view and
 * are reused when the view is rebuilt.
 */
package com.evsanor.pressreader.android.oem.home.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.extenstions.removeAllDecoration
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout
import com.evsanor.pressreader.android.oem.home.adapter.OemHomeFlowAdapter
import com.evsanor.pressreader.android.oem.home.view.ToolbarBackgroundOnScroll
import com.evsanor.pressreader.android.oem.home.vm.OemHomeActionEvent
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.RssHeaderBlockViewHolder
import com.evsanor.pressreader.android.publications.calendar.view.CalendarPopup
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.EmptyDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.OnlineFeedDataProviderFactory
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.ExtendedFlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.canBookmark
import com.evsanor.pressreader.android.reading.nativeflow.model.quickBookmarkArticle
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.reading.nativeflow.spans.getSpanSizeLookup
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.FirstFromTopArticlePreviewLayoutManager
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.WebContentType
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.Date
import kotlin.math.abs

class OemHomeFragment : BaseOemHomeFragment(), ExtendedFlowListener {

    /**
     * Evaluated on first access, which is the adapter construction in bindRecyclerView, and fixed
     * for the fragment's lifetime. An online feed provider is used only when the fragment is not
     * reopening without a feed and a news feed API mode other than None is configured; otherwise
     * an empty provider wraps the primary service. showFeed in bindRecyclerView uses the same
     * condition, so the flag and the provider agree.
     */
    private val dataProvider: DataProvider by lazy {
        if (isReopeningWithoutFeed.not() && appConfiguration.oemParams.newsFeedApi != AppConfiguration.NewsFeedAPIMode.None) {
            OnlineFeedDataProviderFactory.createProvider()
        } else {
            EmptyDataProvider(serviceManager.primaryService)
        }
    }

    private var recyclerView: RecyclerView? = null
    private var viewAdapter: OemHomeFlowAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var hotSpotFloatingButton: HotSpotFloatingButton? = null

    private var isSupplementsSpecificToolbarAllowed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both title sizes are read before the app bar offset listener is installed, because that
        // listener interpolates between them on every scroll.
        val resources = requireActivity().resources
        titleSmallFontSize = resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFontSize = resources.getDimension(R.dimen.publications_title_large_font)

        isTablet = GlobalConfiguration.isTablet()

        // The view model has to exist before bindView, which reads collectionsAmount,
        // isSingleTitleMode and the click handlers that call into the view model.
        initializeViewModel()

        bindView(view)
        // The search icon is hidden when tabbed search is disabled, but its click listener is
        // attached either way.
        view.findViewById<View>(R.id.icon_search).apply {
            visibility = if (appConfiguration.oemParams.enableTabbedSearch) View.VISIBLE else View.GONE
            setOnClickListener {
                navigationController.openTabbedSearch(routerFragment, false)
            }
        }

        // For isKyoskoymas builds, the app bar loads web content into the KyMWebViewerLayout and
        // shows the collapsing toolbar layout. It also hides the expanded toolbar margin and
        // removes the library web view when the layout contains one.
        if (appConfiguration.appBuild.isKyoskoymas) {
            (requireView().findViewById(R.id.appbar) as AppBarLayout).apply {
                requireView().findViewById<KyMWebViewerLayout>(R.id.webView).loadPageContent(WebContentType.HOME)

                findViewById<View>(R.id.collapsing_toolbar_layout).apply {
                    visibility = View.VISIBLE
                }

                findViewById<View>(R.id.v_expanded_toolbar_margin).apply {
                    visibility = View.GONE
                }

                val libraryView = findViewById<View?>(R.id.my_library_webView)
                if (libraryView != null) {
                    removeView(libraryView)
                }
            }
        }

        // Runs after bindView, so the banner callbacks can find the recycler view inside the
        // inflated layout.
        initAds(view)

        hotSpotFloatingButton = view.findViewById(R.id.hotSpot)
        // The callback acts only when the pair's second value is true. In that case it sets the
        // hotspot banner flag from the feature switch and the status of the first value, reloads
        // the adapter so the banner row appears or disappears, and initialises the floating
        // button.
        hotzoneController.registerObserver { result ->
            if (result.second) {
                viewAdapter?.showHotspotBanner = appConfiguration.features.isHotspotsEnable && result.first.status != 1
                viewAdapter?.reload()
                hotSpotFloatingButton?.initResource(result.first)
            }
        }

        if (fromWidget) {
            // An empty widget collection id falls back to the home collection id. For example,
            // with "" configured the home collection is opened.
            val cid = appConfiguration.oemParams.widgetToOpenCollectionId.let { if (it.isEmpty()) appConfiguration.oemParams.homeCollectionId else it }
            pageController.openCollectionView(dialogRouter, null, Collection.createCollection(cid), appConfiguration.oemParams.publisherChannel)
        }
    }

    private fun initAds(view: View) {
        // Banners are skipped for isKyoskoymas builds. Each of the two placements is added only
        // when the repository returns an ad for it.
        if (appConfiguration.appBuild.isKyoskoymas) return
        (adsRepository.getAdIfExists(BannerPlacement.HOME, BannerPosition.BOTTOM) as AdItem.BannerAdItem?)?.let {
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom).addView(
                advertisementViewBuilder.buildBanner(requireActivity(), it, { _, customAdBannerShiftParameter ->
                    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
                    // The builder's shift callback pads the bottom of the recycler view by the
                    // given size, so the last items can scroll clear of the bottom banner. The
                    // other three paddings are kept.
                    recyclerView.setPadding(recyclerView.paddingStart, recyclerView.paddingTop, recyclerView.paddingEnd,
                        GlobalConfiguration.getDimensionSize(customAdBannerShiftParameter))
                })
            )
        }
        (adsRepository.getAdIfExists(BannerPlacement.HOME, BannerPosition.TOPFIXED) as AdItem.BannerAdItem?)?.let {
            view.findViewById<FrameLayout>(R.id.banner_holder).apply {
                // On tablets the top holder gets a top padding of
                // GlobalConfiguration.getDimensionSize(16) before the banner is added.
                if (GlobalConfiguration.isTablet()) setPadding(0, GlobalConfiguration.getDimensionSize(16), 0, 0)
            }.addView(
                advertisementViewBuilder.buildBanner(requireActivity(), it, { _, customAdBannerShiftParameter ->
                    val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
                    // For the fixed top banner, the callback changes only the top padding, so the
                    // first rows start below the banner.
                    recyclerView.setPadding(recyclerView.paddingStart, GlobalConfiguration.getDimensionSize(customAdBannerShiftParameter),
                        recyclerView.paddingEnd, recyclerView.paddingBottom)
                })
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the network, adapter and bookmark subscriptions that onAttach added.
        compositeDisposable.clear()
    }

    private fun bindView(view: View) {
        openOnboardingContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        recyclerView = view.findViewById(R.id.recycler_view)
        // Pull to refresh asks the view model to retry. The spinner is turned off later by the
        // adapter's completion callback or by the next publication emission.
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.apply {
            setOnRefreshListener {
                viewModel.onTryAgainPressed()
            }
        }

        // Must precede the toolbar block below: viewAdapter is created here, and until then
        // viewAdapter?.showFeed is null and no toolbar behaviour would be installed.
        bindRecyclerView()

        val stickyHeader = view.findViewById<View>(R.id.sticky_header)
        val stickyHeaderViewHolder = RssHeaderBlockViewHolder(stickyHeader).apply {
            bind(SectionHeaderBlock.SectionType.RSS, this@OemHomeFragment)
            setBottomDividerVisible(false)
            // A missing collection count counts as 0. The argument is true when there are at most
            // one collection or when the toolbar type is not Sticky; for example, 3 collections
            // with a Sticky toolbar gives false.
            updateImageRes((viewModel.collectionsAmount.value ?: 0) <= 1
                    || appConfiguration.oemParams.homeToolbarType != AppConfiguration.HomeToolbarType.Sticky)
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.bindToolbar(toolbar)

        // The scroll-driven sticky background or the fixed menu button is set up only when the
        // adapter shows a feed. Other toolbar types get neither.
        if (viewAdapter?.showFeed == true) {
            when (appConfiguration.oemParams.homeToolbarType) {
                AppConfiguration.HomeToolbarType.Sticky -> {
                    val background = view.findViewById<FrameLayout>(R.id.sticky_container)
                    recyclerView?.addOnScrollListener(ToolbarBackgroundOnScroll(toolbar, background))
                }
                AppConfiguration.HomeToolbarType.Fixed -> {
                    val toolbarPopupMenu = view.findViewById<ImageView>(R.id.toolbar_menu).apply {
                        visibility = View.VISIBLE
                        setOnClickListener {
                            onRSSMenuPresed()
                        }
                    }
                }
                else -> Unit
            }
        }

        // The loading view's retry button and pull to refresh both go through onTryAgainPressed.
        loadingStatusView?.let {
            it.button?.setOnClickListener { viewModel.onTryAgainPressed() }
        }
    }

    private fun AppBarLayout.bindToolbar(toolbar: Toolbar) {
        val isSingleTitleMode = viewModel.isSingleTitleMode()
        // The edit button further down is shown only when this is true and the screen is not in
        // single title mode.
        val isEditButtonVisible = userSettings.onboardingState

        val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        val toolbarLogo = findViewById<ImageView>(R.id.toolbar_logo).apply {
            if (appConfiguration.oemParams.useBlackAndWhiteLogos) {
                setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
            }
        }

        // When reopening without a feed, the logo is replaced by a visible title with the other
        // issues text. Otherwise only the logo shows.
        if (isReopeningWithoutFeed) {
            toolbarLogo.visibility = View.GONE
            toolbarTitle.run {
                setText(R.string.other_issues)
                visibility = View.VISIBLE
            }
        } else {
            toolbarLogo.visibility = View.VISIBLE
            toolbarTitle.visibility = View.GONE
        }

        toolbar.findViewById<TextView>(R.id.edit_button).apply {
            visibility = if (!isSingleTitleMode && isEditButtonVisible) View.VISIBLE else View.GONE
            setOnClickListener {
                viewModel.onEditPressed()
            }
        }

        val masthedToolbarOffset =
            resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)

        // The collapse fraction is the absolute offset divided by the total scroll range, and it
        // stays 0 when the range is 0 to avoid dividing by zero. For example, offset -100 with
        // range 200 gives 0.5. A visible title then gets small + 0.5 × (large − small) px,
        // reaching the large size when expanded and the small size when collapsed.
        addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val rangeAmount = appBarLayout.getTotalScrollRange()

            var percentage = 0f
            if (rangeAmount != 0) {
                percentage = abs(verticalOffset.toFloat() / rangeAmount)
            }
            val title = appBarLayout.findViewById<TextView>(R.id.toolbar_title)

            if (title.visibility == View.VISIBLE) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSmallFontSize + (1 - percentage) * (titleLargeFontSize - titleSmallFontSize))
            }
            // In the no-feed mode the title also slides right by up to the masthead offset as the
            // bar collapses.
            if (isReopeningWithoutFeed) title.translationX = percentage * masthedToolbarOffset
        })

        // The back arrow and the router's back handling are added only for the no-feed reopening.
        if (isReopeningWithoutFeed) {
            toolbar.apply {
                navigationIcon = resources?.getDrawable(R.drawable.ic_arrow_back_white_24dp)
                setNavigationOnClickListener {
                    routerFragment?.handleBack()
                }
            }
        }
    }

    // Locks the app bar to the action bar height so it no longer expands.
    private fun stopExpanding(appBarLayout: AppBarLayout) {
        val value = TypedValue()
        activity?.let {
            // If the theme does not resolve actionBarSize, the layout params are left unchanged.
            if (it.theme?.resolveAttribute(android.R.attr.actionBarSize, value, true) == true) {
                val actionBarSize = TypedValue.complexToDimensionPixelSize(value.data, resources.getDisplayMetrics())
                appBarLayout.layoutParams.also { lp ->
                    lp.height = actionBarSize + 1
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no view. Several publications show the title in place of
     * the logo. A single publication keeps the logo and fixes the app bar height through
     * stopExpanding.
     */
    private fun bindSingleTitleToolbarDelayed(hasMultiplePublications: Boolean) {
        view?.let { view ->
            view.findViewById<AppBarLayout>(R.id.appbar).let { appBarLayout ->
                if (hasMultiplePublications) {
                    appBarLayout.findViewById<View>(R.id.toolbar_logo).visibility = View.GONE
                    appBarLayout.findViewById<View>(R.id.toolbar_title).visibility = View.VISIBLE
                } else {
                    appBarLayout.findViewById<View>(R.id.toolbar_logo).visibility = View.VISIBLE
                    appBarLayout.findViewById<View>(R.id.toolbar_title).visibility = View.GONE
                    stopExpanding(appBarLayout)
                }
            }
        }
    }

    private fun bindRecyclerView() {
        // Requires the recycler view bound in bindView and throws IllegalArgumentException
        // otherwise.
        val context = recyclerView?.context ?: throw IllegalArgumentException("Required value was null.")

        // Only the first call builds the adapter. Later calls, such as after the view is
        // recreated, reattach the same adapter and provider to the new recycler view.
        if (viewAdapter == null) {
            viewAdapter = OemHomeFlowAdapter(
                isTablet = isTablet,
                provider = dataProvider,
                articlePreviewLayoutManager = if (!appConfiguration.oemParams.selectBestFrontImage) {
                    ArticlePreviewLayoutManager(context, 0, 0)
                } else {
                    FirstFromTopArticlePreviewLayoutManager(context, 0, 0)
                },
                flowListener = this,
                showFeed = !isReopeningWithoutFeed && appConfiguration.oemParams.newsFeedApi != AppConfiguration.NewsFeedAPIMode.None,
                doOnComplete = {
                    swipeRefreshLayout?.isRefreshing = false
                }
            ).apply {
                listener = object : OemHomeFlowAdapter.Listener {
                    override fun onCalendarPressed(view: View) {
                        this@OemHomeFragment.onCalendarPressed(view)
                    }
                }
            }
        }
        val value = TypedValue()
        // The column count is read from an integer resource, and value.data holds it; it serves as
        // both the grid span count and the input to the span size lookup.
        context.resources.getValue(R.integer.rss_column_count, value, true)
        // Existing decorations are removed before a feed is shown, so a reused recycler does not
        // stack duplicates.
        if (viewAdapter?.showFeed == true) recyclerView?.removeAllDecoration()

        recyclerView?.let {
            it.layoutManager = GridLayoutManager(context, value.data).apply {
                spanSizeLookup = getSpanSizeLookup(isTablet, viewAdapter ?: throw IllegalArgumentException("Required value was null."), value.data)
            }
            it.adapter = viewAdapter
        }
    }

    override fun observeViewModel() {
        viewModel.needShowOnboarding.observe(viewLifecycleOwner) { resource ->
            setOpenOnboardingCardVisible(resource != null && resource.data() == true)
        }

        // Every emission stops the refresh spinner, including a null one, before the null check
        // returns.
        viewModel.publicationLiveData.observe(viewLifecycleOwner) { resource ->
            swipeRefreshLayout?.isRefreshing = false

            if (resource == null) return@observe

            loadingStatusView?.run {
                // The data counts as empty only if the issues list is present and empty and the
                // latest issues and newspapers are both empty. A null issues list makes this
                // false.
                val isEmptyData = resource.data()?.let {
                    it.issues?.isEmpty() == true
                            && it.latestIssues.isEmpty()
                            && it.newspapers.isEmpty()
                } ?: false
                // While loading with empty data, the view shows its own progress and the generic
                // resource binding is skipped. In every other case the resource binds itself to
                // the loading view.
                val customLoadingMessages = if (resource is Resource.Loading && isEmptyData) {
                    showProgress()
                    true
                } else {
                    false
                }
                if (!customLoadingMessages) resource.bind(this)
            }
            // The adapter's thumbnail section is refreshed only once the resource is loaded, not
            // for loading or error states.
            if (resource.isLoaded) {
                viewAdapter?.updateThumbnailSection(resource.data())
            }
        }

        viewModel.actionLiveData.observe(viewLifecycleOwner) {
            // take() consumes the event, so each action is handled once even if the observer fires
            // again, for example after a configuration change.
            if (it?.take() != null) handleAction(it)
        }

        // The publication count observer is registered only when all three conditions hold at
        // observation time.
        if (isSupplementsSpecificToolbarAllowed && viewModel.isSingleTitleMode() && !isReopeningWithoutFeed) {
            viewModel.haveMultiplePublications.observe(viewLifecycleOwner) {
                bindSingleTitleToolbarDelayed(it)
            }
        }

        // The RSS menu is hidden when there are 0 or 1 collections, since the picker would offer
        // nothing else to choose.
        viewModel.collectionsAmount.observe(viewLifecycleOwner) { amount ->
            viewAdapter?.hideRssMenu = amount <= 1
        }
    }

    private fun handleAction(action: OemHomeActionEvent) {
        when (action) {
            is OemHomeActionEvent.OpenOnboarding -> {
                openOnboarding(true)
            }
            is OemHomeActionEvent.ReloadFeed -> {
                reloadFeed()
            }
            is OemHomeActionEvent.RequestPermissions -> requestPermissions(action.permissions)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before the injected navController,
        // appConfiguration and analyticsTracker are used below.
        DependencyLocator.component?.inject(this)
        super.onAttach(context)

        navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.HOME)

        if (appConfiguration.oemParams.newsFeedApi == AppConfiguration.NewsFeedAPIMode.PublicationsRSSFeed) {
            analyticsTracker.PR_SourceAndFeed()
        }

        compositeDisposable.apply {
            add(
                NetworkConnectionManager.get().distinctUntilChanged().subscribe {
                    viewAdapter?.notifyDataSetChanged()
                }
            )

            // The subscription is made only if an adapter already exists at attach time. On each
            // range insertion, the section divider is rebound on the view holder at the RSS
            // position, if that holder is currently laid out.
            viewAdapter?.let { adapter ->
                compositeDisposable.add(adapter.rangeInserted.subscribe {
                    recyclerView?.run {
                        findViewHolderForAdapterPosition(adapter.rssPosition)?.also {
                            viewAdapter?.bindSectionDivider(adapter.rssPosition, it as FlowItemViewHolder<*>)
                        }
                    }
                })
            }

            add(
                RxBus.getDefault().observerFor(ArticleBookmarkEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { bookMarkEvent ->
                    refreshBookmarkedArticlesList(bookMarkEvent.article)
                }
            )
        }
    }

    override fun onNavigateUp() {
        recyclerView?.let { recyclerView ->
            with(recyclerView) {
                // A list scrolled more than five view heights down jumps straight to the top. For
                // example, at height 1000 and offset 6000 it jumps; at offset 3000 it scrolls
                // smoothly.
                if (computeVerticalScrollOffset() > height * 5) {
                    scrollToPosition(0)
                } else {
                    smoothScrollToPosition(0)
                }
            }
        }
    }

    private fun onCalendarPressed(view: View) {
        val context = view.context
        CalendarPopup(context, routerFragment).apply {
            showAsDropDown(view)

            // The popup is shown first and then bound to the calendar view model, and only when
            // the view model provides one.
            viewModel.getCalendarViewModel()?.let(::bind)
        }
    }

    private fun onRSSMenuPresed() {
        // The RSS feed mode opens the channel picker; every other mode opens the collection
        // picker.
        when (viewModel.newsFeedApi()) {
            AppConfiguration.NewsFeedAPIMode.PublicationsRSSFeed -> {
                showChannels()
            }
            else -> {
                showCollections()
            }
        }
    }

    private fun showCollections() {
        dialogRouter?.apply {
            // The listener is registered on dialogRouter before the picker opens, so a result
            // posted under "collections" reaches it. A collection is opened only when both the
            // collection and its profile id are present; the category may be null.
            setFragmentResultListener("collections") { requestKey, bundle ->
                val newspapersCategory: String? = bundle.getString("COLLECTIONS_CID")
                val selectedCollection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")
                val selectedCollectionProfileId = bundle.getString("SELECTED_COLLECTION_PROFILE_ID")

                if (selectedCollection != null && selectedCollectionProfileId != null) {
                    dialogRouter?.run {
                        closePopupFragments()
                        pageController.openCollectionView(this, newspapersCategory, selectedCollection, selectedCollectionProfileId)
                    }
                }
            }

        }
        pageController.openCollections(dialogRouter, Bundle())
    }

    private fun showChannels() {
        val args = Bundle().apply {
            // CHANNEL_CIDS is added only when the titles-with-channels data has loaded. Otherwise
            // the picker gets an empty bundle.
            viewModel.titlesWithChannels.value?.data()?.let {
                putStringArrayList("CHANNEL_CIDS", ArrayList(it))
            }
        }

        dialogRouter?.apply {
            // A null selected cid closes nothing and opens nothing. A non-null one closes the
            // popups and opens that collection.
            setFragmentResultListener("channels") { requestKey, bundle ->
                val cid = bundle.getString("SELECTED_CID")
                cid?.let {
                    dialogRouter?.closePopupFragments()
                    dialogRouter?.let { router ->
                        pageController.openCollectionView(router, cid)
                    }
                }
            }
        }

        pageController.openChannels(dialogRouter, args)
    }

    override fun onSectionHeaderImagePressed(type: SectionHeaderBlock.SectionType, view: View) {
        when (type) {
            // Newspaper headers open the calendar popup and RSS headers open the feed menu. Other
            // section types are ignored.
            SectionHeaderBlock.SectionType.NEWSPAPER -> onCalendarPressed(view)
            SectionHeaderBlock.SectionType.RSS -> onRSSMenuPresed()
            else -> Unit
        }
    }

    override fun onSectionHeaderLabelPressed(type: SectionHeaderBlock.SectionType, view: View, cid: String?, title: String?, latestIssueDate: Date?) {
        if (type == SectionHeaderBlock.SectionType.NEWSPAPER) {
            // A known cid opens that title's issue list directly. Without one, the code needs a
            // primary service and a non-empty newspaper list, and returns silently if either is
            // missing.
            if (cid != null) {
                pageController.openNewOrder(dialogRouter, cid, latestIssueDate)
            } else {
                if (serviceManager.primaryService == null) return

                val newspapers = viewModel.getNewspapers().takeUnless { it.isEmpty() } ?: return
                // In single title mode, several publications reopen home with no_feed set, and one
                // publication opens the first newspaper's issues titled as other issues. If the
                // count is not known yet, nothing opens. Outside single title mode, home is always
                // reopened with no_feed.
                if (viewModel.isSingleTitleMode()) {
                    viewModel.haveMultiplePublications.value?.let { haveMultiplePublications ->
                        if (haveMultiplePublications) {
                            pageController.reopenHome(dialogRouter, bundleOf("no_feed" to true))
                        } else {
                            with(newspapers.first().newspaper) { pageController.openNewOrder(dialogRouter, this.cid, this.latestIssueDate, resources.getString(R.string.other_issues), false) }
                        }
                    }
                } else {
                    pageController.reopenHome(dialogRouter, bundleOf("no_feed" to true))
                }
                activity?.let { analyticsTracker.screen_home_latest_issues(it) }
            }
        }
    }

    private fun reloadFeed() {
        // The provider receives the current primary service before it is reset, so the reload
        // fetches from that service. Nothing happens when there is no primary service.
        serviceManager.primaryService?.let { service ->
            dataProvider.apply {
                setService(service)
            }
            viewAdapter?.provider?.reset()
            viewAdapter?.reload()
        }
    }

    override fun requestAuthorization() {
        pageController.openAuthorization(dialogRouter)
    }

    override fun showFullContextMenu(article: Article, anchor: View?) {
        val service = serviceManager.primaryService
        // Quick bookmarking needs a service that allows it; otherwise the user is sent to
        // authorization. The row is refreshed on success and on error, and an error also shows a
        // network error toast.
        if (service != null && service.canBookmark()) {
            service.quickBookmarkArticle(article) { refreshBookmarkedArticlesList(article) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    refreshBookmarkedArticlesList(article)
                }, { ex ->
                    refreshBookmarkedArticlesList(article)
                    context?.let { Toast.makeText(it, R.string.error_network_error, Toast.LENGTH_SHORT).show() }
                })
        } else {
            pageController.openAuthorization(dialogRouter, false, false, null)
        }
    }

    private fun refreshBookmarkedArticlesList(article: Article?) {
        viewAdapter?.run {
            if (article != null) {
                val articlePosition = getArticleLayoutPosition(article)
                // Only positions 1 to itemCount − 1 are refreshed, so position 0 and positions not
                // found are skipped. A visible holder is rebound in place; an off-screen row is
                // marked changed.
                if (articlePosition in 1..(itemCount - 1)) {
                    val viewHolder = recyclerView?.findViewHolderForAdapterPosition(articlePosition)
                    if (viewHolder is FlowItemViewHolder<*>) {
                        onBindViewHolder(viewHolder, articlePosition)
                    } else {
                        notifyItemChanged(articlePosition)
                    }
                }
            } else if (itemCount > fixedCellsBeforeArticles) {
                notifyItemRangeChanged(fixedCellsBeforeArticles, itemCount - fixedCellsBeforeArticles)
            }
        }
    }

    override fun back() {
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean) {
    }

    override fun showContextMenu(mArticle: Article, anchor: View) {
    }

    override fun showContextMenu(pageSet: PageSet, anchor: View) {
    }

    override fun showMonitor(provider: AbstractDataProvider) {
    }

    override fun removeOnboardingFinishedBanner() {
    }

    override fun showOnboarding(onlyAddInterests: Boolean) {
    }

    override fun showSection(section: HomeFeedSection) {
    }

    override fun openPublicationCategory(category: Category) {
    }

    override fun showEditInterests() {
    }

    override fun showTranslationDialog() {
    }

    override fun showRadio(article: Article) {
    }

    override fun showSingleArticle(article: Article) {
    }
    override fun showArticle(article: Article) {
        // The article opens with this fragment's data provider, so the article view draws on the
        // same provider as the home feed.
        pageController.openArticleView(activityAsMain?.dialogRouter, article = article, dataProvider = dataProvider)
    }

    override fun requestPostComment(article: Article, comment: Comment?) {
    }

    override fun showArticleComments(article: Article, postId: String?) {
    }

    override fun showSimilar(article: Article) {
    }

    override fun showEditFavouritePublications() {
    }

    override fun resetHistory(mode: FlowMode) {
    }

    companion object {
        /**
         * Wraps the given arguments, which may be null, in a new fragment instance.
         */
        fun newInstance(args: Bundle?): OemHomeFragment {
            return OemHomeFragment().apply {
                arguments = args
            }
        }
    }
}

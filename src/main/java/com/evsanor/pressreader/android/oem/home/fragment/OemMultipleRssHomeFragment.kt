/*
 * Shows a home screen whose pages are RSS collections. A ViewPager and OemMultipleRssPagerAdapter
 * hold the pages, with a tab strip, a collapsing toolbar, a sticky header and optional top and
 * bottom banners around them. The adapter is created in onAttach, before any view exists, and
 * onViewCreated then attaches it to the pager. observeViewModel pushes loaded collections into the
 * adapter and returns to the page saved through setLastSelectedCollection. Pull-to-refresh, page
 * changes and the collections and channels dialogs all report to the view model. Network changes
 * and ReloadFeed actions only make the adapter refresh its pages.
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
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.home.adapter.OemMultipleRssPagerAdapter
import com.evsanor.pressreader.android.oem.home.vm.OemHomeActionEvent
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.RssHeaderBlockViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.ExtendedFlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.view.utils.setOnPageSelectedListener
import java.util.Date

/**
 * Implements ExtendedFlowListener so that bindView can pass this fragment to the sticky
 * RssHeaderBlockViewHolder. Of its flow callbacks, only requestAuthorization does any work here.
 */
class OemMultipleRssHomeFragment : BaseOemHomeFragment(), ExtendedFlowListener {

    /**
     * Assigned at the end of onAttach with childFragmentManager. Every later notifyDataSetChanged
     * call and the pager setup in onViewCreated depend on that assignment having happened first.
     */
    private lateinit var pagerAdapter: OemMultipleRssPagerAdapter
    /**
     * Null until onViewCreated finds it. The collections observer turns its spinner off once a
     * load finishes.
     */
    private var swipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.viewcontroller_multiple_rss_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both sizes are read once here. The AppBarLayout offset listener in bindToolbar blends
        // between them as the bar collapses.
        titleSmallFontSize = requireActivity().resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFontSize = requireActivity().resources.getDimension(R.dimen.publications_title_large_font)
        isTablet = GlobalConfiguration.isTablet()
        // initializeViewModel must run before bindView, because bindView reads
        // viewModel.collectionsAmount to set up the sticky header.
        initializeViewModel()
        bindView(view)

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)

        val searchIcon = view.findViewById<View>(R.id.icon_search)
        searchIcon.visibility = if (appConfiguration.oemParams.enableTabbedSearch) View.VISIBLE else View.GONE
        searchIcon.setOnClickListener {
            ServiceLocator.getInstance()
                    .navigationController
                    .openTabbedSearch(routerFragment, false)
        }

        swipeRefreshLayout?.setOnRefreshListener {
            // Only asks for a reload. The spinner stays on until getCollectionsLiveData emits a
            // loaded value in observeViewModel.
            viewModel.reloadCollections()
        }

        val tabs: TabLayout = view.findViewById(R.id.tab_layout)
        val pager = view.findViewById<ViewPager>(R.id.pager).apply {
            setOnPageSelectedListener {
                // Stores the collection under the page the user settled on, so reloads can restore
                // it. It reads the pager's currentItem, which is already updated when this
                // listener runs.
                viewModel.setLastSelectedCollection(pagerAdapter.collections?.get(currentItem))
            }
            // The adapter was built in onAttach. It is empty here until the collections observer
            // gives it data.
            adapter = pagerAdapter
        }
        tabs.setupWithViewPager(pager)
        // Keeps two pages on each side of the current one alive, so nearby collection pages are
        // not rebuilt on every swipe.
        pager.offscreenPageLimit = 2
        // In hamburger-only mode the tabs are hidden. Pages are still reachable by swiping and
        // through onRSSMenuPressed.
        if (appConfiguration.oemParams.homeLayoutMode == AppConfiguration.HomeLayoutMode.MULTIPLE_RSS_ONLY_HAMBURGER) {
            tabs.visibility = View.GONE
        }

        (ServiceLocator.getInstance()
                .adsRepository
                .getAdIfExists(BannerPlacement.HOME, BannerPosition.TOPFIXED) as AdItem.BannerAdItem?
                )?.let { bannerAdItem ->
            view.findViewById<FrameLayout>(R.id.banner_holder).let { container ->
                if (GlobalConfiguration.isTablet()) {
                    container.setPadding(0, GlobalConfiguration.getDimensionSize(16), 0, 0)
                }
                // Once the banner reports its height, the pager's top padding is set to that
                // height, after passing it through GlobalConfiguration.getDimensionSize. This
                // keeps the fixed banner off the first rows. The bottom banner below does the same
                // for the bottom padding.
                container.addView(advertisementViewBuilder.buildBanner(requireActivity(), bannerAdItem, { _, adHeight ->
                    pager.setPadding(pager.paddingStart, GlobalConfiguration.getDimensionSize(adHeight),
                            pager.paddingEnd, pager.paddingBottom)
                }))
            }

        }

        (ServiceLocator.getInstance()
                .adsRepository
                .getAdIfExists(BannerPlacement.HOME, BannerPosition.BOTTOM) as AdItem.BannerAdItem?
                )?.let { bannerAdItem ->
            view.findViewById<FrameLayout>(R.id.banner_holder_bottom).let { container ->
                container.addView(advertisementViewBuilder.buildBanner(requireActivity(), bannerAdItem, { _, adHeight ->
                    pager.setPadding(pager.paddingStart, pager.paddingTop,
                            pager.paddingEnd, GlobalConfiguration.getDimensionSize(adHeight))
                }))
            }

        }
    }

    /**
     * Drops the view references kept by the base class. It also clears compositeDisposable, which
     * ends the connectivity subscription made in onAttach.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingStatusView = null
        openOnboardingContainer = null
        compositeDisposable.clear()
    }

    private fun bindView(view: View) {
        openOnboardingContainer = view.findViewById(R.id.home_open_onboarding_container)
        loadingStatusView = view.findViewById(R.id.home_loading_status_view)

        val stickyHeader = view.findViewById<View>(R.id.sticky_header)
        val stickyHolder = RssHeaderBlockViewHolder(stickyHeader).apply {
            bind(SectionHeaderBlock.SectionType.RSS, this@OemMultipleRssHomeFragment)
            setBottomDividerVisible(false)
            // Passes true when there is at most one collection, with a missing value counted as 0,
            // or when the toolbar type is not Sticky. For example, 3 collections with a Sticky
            // toolbar pass false, while 1 collection passes true whatever the toolbar type.
            updateImageRes((viewModel.collectionsAmount.value ?: 0) <= 1
                    || appConfiguration.oemParams.homeToolbarType != AppConfiguration.HomeToolbarType.Sticky)
        }
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        val appBar = view.findViewById<AppBarLayout>(R.id.appbar)
        bindToolbar(toolbar, appBar)

        loadingStatusView?.button?.setOnClickListener {
            viewModel.onTryAgainPressed()
        }
    }

    private fun bindToolbar(toolbar: Toolbar, appBarLayout: AppBarLayout) {
        val toolbarTitle = appBarLayout.findViewById<TextView>(R.id.toolbar_title)
        val toolbarLogo = appBarLayout.findViewById<ImageView>(R.id.toolbar_logo)
        if (appConfiguration.oemParams.useBlackAndWhiteLogos) {
            toolbarLogo.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }
        // When the screen is reopened without a feed, it shows a text title and a back arrow in
        // place of the logo. The offset listener below then slides that title.
        if (isReopeningWithoutFeed) {
            toolbarLogo.visibility = View.GONE
            toolbarTitle.setText(R.string.other_issues)
            toolbarTitle.visibility = View.VISIBLE
        } else {
            toolbarLogo.visibility = View.VISIBLE
            toolbarTitle.visibility = View.GONE
        }
        val titleOffset = resources.getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { app, offset ->
            val totalScrollRange = app.totalScrollRange
            // Turns the collapse into a ratio from 0 (expanded) to 1 (collapsed). For example, a
            // scroll range of 200 and an offset of -50 give 0.25. A zero range returns 0 instead
            // of dividing by zero.
            val verticalOffset = if (totalScrollRange != 0) Math.abs(offset.toFloat() / totalScrollRange) else 0f
            val title = app.findViewById<TextView>(R.id.toolbar_title)
            if (title.visibility == View.VISIBLE) {
                // Blends from the large size when expanded to the small size when collapsed. With
                // small 14px, large 20px and a ratio of 0.25, the size is 14 + 0.75 × 6 = 18.5px.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSmallFontSize + (1 - verticalOffset) * (titleLargeFontSize - titleSmallFontSize))
            }
            if (isReopeningWithoutFeed) {
                // Shifts the title right by up to titleOffset at full collapse. At a ratio of 0.5
                // it moves by half of titleOffset.
                title.translationX = verticalOffset * titleOffset
            }

        })
        if (isReopeningWithoutFeed) {
            toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener { activityAsBase?.onBackPressed() }
        }
    }

    override fun observeViewModel() {
        // Ignores states that are not loaded, so the adapter keeps its old pages while a reload
        // runs. On load it swaps in the new list and moves to the collection whose id matches the
        // one last saved. The fallback index 0 applies when the adapter's list is null.
        viewModel.getCollectionsLiveData().observe(viewLifecycleOwner) { coll ->
            if (coll.isLoaded) {
                swipeRefreshLayout?.isRefreshing = false
                pagerAdapter.collections = coll.data()
                pagerAdapter.notifyDataSetChanged()
                view?.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(pagerAdapter.collections?.indexOfFirst { it.id == viewModel.getLastSelectedCollection()?.id }
                        ?: 0, true)
            }
        }

        viewModel.needShowOnboarding.observe(viewLifecycleOwner) {
            // Only an explicit true shows the onboarding card. A null or false value hides it.
            val showOnboarding = it?.data() == true
            setOpenOnboardingCardVisible(showOnboarding)
        }

        viewModel.actionLiveData.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                // Only a non-null result of take() is handled. It is cast to OemHomeActionEvent,
                // so a value of any other type would throw.
                event.take()?.also {
                    handleAction(it as OemHomeActionEvent)
                }
            }
        }

    }

    private fun handleAction(action: OemHomeActionEvent) {
        when (action) {
            is OemHomeActionEvent.OpenOnboarding -> openOnboarding(true)
            is OemHomeActionEvent.ReloadFeed -> reloadFeed()
            is OemHomeActionEvent.RequestPermissions -> requestPermissions(action.permissions)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before navController is used on the next lines,
        // so those injected members are set when they are read.
        DependencyLocator.component?.inject(this)
        super.onAttach(context)
        navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.HOME)
        if (ServiceLocator.getInstance().appConfiguration.oemParams.newsFeedApi
                == AppConfiguration.NewsFeedAPIMode.PublicationsRSSFeed) {
            ServiceLocator.getInstance().analyticsTracker.PR_SourceAndFeed()
        }
        // distinctUntilChanged lets only real connectivity changes refresh the adapter, not
        // repeated emissions of the same state.
        compositeDisposable.add(NetworkConnectionManager.get()
                .distinctUntilChanged()
                .subscribe {
                    pagerAdapter.notifyDataSetChanged()
                })

        pagerAdapter = OemMultipleRssPagerAdapter(childFragmentManager)
    }

    override fun onNavigateUp() {
        // Returns to the first collection page.
        view?.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(0, true)
    }

    fun onRSSMenuPressed() {
        // The PublicationsRSSFeed API mode opens the channel picker. Every other mode opens the
        // collection picker.
        if (viewModel.newsFeedApi() == AppConfiguration.NewsFeedAPIMode.PublicationsRSSFeed) {
            showChannels()
        } else {
            showCollections()
        }
    }

    private fun showCollections() {
        // The listener is registered on dialogRouter before the dialog opens, so the result under
        // the "collections" key is received. The chosen collection is saved first, so later
        // reloads also land on it. Then the pager moves to it.
        dialogRouter?.setFragmentResultListener("collections") { _, bundle ->
            val selectedCollection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")
            viewModel.setLastSelectedCollection(selectedCollection)
            val pageIndex = pagerAdapter.collections?.indexOfFirst { it.id == selectedCollection?.id } ?: 0
            view?.findViewById<ViewPager>(R.id.pager)?.setCurrentItem(pageIndex, true)
        }
        pageController.openCollections(dialogRouter, Bundle())
    }

    private fun showChannels() {
        // The channel ids are included only when titlesWithChannels already holds data. Otherwise
        // the dialog gets an empty bundle.
        val bundle = Bundle().apply {
            viewModel.titlesWithChannels.value?.data()?.also { titlesWithChannels ->
                putStringArrayList("CHANNEL_CIDS", ArrayList(titlesWithChannels))
            }
        }
        dialogRouter?.setFragmentResultListener("channels") { _, bundle ->
            bundle.getString("SELECTED_CID")?.let { selectedChannelCid ->
                dialogRouter?.closePopupFragments()
                dialogRouter?.let { pageController.openCollectionView(it, selectedChannelCid) }
            }
        }
        pageController.openChannels(dialogRouter, bundle)
    }

    private fun reloadFeed() {
        // Refreshing the adapter is the whole reload. It makes no view-model request.
        pagerAdapter.notifyDataSetChanged()
    }

    override fun requestAuthorization() {
        pageController.openAuthorization(dialogRouter)
    }

    override fun back() {
        // do nothing
    }

    override fun showSingleArticle(article: Article) {
        // do nothing
    }

    override fun showContextMenu(mArticle: Article, anchor: View) {
        // do nothing
    }

    override fun showContextMenu(pageSet: PageSet, anchor: View) {
        // do nothing
    }

    override fun showFullContextMenu(mArticle: Article, anchor: View?) {
        // do nothing
    }

    override fun showSimilar(article: Article) {
        // do nothing
    }

    override fun showRadio(article: Article) {
        // do nothing
    }

    override fun showArticleComments(article: Article, postId: String?) {
        // do nothing
    }

    override fun requestPostComment(article: Article, comment: Comment?) {
        // do nothing
    }

    override fun showMonitor(dataProvider: AbstractDataProvider) {
        // do nothing
    }

    override fun showTranslationDialog() {
        // do nothing
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean) {
        // do nothing
    }

    override fun showOnboarding(onlyAddInterests: Boolean) {
        // do nothing
    }

    override fun onSectionHeaderLabelPressed(type: SectionHeaderBlock.SectionType, view: View, cid: String?,
                                             title: String?, latestIssueDate: Date?) {
        // do nothing
    }

    override fun onSectionHeaderImagePressed(type: SectionHeaderBlock.SectionType, view: View) {
        // do nothing
    }

    override fun showEditInterests() {
        // do nothing
    }

    override fun showEditFavouritePublications() {
        // do nothing
    }

    override fun showArticle(article: Article) {
        // do nothing
    }

    override fun showSection(section: HomeFeedSection) {
        // do nothing
    }

    override fun openPublicationCategory(category: Category) {
        // do nothing
    }

    override fun removeOnboardingFinishedBanner() {
        //do nothing
    }

    override fun resetHistory(mode: FlowMode) {
        //do nothing
    }

    companion object {

        /**
         * The bundle, which may be null, becomes the fragment's arguments unchanged.
         */
        fun newInstance(bundle: Bundle?): OemMultipleRssHomeFragment {
            return OemMultipleRssHomeFragment().apply {
                arguments = bundle
            }
        }
    }
}

/*
 * Shows one article collection as a grid feed and lets the user switch to another collection,
 * bookmark articles and open articles or newspapers. onCreateView first injects the view-model
 * factory, then builds the view model from the fragment arguments and binds the views, because
 * setupToolbar already reads the view model. The view model's profile-id stream drives loading:
 * each loaded profile id binds the RecyclerView, and the first one creates the data provider and
 * adapter. Bookmark events from RxBus and the quick-bookmark path both end in
 * refreshBookmarkedArticlesList, which redraws the affected rows. While the list scrolls,
 * ToolbarBackgroundOnScroll slides the toolbar and changes its colour.
 */
package com.evsanor.pressreader.android.oem.collection.fragment

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.animation.ArgbEvaluatorCompat
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getColorCompat
import com.evsanor.pressreader.android.extenstions.getTopCellToolbarOverlap
import com.evsanor.pressreader.android.extenstions.removeAllDecoration
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.collection.vm.CollectionViewViewModel
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.getOemHubFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.CollectionDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.OemArticlePostProcessor
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.reading.nativeflow.model.canBookmark
import com.evsanor.pressreader.android.reading.nativeflow.model.quickBookmarkArticle
import com.evsanor.pressreader.android.reading.nativeflow.spans.getSpanSizeLookup
import com.evsanor.pressreader.android.reading.nativeflow.vh.ArticleViewHelper
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.FirstFromTopArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.decoration.HomeFeedItemDecoration
import com.evsanor.pressreader.android.view.utils.applyTopAndBottomWindowInsets

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import javax.inject.Inject

import kotlin.math.abs
import kotlin.math.min

/**
 * Also acts as the FlowListener for its own adapter, so taps in the feed come back here; most
 * listener callbacks are deliberately empty.
 */
open class OemCollectionFragment : BaseFragment(), FlowListener {

    companion object {
        /**
         * The bundle becomes the arguments that the collection, profileId and cid getters read
         * under the keys "COLLECTION", "COLLECTION_PROFILE_ID" and "CID".
         */
        fun newInstance(args: Bundle?): OemCollectionFragment {
            val fragment = OemCollectionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private lateinit var viewModel: CollectionViewViewModel

    private var toolbar: Toolbar? = null
    private var loadingStatusView: LoadingStatusView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Read once, when the fragment is constructed; only selectBestFrontImage from its OEM params
     * is used here.
     */
    protected val appConfiguration: AppConfiguration = ServiceLocator.getInstance().appConfiguration

    /**
     * Captured at construction; it picks both the grid column count and whether every block gets
     * span 1.
     */
    private var isTablet = GlobalConfiguration.isTablet()
    /**
     * Created once in bindRecyclerView and not cleared in onDestroyView, so a recreated view
     * reattaches the same adapter and loaded content.
     */
    private var viewAdapter: OemHubFlowAdapter? = null

    private var dataProvider: DataProvider? = null

    /**
     * With no parcelable under "COLLECTION", a "latest-news" collection is built on every read of
     * this property.
     */
    private val collection: Collection
        get() = args.getParcelable("COLLECTION") ?: Collection.createCollection("latest-news")

    private val profileId: String?
        get() = args.getString("COLLECTION_PROFILE_ID")

    private val cid: String?
        get() = args.getString("CID")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        // Injection must come first, since initializeViewModel reads the lateinit
        // viewModelProvider.
        DependencyLocator.getComponent()?.inject(this)
        val root = inflater.inflate(R.layout.fragment_collection, container, false)
        // The view model has to exist before bindView, because setupToolbar reads its collection
        // and needShowLogo.
        initializeViewModel()
        bindView(root)

        // Bookmark events are moved to the main thread before refreshing, because the refresh
        // touches the adapter and view holders.
        subscription.add(
            RxBus.getDefault().observerFor(ArticleBookmarkEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    refreshBookmarkedArticlesList(it.article)
                }
        )

        return root
    }

    /**
     * Only view references are dropped here; the adapter, data provider and view model live on
     * with the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        OpenNewspaperHelper.clear()
        toolbar = null
        loadingStatusView = null
        recyclerView = null
    }

    private fun bindView(root: View) {
        toolbar = root.findViewById(R.id.collection_toolbar)
        loadingStatusView = root.findViewById(R.id.collection_loading_status_view)
        recyclerView = root.findViewById(R.id.collection_recycler_view)

        toolbar?.let { setupToolbar(it) }
        loadingStatusView?.button?.setOnClickListener { viewModel.onTryAgainPressed() }
        toolbar?.findViewById<ImageView>(R.id.collection_menu)?.setOnClickListener { openCollectionMenu(it) }

        // Insets go on the layout's root child, not on the toolbar, so both the toolbar and the
        // list are kept clear of the system bars.
        root.findViewById<View>(R.id.root).applyTopAndBottomWindowInsets()
    }

    /**
     * When the view model has loaded collections, they are passed to the collections screen with
     * their cid and profile id; otherwise an empty bundle is sent. The result listener on the
     * "collections" key opens the chosen collection only when both the selection and its profile
     * id come back, while the returned cid may be null.
     */
    open fun openCollectionMenu(view: View) {
        val navigationParams = Bundle()
        (viewModel.collectionsLiveData.value as? Resource<Collections>)?.data()?.let { collections ->
            navigationParams.putString("COLLECTIONS_CID", viewModel.cid)
            navigationParams.putParcelableArrayList("COLLECTIONS", collections as ArrayList<Collection>)
            navigationParams.putString("COLLECTIONS_PROFILE_ID", collections.profileId)
        }

        if (dialogRouter != null) {
            dialogRouter?.setFragmentResultListener("collections") { _, bundle ->
                val cid = bundle.getString("COLLECTIONS_CID")
                val selectedCollection = bundle.getParcelable<Collection>("SELECTED_COLLECTION")
                val collectionProfileId = bundle.getString("SELECTED_COLLECTION_PROFILE_ID")
                if (selectedCollection != null && collectionProfileId != null) {
                    pageController.openCollectionView(dialogRouter, cid, selectedCollection, collectionProfileId)
                }
            }
        }
        pageController.openCollections(dialogRouter, navigationParams)
    }

    /**
     * The first call builds the data provider and adapter from this profile id; later calls reuse
     * them, so a different profile id passed later has no effect on the provider.
     */
    private fun bindRecyclerView(parent: View, profileId: String?) {
        // A destroyed view leaves nothing to bind.
        val recyclerView = recyclerView ?: return
        val context = parent.context

        if (viewAdapter == null) {
            val service = ServiceLocator.getInstance().serviceManager.primaryService
            val dataProvider = CollectionDataProvider(
                service,
                profileId,
                viewModel.collection,
                true
            )
            this.dataProvider = dataProvider
            dataProvider.addArticlePostProcessor(OemArticlePostProcessor(context))
            viewAdapter = OemHubFlowAdapter(
                isTablet = isTablet,
                listener = this,
                dataProvider = dataProvider,
                articlePreviewLayoutManager = if (!appConfiguration.oemParams.selectBestFrontImage) {
                    ArticlePreviewLayoutManager(context, 0, 0)
                } else {
                    FirstFromTopArticlePreviewLayoutManager(context, 0, 0)
                }
            )
        }

        val typedValue = TypedValue()
        // The integer resource is resolved into a TypedValue, whose data field holds the column
        // count used below.
        context.resources.getValue(R.integer.rss_column_count, typedValue, true)

        // Phones get one decoration column, but the grid itself always uses the resource value as
        // its span count. For example, a value of 3 gives a tablet three blocks per row (each
        // block has span 1), while on a phone the span lookup decides how wide each block is.
        val columns = if (isTablet) typedValue.data else 1

        with(recyclerView) {
            // This method runs again for every loaded profile id, so old decorations are removed
            // first to keep them from stacking.
            removeAllDecoration()
            addItemDecoration(HomeFeedItemDecoration(columns, 0))
            toolbar?.let { addOnScrollListener(ToolbarBackgroundOnScroll(it)) }

            layoutManager = GridLayoutManager(context, typedValue.data).also { layoutManager ->
                val viewAdapter = viewAdapter

                if (viewAdapter != null) {
                    layoutManager.spanSizeLookup = getSpanSizeLookup(isTablet, viewAdapter, typedValue.data)
                }
            }
            adapter = viewAdapter
            viewAdapter?.setArticlePreviewLayoutManager(ArticlePreviewLayoutManager(parent.context, 0, 0))
        }
    }

    /**
     * The title is the text after the last '/' in the collection name: "news/world" shows "world",
     * and a name with no slash shows in full. The title and logo are shown one at a time, never
     * both.
     */
    private fun setupToolbar(toolbar: Toolbar) {
        toolbar.findViewById<TextView>(R.id.toolbar_title)
            .text = viewModel.collection?.name?.substringAfterLast('/')

        toolbar.findViewById<View>(R.id.toolbar_title).visibility = if (!viewModel.needShowLogo) View.VISIBLE else View.GONE
        toolbar.findViewById<View>(R.id.collection_logo).visibility = if (!viewModel.needShowLogo) View.GONE else View.VISIBLE

        toolbar.findViewById<View>(R.id.collection_back).setOnClickListener { routerFragment?.handleBack() }
    }

    private fun initializeViewModel() {
        // Scoped to this fragment's ViewModelStore, so the same view model survives configuration
        // changes and init is called again on each view creation.
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)[CollectionViewViewModel::class.java]

        viewModel!!.init(collection, profileId, cid)

        observeViewModel()
    }

    private fun observeViewModel() {
        // All three observers are tied to the view lifecycle, so they stop with the view and are
        // registered again on the next onCreateView.
        viewModel!!.profileIdLiveData
            .observe(viewLifecycleOwner) {
                it?.let { handleProfileId(it) }
            }
        viewModel!!.collectionsLiveData
            .observe(viewLifecycleOwner) {
                it?.let { handleCollections(it) }
            }
        viewModel!!.newspaperLiveData
            .observe(viewLifecycleOwner) { newspaperResource ->
                newspaperResource
                    ?.data()
                    ?.takeIf {
                        // A newspaper masthead replaces the text title only when the collection
                        // has no name; a named collection keeps its text.
                        viewModel?.collection?.name.isNullOrEmpty()
                    }
                    ?.let {
                        showNewspaperInToolbar(it)
                    }
            }
    }

    private fun handleProfileId(profileIdResource: Resource<String>) {
        // Without a view there is nothing to bind the result to.
        val parent = view ?: return

        // The loading view reflects every state of the resource; only a Loaded result goes on to
        // bind the list.
        profileIdResource.bind(loadingStatusView)

        if (profileIdResource is Resource.Loaded) {
            bindRecyclerView(parent, profileIdResource.data)
        }
    }

    /**
     * The menu icon stays hidden while loading, on error and for an empty list, so the collections
     * screen only opens when there is something to pick.
     */
    open fun handleCollections(collectionsResource: Resource<Collections>) {
        toolbar?.findViewById<ImageView>(R.id.collection_menu)?.visibility =
            if (collectionsResource is Resource.Loaded && collectionsResource.data.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    private fun showNewspaperInToolbar(newspaper: Newspaper) {
        val textView = toolbar?.findViewById<TextView>(R.id.toolbar_title) ?: return

        ArticleViewHelper.bindSourceImage(
            subscription,
            newspaper,
            textView,
            true
        )
    }

    /**
     * A known article redraws only its own row, and a null article redraws every row. Positions
     * outside 0 until itemCount are ignored. A visible holder is rebound at once; otherwise
     * notifyItemChanged lets the row refresh when it is bound again.
     */
    private fun refreshBookmarkedArticlesList(article: Article?) {
        val viewAdapter = viewAdapter ?: return

        if (article != null) {
            val layoutPosition = viewAdapter.getArticleLayoutPosition(article)
            if (layoutPosition in 0 until viewAdapter.itemCount) {
                when (val holder = recyclerView?.findViewHolderForAdapterPosition(layoutPosition)) {
                    is FlowItemViewHolder<*> -> {
                        viewAdapter.onBindViewHolder(holder, layoutPosition)
                    }
                    else -> {
                        viewAdapter.notifyItemChanged(layoutPosition)
                    }
                }
            }
        } else if (viewAdapter.itemCount > 0) {
            viewAdapter.notifyItemRangeChanged(0, viewAdapter.itemCount)
        }
    }

    override fun onResume() {
        super.onResume()

        ServiceLocator.getInstance()
            .navBarController
            .setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.HOME)
    }

    override fun onNavigateUp() {
        val recyclerView = recyclerView ?: return

        // A long distance jumps instead of animating. For example, with a height of 1000 px and an
        // offset of 6000 px the list jumps to the top, while an offset of 3000 px scrolls
        // smoothly.
        if (recyclerView.computeVerticalScrollOffset() > recyclerView.height * 5) {
            recyclerView.scrollToPosition(0)
        } else {
            recyclerView.smoothScrollToPosition(0)
        }
    }

    override fun showArticle(article: Article) {
        // Passing the feed's data provider lets the article view page through the same list.
        pageController.openArticleView(activityAsMain?.dialogRouter, article = article, dataProvider = dataProvider)
    }

    override fun showSingleArticle(article: Article) {
        pageController.openSingleArticle(activityAsMain?.dialogRouter, article, null)
    }

    override fun requestAuthorization() {
        pageController.openAuthorization(activityAsMain?.dialogRouter)
    }

    /**
     * Instead of showing a menu, this quick-bookmarks the article when the service allows it. The
     * row is refreshed from the callback, on completion and on error, so its bookmark state always
     * matches the result. An error also shows a network-error toast while a context exists.
     * Without bookmark support, the authorization screen opens instead.
     */
    override fun showFullContextMenu(article: Article, anchor: View?) {
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        if (service != null && service.canBookmark()) {
            service.quickBookmarkArticle(article) {
                refreshBookmarkedArticlesList(article)
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Action { refreshBookmarkedArticlesList(article) },
                    Consumer {
                        refreshBookmarkedArticlesList(article)
                        context?.let { ctx ->
                            Toast.makeText(
                                ctx,
                                com.evsanor.pressreader.android.oem.R.string.error_network_error,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                )
        } else {
            pageController.openAuthorization(activityAsMain?.dialogRouter, false, false, null)
        }
    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean) {
        OpenNewspaperHelper.openNewspaper(
            activityAsBase,
            OrderHelperBuilder.Options(newspaperInfo)
                .setWaitForReady(openOnReady)
                .setLongPaymentFlow(true)
        )
    }

    /**
     * This screen has no modes, history, onboarding, comments or secondary menus, so these
     * listener callbacks do nothing.
     */
    override fun resetHistory(mode: FlowMode) { /*no op*/ }

    override fun back() { /*no op*/ }

    override fun showEditFavouritePublications() { /*no op*/ }

    override fun showOnboarding(onlyAddInterests: Boolean) { /*no op*/ }

    override fun removeOnboardingFinishedBanner() { /*no op*/ }

    override fun showEditInterests() { /*no op*/ }

    override fun showMonitor(dataProvider: AbstractDataProvider) { /*no op*/ }

    override fun showSimilar(article: Article) { /*no op*/ }

    override fun showSection(section: HomeFeedSection) { /*no op*/ }

    override fun showContextMenu(mArticle: Article, anchor: View) { /*no op*/ }

    override fun showContextMenu(pageSet: PageSet, anchor: View) { /*no op*/ }

    override fun requestPostComment(article: Article, comment: Comment?) { /*no op*/ }

    override fun showArticleComments(article: Article, postId: String?) { /*no op*/ }

    override fun showRadio(article: Article) { /*no op*/ }

    override fun openPublicationCategory(category: Category) { /*no op*/ }

    override fun showTranslationDialog() { /*no op*/ }

    // Slides the toolbar away while scrolling down and fades its background by the top cell overlap
    private class ToolbarBackgroundOnScroll(private val toolbar: Toolbar) : RecyclerView.OnScrollListener() {

        /**
         * Scrolling down moves the toolbar up by dy with no limit. Scrolling up first clamps it to
         * minus its height and then moves it down, never past 0. For example, with a height of
         * 100, a translation of -250 and dy = -30, it is clamped to -100 and then becomes min(-70,
         * 0) = -70.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val maxTranslationY = toolbar.height.toFloat()

            if (dy > 0) {
                toolbar.translationY = toolbar.translationY - dy
            } else {
                if (abs(toolbar.translationY) > maxTranslationY) {
                    toolbar.translationY = -maxTranslationY
                }

                if (toolbar.translationY < 0f) {
                    toolbar.translationY = min(toolbar.translationY - dy, 0f)
                }
            }

            // While items animate, the overlap is taken as 0, which gives the start colour.
            val overlappingPart = if (!recyclerView.isAnimating) {
                recyclerView.getTopCellToolbarOverlap(toolbar.height)
            } else {
                0f
            }

            updateTopBar(recyclerView.context, overlappingPart)
        }

        private fun updateTopBar(context: Context, overlappingPart: Float) {
            // The overlap is the fraction between the two colours: 0 gives colorSecondary, 1 gives
            // colorSecondaryVariant, and values in between blend them.
            val colorStart = context.getColorCompat(R.color.colorSecondary)
            val colorEnd = context.getColorCompat(R.color.colorSecondaryVariant)

            val toolbarBackgroundColor =
                ArgbEvaluatorCompat.getInstance().evaluate(overlappingPart, colorStart, colorEnd)

            toolbar.setBackgroundColor(toolbarBackgroundColor)
        }
    }

    /**
     * A FlowAdapter in TopNews mode that uses the OEM hub view holders for the device type and has
     * no fourth constructor argument.
     */
    class OemHubFlowAdapter(
        private val isTablet: Boolean,
        listener: FlowListener,
        dataProvider: DataProvider?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager
    ) : FlowAdapter(
        dataProvider,
        getOemHubFlowBlockViewHolderFactory(isTablet),
        listener,
        null,
        articlePreviewLayoutManager,
        FlowMode.TopNews
    ) {
        /**
         * Loading starts as soon as the adapter is built, so the first page is requested before
         * the RecyclerView asks for items.
         */
        init {
            setPreFetchDistance(-1)
            loadMore()
        }

        /**
         * On tablets every block takes a single span, so blocks fill the grid one per column;
         * phones keep FlowAdapter's own span assignment.
         */
        override fun setSpans(result: List<ViewFlowBlock>): List<ViewFlowBlock> {
            return when {
                isTablet -> {
                    result.forEach { it.spanSize = 1 }
                    result
                }
                else -> super.setSpans(result)
            }
        }
    }
}

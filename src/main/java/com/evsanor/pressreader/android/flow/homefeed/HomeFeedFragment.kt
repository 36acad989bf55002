/*
 * Shows a scrolling feed in top-news mode by building a HomeFlowAdapter over a
 * HomeFeedDataProvider, and puts the user back where they were after a rebuild. The view model's
 * state and effect streams drive the feed. A provided service resets the provider and reloads, a
 * last token scrolls to the matching item, and the banner effect may show a banner and reload. The
 * scroll spot is saved as the first visible position, that item's article id and its top offset.
 * It is read back in onCreate and applied once by onLoadNewsCompleted. Collection starts only on
 * resume, after loadTopNews has set the adapter that the handlers read.
 */
package com.evsanor.pressreader.android.flow.homefeed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.banners.OnboardingFinishedBannerPresenter
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.flow.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.databinding.ArticleFlowHomeFeedFragmentBinding
import com.evsanor.pressreader.android.flow.di.FlowComponent
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListenerWrapper
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.HomeFlowAdapter
import com.evsanor.pressreader.android.view.listview.CommonListItem
import ep.odyssey.PdfDocumentController
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

open class HomeFeedFragment : FlowFragment() {

    /**
     * Set in onCreateView and always read with safe calls, so the pull-to-refresh wiring does
     * nothing if it is null.
     */
    private var binding: ArticleFlowHomeFeedFragmentBinding? = null

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Lazy, so the injected factory must already be set when viewModel is first read; onCreate
     * injects before any use.
     */
    private val viewModel: HomeFeedViewModel by viewModels { viewModelProvider }

    private var scrollPosition = RecyclerView.NO_POSITION

    /**
     * Compared against SCROLL_NO_ARTICLE_ID to tell whether an article-based restore is pending.
     */
    private var scrollArticleId: String? = SCROLL_NO_ARTICLE_ID
    private var scrollOffset = 0

    private val injectArticleId by lazy {
        // Read once, on first use; it is null when the fragment has no arguments.
        arguments?.getString(INJECT_ARTICLE_ID_KEY)
    }

    private val fromWidget by lazy {
        // False when there are no arguments or the key is absent.
        arguments?.getBoolean(FROM_WIDGET_KEY, false) ?: false
    }

    override var mode = FlowMode.TopNews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ArticleFlowHomeFeedFragmentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before anything touches viewModel, because its lazy delegate reads the
        // lateinit factory.
        FlowComponent.getComponent().inject(this)
        if (savedInstanceState != null) {
            // onSaveInstanceState writes these keys only when a layout manager exists. When a key
            // is missing, the ints fall back to 0 and the id to null.
            scrollPosition = savedInstanceState.getInt(KEY_HOME_FEED_SCROLL_POSITION)
            scrollArticleId = savedInstanceState.getString(KEY_HOME_FEED_SCROLL_ARTICLE_ID)
            scrollOffset = savedInstanceState.getInt(KEY_HOME_FEED_SCROLL_OFFSET)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initViewModel()
        loadTopNews()
        setUpConfiguration()
    }

    private fun initViewModel() {
        // Both streams are collected only while the view lifecycle is resumed
        val viewState = viewModel.viewState
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest would cancel an unfinished handler when a newer value arrives. The
                // handlers here do not suspend, so each one runs to completion.
                viewState.collectLatest { state ->
                    processViewState(state)
                }
            }
        }

        val effect = viewModel.effect
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effect.collectLatest { effect ->
                    processViewEffect(effect)
                }
            }
        }
    }

    private fun processViewState(state: HomeFeedContract.State) {
        // Only ServiceProvidedState has an effect; every other state is ignored.
        when (state) {
            is HomeFeedContract.State.ServiceProvidedState -> {
                onServiceAdded(state.service)
            }
            else -> {}
        }
    }

    private fun processViewEffect(effect: HomeFeedContract.Effect) {
        when (effect) {
            // This effect is what triggers the check that may show the finished-onboarding banner
            // and rebuild the feed.
            HomeFeedContract.Effect.OnHideOnBoardingBanner -> {
                showOnBoardingFinishedBannerIfNeeded()
            }
            is HomeFeedContract.Effect.OnLastTokenProvided -> onLastTokenProvided(effect.lastToken)
        }
    }

    private fun setUpConfiguration() {
        // Outside smart edition the search field cannot take focus, so the keyboard never opens.
        // Lifting a finger on it opens tabbed search instead.
        if (!viewModel.isSmartEdition()) {
            searchView.textView.apply {
                isFocusable = false
                isFocusableInTouchMode = false
                setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_UP) {
                        ServiceLocator.getInstance().navigationController.openTabbedSearch(
                            mainRouter,
                            false
                        )
                    }
                    // Returning true consumes every touch event, not only ACTION_UP.
                    true
                }
            }
        }
    }

    private fun initViews() {
        searchView.apply {
            isIconifiedByDefault = false

        }
        homeIcon.toGone()
        searchView.isIconifiedByDefault = false
        binding?.articleFlowPullableRecyclerView?.swipeContainer?.run {
            // Pull-to-refresh rebuilds the adapter; the spinner is cleared in setUpAdapter's
            // completion callback.
            setOnRefreshListener {
                isRefreshing = true
                setUpAdapter()
            }
        }
    }

    private fun setUpAdapter() {
        // Unlike loadTopNews, this passes no injected article id and attaches the adapter only
        // once loading completes. It also skips onLoadNewsCompleted, so no saved scroll spot is
        // applied.
        adapter = createAdapter(
            HomeFeedDataProvider(null),
            createHomeFeedAdapterListener(listener),
            pdfDocumentController,
            articlePreviewLayoutManager,
            mode
        ) {
            recyclerView?.adapter = adapter
            binding?.articleFlowPullableRecyclerView?.swipeContainer?.isRefreshing = false
        }
    }

    override fun getMenuNavItems(): ArrayList<CommonListItem> {
        return super.getMenuNavItems().apply {
            // The edit-interests entry is added only when the view model enables it. Tapping it
            // closes the action window and then asks the listener to show the editor.
            if (viewModel.isInterestEditEnabled()) {
                add(
                    CommonListItem(
                        0,
                        R.drawable.ic_interests_list,
                        getString(R.string.onboarding_edit_interests),
                        null,
                        { _,_,_ ->  mActionWindow.dismiss()
                            listener.showEditInterests()
                        }
                    )
                )
            }
        }
    }

    fun loadTopNews() {
        // Launches from the widget ignore any injected article id.
        adapter = createAdapter(
            HomeFeedDataProvider(if (fromWidget) null else injectArticleId),
            createHomeFeedAdapterListener(listener),
            pdfDocumentController,
            articlePreviewLayoutManager,
            mode
        ) {
            onLoadNewsCompleted()
        }
        // Attached right away; the completion callback later applies any saved scroll spot.
        recyclerView?.adapter = adapter
        recyclerView?.overScrollMode = View.OVER_SCROLL_ALWAYS
        menuNav.toVisible()
    }

    private fun onLoadNewsCompleted() {
        // A saved article id takes precedence over a saved list position
        (recyclerView?.layoutManager as? LinearLayoutManager)?.run {
            if (scrollArticleId != SCROLL_NO_ARTICLE_ID) {
                // A throwaway Article carries the id so the adapter can look up where it sits in
                // the layout.
                val article = Article().apply {
                    setLongArticleId(scrollArticleId)
                }
                val position: Int = adapter.getArticleLayoutPosition(article)
                if (position != 0) {
                    scrollToPositionWithOffset(position, 0)
                }
                // Cleared whether or not a scroll happened, so the article restore is tried only
                // once.
                scrollArticleId = SCROLL_NO_ARTICLE_ID
            } else if (scrollPosition != RecyclerView.NO_POSITION && scrollPosition < adapter.itemCount) {
                scrollToPositionWithOffset(scrollPosition, scrollOffset)
                scrollPosition = RecyclerView.NO_POSITION
                scrollOffset = 0
            }
        }
    }

    /**
     * The answer comes back later as an OnLastTokenProvided effect, handled by
     * onLastTokenProvided.
     */
    override fun navigateToTop() = viewModel.setAction(HomeFeedContract.Action.OnLastTokenRequire)

    private fun onServiceAdded(serviceAdded: ServiceAdded) {
        (adapter.provider as HomeFeedDataProvider).apply {
            setService(serviceAdded.service)
            reset()
        }
        removeOnBoardingFinishedCell()

        adapter.reload()
    }

    private fun onLastTokenProvided(lastToken: String) {
        if (lastToken.isEmpty()) {
            return
        }

        // Linear search for the first item whose token equals lastToken; items with no token are
        // skipped.
        val count = adapter.itemCount
        var position = -1
        for (i in 0 until count) {
            if (adapter.getItemAtPosition(i)?.data?.token != null && lastToken == adapter.getItemAtPosition(
                    i
                )?.data?.token
            ) {
                position = i
                break
            }
        }

        // Scrolls only when the match lies below the last visible item. A match at 25 with item 8
        // last visible brings 25 to the top; a match at 5 does nothing.
        if (position < 0 || position <= layoutManager.findLastVisibleItemPosition()) {
            return
        }
        recyclerView?.let {
            it.layoutManager.let {
                if (it is LinearLayoutManager) it.scrollToPositionWithOffset(position, 0)
                else it?.scrollToPosition(position)
            }
        }
    }

    protected open fun createHomeFeedAdapterListener(originalListener: FlowListener): FlowListener =
        object : FlowListenerWrapper(originalListener) {
            override fun removeOnboardingFinishedBanner() {
                super.removeOnboardingFinishedBanner()
                removeOnBoardingFinishedCell()
            }
        }

    private fun showOnBoardingFinishedBannerIfNeeded() {
        // Shown only when the view model allows it for the home destination. It then records a
        // Presented analytics event and rebuilds the feed through loadTopNews.
        if (viewModel.needShowBanner("DESTINATION_SCREEN_HOME")) {
            val bannerPresenter = OnboardingFinishedBannerPresenter(requireContext())
            bannerPresenter.showBanner(
                dialogRouter,
                "DESTINATION_SCREEN_HOME"
            )
            viewModel.setAction(HomeFeedContract.Action.OnTrackAnalyticsEvent(AnalyticsTracker.BannerType.PersonalizationCompleted, AnalyticsTracker.BannerAction.Presented, AnalyticsTracker.BannerContext.ForYou))
            loadTopNews()
        }
    }

    /**
     * The safe cast makes this a no-op for adapters that are not HomeFlowAdapter.
     */
    protected fun removeOnBoardingFinishedCell() {
        (adapter as? HomeFlowAdapter)?.removeOnboardingFinishedCell()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        val bundle = outState
        if (layoutManager != null) {
            // Records the first visible position, that item's article id and its view's top edge.
            // If the view is not found, no offset is written and a restore reads 0.
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val firstArticle = if (firstVisiblePosition != RecyclerView.NO_POSITION)
                adapter.getArticleFromLayout(firstVisiblePosition) else null
            val firstArticleId = if (firstArticle != null) firstArticle.mLongArticleId else ""
            bundle.putInt(KEY_HOME_FEED_SCROLL_POSITION, firstVisiblePosition)
            bundle.putString(KEY_HOME_FEED_SCROLL_ARTICLE_ID, firstArticleId)
            val view = if (firstVisiblePosition != RecyclerView.NO_POSITION)
                layoutManager.findViewByPosition(firstVisiblePosition) else null
            view?.let {
                val top = it.top
                bundle.putInt(KEY_HOME_FEED_SCROLL_OFFSET, top)
            }
        }
        super.onSaveInstanceState(bundle)
    }

    protected open fun createAdapter(
        provider: DataProvider,
        listener: FlowListener,
        pdf: PdfDocumentController?,
        layoutManager: ArticlePreviewLayoutManager,
        mode: FlowMode,
        doOnComplete:Runnable?
    ): HomeFlowAdapter {
        // Passes a fixed true flag and the completion callback; subclasses can override this to
        // supply a different adapter.
        return HomeFlowAdapter(provider, listener, pdf, layoutManager, mode, true, doOnComplete)
    }

    companion object {
        /**
         * Public so callers can build this fragment's arguments.
         */
        const val FROM_WIDGET_KEY = "HomeFeedFragment.from_widget"
        const val INJECT_ARTICLE_ID_KEY = "HomeFeedFragment.inject_article_id"
        private const val KEY_HOME_FEED_SCROLL_POSITION =
            "HomeFeedFragment.Home_feed_scroll_position"
        private const val KEY_HOME_FEED_SCROLL_ARTICLE_ID =
            "HomeFeedFragment.Home_feed_scroll_article_id"
        private const val KEY_HOME_FEED_SCROLL_OFFSET =
            "HomeFeedFragment.Home_feed_scroll_offset"
        private const val SCROLL_NO_ARTICLE_ID = ""
    }
}

/*
 * Shows article search results in a grid and routes taps on them to article, category, publication
 * and comment screens. The host builds the view, sets isShowingAllResults, then calls bind, which
 * attaches an adapter, a grid layout, scroll reporting and LiveData observers from the view model.
 * The view model, lifecycle owner and see-all listener are held only weakly, so every call through
 * them does nothing once they are collected. On detach the grid's scroll state is saved in the
 * view model under a tab-specific key, and the onClear closure removes the observers and the popup
 * presenter that bind set up.
 */
package com.evsanor.pressreader.android.publications.view

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createCategoryFilter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.onboarding.animation.WaveZoomAnimationBuilder
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchPagerSeeAllListener
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesDataProvider
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.MonitorDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.dialog.TranslationLanguagesDialogBuilder
import com.evsanor.pressreader.android.reading.nativeflow.flows.ExtendedFlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.model.Monitor
import com.evsanor.pressreader.android.reading.nativeflow.spans.getSpanSizeLookup
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.search.SearchParams
import com.evsanor.pressreader.android.utils.ui.getVisibleRows
import com.evsanor.pressreader.android.view.bind
import com.evsanor.pressreader.android.view.decoration.SearchResultsArticlesItemDecoration

import java.lang.ref.WeakReference
import java.util.Date

/**
 * Only the activity constructor exists, so this view cannot be inflated from XML and is built in
 * code; the lint annotation silences that warning.
 */
@SuppressLint("ViewConstructor")
class SearchResultsArticlesView(private val activity: NavigationActivity) : FrameLayout(applyDarkTheme(activity as Context)), ExtendedFlowListener {
    /**
     * Both lateinit views are assigned in init from the inflated layout, so they are set before
     * bind can run.
     */
    private lateinit var loadingStatusView: SearchResultsAllStatusView
    private lateinit var itemsRecycler: RecyclerView

    private var popupPresenter: ArticlePopupPresenter? = null
    private var viewAdapter: SearchResultsArticlesAdapter? = null
    /**
     * Weak references keep this view from holding the view model, owner and listener alive; get()
     * may return null at any later call.
     */
    private var viewModelReference = WeakReference<SearchViewModel?>(null)
    private var lifeCycleOwnerReference = WeakReference<LifecycleOwner>(null)
    private var searchPagerSeeAllListenerReference = WeakReference<SearchPagerSeeAllListener?>(null)

    /**
     * Preferred router for similar-article, category and publication-list screens; when null each
     * of those falls back to a main router.
     */
    var currentRouterFragment: RouterFragment? = null
    /**
     * Must be set before bind: bind reads it to choose the adapter mode, the status LiveData and
     * the saved-state key, and onClear reads it again to pick which LiveData to detach from.
     */
    var isShowingAllResults: Boolean = false
    var onClear: (() -> Unit)? = null

    /**
     * Gives each tab its own saved scroll state, e.g. "articlesTabtrue" for the all-results tab
     * and "articlesTabfalse" for the articles tab.
     */
    private val viewStateKey: String
        get() = "articlesTab$isShowingAllResults"

    init {
        // The layout is inflated with the themed context, so its views use the day/night style.
        val inflate = LayoutInflater.from(applyDarkTheme(context))
        inflate.inflate(R.layout.search_results_articles_view, this)
        loadingStatusView = findViewById(R.id.search_results_articles_loading_status_view)
        itemsRecycler = findViewById(R.id.search_results_articles_items_view)
        clipToPadding = false
    }

    /**
     * Can be called again on the same view; each call builds a new adapter, layout manager, scroll
     * listener, observers and popup presenter.
     */
    fun bind(lifecycleOwner: LifecycleOwner,
             viewModel: SearchViewModel,
             searchPagerSeeAllListener: SearchPagerSeeAllListener,
             isBooksSearchEnabled: Boolean) {

        viewModelReference = WeakReference(viewModel)
        lifeCycleOwnerReference = WeakReference(lifecycleOwner)
        searchPagerSeeAllListenerReference = WeakReference(searchPagerSeeAllListener)

        val context = applyDarkTheme(context)

        // This preview layout manager is only handed to the adapter; the recycler itself is laid
        // out by the grid manager created below.
        val layoutManager = ArticlePreviewLayoutManager(context, 0, 0)
        val adapter = SearchResultsArticlesAdapter(layoutManager, this, viewModel, lifecycleOwner, isBooksSearchEnabled, isShowingAllResults)
        viewAdapter = adapter
        // The insert animation observer is registered before the adapter is attached, so it sees
        // the first batch of results as well.
        registerInsertionAnimation(adapter, itemsRecycler)

        val isTablet = GlobalConfiguration.isTablet()
        val value = TypedValue()
        // Resolves the integer resource into a TypedValue, whose data field then holds the raw
        // column count.
        this.context.resources.getValue(R.integer.rss_column_count, value, true)

        // On a phone the decoration gets one column while the grid keeps value.data spans; the
        // span lookup, which is told isTablet, decides how wide each cell is.
        val columnCount = if (isTablet) value.data else 1
        for (i in 0 until itemsRecycler.itemDecorationCount) {
            itemsRecycler.removeItemDecorationAt(i)
        }
        itemsRecycler.addItemDecoration(SearchResultsArticlesItemDecoration(columnCount))
        // The span lookup depends on the adapter just created, so it is set only when viewAdapter
        // is present.
        val gridLayoutManager = GridLayoutManager(this.context, value.data).apply {
            viewAdapter?.let {
                spanSizeLookup = getSpanSizeLookup(isTablet, it, value.data)
            }
        }

        itemsRecycler.layoutManager = gridLayoutManager

        // Restores the scroll position saved by onDetachedFromWindow for this tab, so returning to
        // the tab keeps its place.
        gridLayoutManager.onRestoreInstanceState(viewModelReference.get()?.savedViewStates?.get(viewStateKey))

        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only vertical movement is reported; the posted value tells the view model which
                // tab scrolled.
                if (dy != 0) {
                    viewModelReference.get()?.onResultsScrolled?.postValue(isShowingAllResults)
                }
            }
        }

        itemsRecycler.addOnScrollListener(onScrollListener)

        // The listener is taken off around the jump to position 0, so that call does not go
        // through it directly; the jump is skipped while the layout manager is detached.
        viewAdapter?.onPublicationsCarouselAdded = {
            itemsRecycler.removeOnScrollListener(onScrollListener)
            if (gridLayoutManager.isAttachedToWindow) {
                itemsRecycler.scrollToPosition(0)
            }
            itemsRecycler.addOnScrollListener(onScrollListener)
        }

        itemsRecycler.adapter = viewAdapter

        // The request is reset to null after it is handled so the same section is not opened again
        // when the observer re-attaches; the null it posts reaches this observer and is skipped by
        // the safe call.
        val showSectionObserver = Observer<HomeFeedSection?> {
            it?.apply {
                showSection(this)
                viewModelReference.get()?.showSectionRequest?.value = null
            }
        }

        viewModel.showSectionRequest.observe(lifecycleOwner, showSectionObserver)

        // Each status value updates the loading view, with the localized searching text as its
        // message.
        val searchStatusObserver = Observer<Resource<Boolean>> {
            it.bind(loadingStatusView, resources.getString(R.string.searching))
        }

        // Each tab observes only its own search status, so the all-results and articles tabs show
        // separate progress.
        if (isShowingAllResults) {
            viewModel.allResultsSearchStatus.observe(lifecycleOwner, searchStatusObserver)
        } else {
            viewModel.articlesSearchStatus.observe(lifecycleOwner, searchStatusObserver)
        }

        createPopupPresenter()

        // The status view's button reruns the article search through the view model, if it is
        // still reachable.
        loadingStatusView.button.setOnClickListener { viewModelReference.get()?.searchArticlesIfNeeded() }

        // Undoes what bind attached; it runs once on detach and is then set to null, so observers
        // and the popup are released per bind.
        onClear = {
            OpenNewspaperHelper.clear()
            popupPresenter?.destroy()

            viewModelReference.get()?.showSectionRequest?.removeObserver(showSectionObserver)

            if (isShowingAllResults) {
                viewModelReference.get()?.allResultsSearchStatus?.removeObserver(searchStatusObserver)
            } else {
                viewModelReference.get()?.articlesSearchStatus?.removeObserver(searchStatusObserver)
            }
        }
    }

    override fun showArticle(article: Article) {
        showArticle(article, null)
    }

    override fun showSingleArticle(article: Article) {
        ServiceLocator.getInstance().navigationController.openSingleArticle(activity.dialogRouter, article, null)
    }

    internal fun showArticle(article: Article, translation: TranslationLanguages.Translation?) {
        // The data provider gets the same weak references, so the opened article view reads from
        // the same search view model without holding it.
        ServiceLocator.getInstance().navigationController.openArticleView(activity.dialogRouter, translation, null, false, false,
                article, null, SearchResultsArticlesDataProvider(ServiceLocator.getInstance().serviceManager.primaryService, lifeCycleOwnerReference, viewModelReference), false)
        // The analytics event records whether the click came from the all-results tab.
        ServiceLocator.getInstance().analyticsTracker.PR_Search_Article_Click(isShowingAllResults)
    }

    private fun addPreloadedDataFromProvider() {
        viewAdapter?.apply {
            // The adapter's fixedCellsCount is passed back to it, so preloaded items are placed
            // relative to the fixed cells it already holds.
            addPreloadedDataFromProvider(fixedCellsCount)
        }
    }

    /**
     * Callbacks with empty bodies, like this one, do nothing in search results.
     */
    override fun back() {

    }

    override fun requestAuthorization() {
        ServiceLocator.getInstance().navigationController.openAuthorization(activity.dialogRouter, false, false, null)
    }

    override fun showFullContextMenu(article: Article, anchor: View?) {
        // The full and the regular context menu differ only in the last flag passed to the
        // presenter.
        popupPresenter?.showArticlePopup(article, 0, 0, anchor, false, true)
    }

    override fun showContextMenu(article: Article, anchor: View) {
        popupPresenter?.showArticlePopup(article, 0, 0, anchor, false, false)
    }

    override fun showContextMenu(pageSet: PageSet, anchor: View) {
        popupPresenter?.showArticlePopupForPageSet(pageSet, anchor, 0, 0)
    }

    override fun onSectionHeaderLabelPressed(type: SectionHeaderBlock.SectionType, view: View, cid: String?, title: String?, latestIssueDate: Date?) {
        // Header taps switch the pager to the matching tab; other section types are ignored, as is
        // every tap once the listener is collected.
        searchPagerSeeAllListenerReference.get()?.let { listener ->
            when (type) {
                SectionHeaderBlock.SectionType.SEARCH_PUBLICATIONS -> listener.seeAll(SearchPagerAdapter.Tab.Publications)
                SectionHeaderBlock.SectionType.SEARCH_STORIES -> listener.seeAll(SearchPagerAdapter.Tab.Articles)
                SectionHeaderBlock.SectionType.SEARCH_INTERESTS -> listener.seeAll(SearchPagerAdapter.Tab.Interests)
                SectionHeaderBlock.SectionType.SEARCH_BOOKS -> listener.seeAll(SearchPagerAdapter.Tab.Books)
                else -> {}
            }
        }
    }

    override fun onSectionHeaderImagePressed(type: SectionHeaderBlock.SectionType, view: View) {

    }

    override fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean) {

    }

    override fun removeOnboardingFinishedBanner() {

    }

    override fun requestPostComment(article: Article, comment: Comment?) {

    }

    override fun resetHistory(mode: FlowMode) {

    }

    override fun showArticleComments(article: Article, postId: String?) {
        popupPresenter?.showComments(article, postId, false)
    }

    override fun showEditFavouritePublications() {

    }

    override fun showEditInterests() {

    }

    override fun showMonitor(dataProvider: AbstractDataProvider) {

    }

    override fun showOnboarding(onlyAddInterests: Boolean) {

    }

    override fun showRadio(article: Article) {

    }

    override fun showSimilar(article: Article) {
        ServiceLocator.getInstance().navigationController.openArticleSimilarArticles(currentRouterFragment
                ?: activity.mainRouter, article)
    }

    /**
     * Section types other than 7 and 6 are ignored.
     */
    override fun showSection(section: HomeFeedSection) {
        when (section.type) {
            // monitor section; its id holds the monitor id after "_"
            7 -> {
                // E.g. an id of "m_42" splits into ["m", "42"] and yields monitor id 42; an id
                // without "_" throws an index error and a non-numeric part throws
                // NumberFormatException.
                showMonitor(MonitorDataProvider(ServiceLocator.getInstance().serviceManager.primaryService, Monitor(section.id.split("_".toRegex()).toTypedArray()[1].toLong(), section.title)))
            }
            6 -> {
                ServiceLocator.getInstance().navigationController.openArticleCategory(currentRouterFragment
                        ?: activity.mainRouter, section)
            }
        }
    }

    override fun showTranslationDialog() {

    }

    override fun openPublicationCategory(category: Category) {
        val filter = createCategoryFilter(category, NewspaperFilter.SortType.Rate)
        // Top banners are shown only for an unfiltered list: with no cid, an empty cidList and an
        // empty featured list; a category with a cid gives showTopBanners false, so the call gets
        // true then false.
        val showTopBanners = !(filter.cid != null || filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty())
        // Unlike showSimilar and showSection, the fallback here is looked up from the context
        // instead of taken from the activity.
        val router = currentRouterFragment ?: NavigationController.getMainRouter(context)
        ServiceLocator.getInstance().navigationController.openPublicationsList(router, filter, !showTopBanners, showTopBanners)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewAdapter?.recyclerViewDetachedFromWindow(itemsRecycler)
        // The grid state is saved before onClear runs, while the view model reference may still
        // resolve; nothing is saved when the view model is gone.
        itemsRecycler.layoutManager?.onSaveInstanceState()?.let { state -> viewModelReference.get()?.savedViewStates?.put(viewStateKey, state) }
        onClear?.invoke()
        // Nulling it makes a second detach skip the cleanup until bind sets a new closure.
        onClear = null
    }

    private fun createPopupPresenter() {
        // A new presenter is made on every bind; the previous one is destroyed only by onClear.
        popupPresenter = ArticlePopupPresenter(context)
        popupPresenter?.setService(ServiceLocator.getInstance().serviceManager.primaryService)

        popupPresenter?.setListener(object : ArticlePopupPresenter.Listener {
            override fun getMode(): FlowMode {
                // Search mode is also what the translation dialog below reads through mode.
                return FlowMode.Search
            }

            override fun onSearchArticle(searchParams: SearchParams?) {

            }

            override fun onPageViewClicked(article: Article?) {
                if (article == null) {
                    return
                }
                // The newspaper is opened at the article's issue and positioned on that article,
                // waiting until it is ready and using the long payment flow.
                val info = NewspaperInfo.fromIssue(article.issue?.id)
                info.articleId = article.longArticleId

                OpenNewspaperHelper.openNewspaper(
                        NavigationController.getActivity(context) as BaseActivity?,
                        OrderHelperBuilder.Options(info)
                                .setWaitForReady(true)
                                .setLongPaymentFlow(true)
                )
            }

            override fun onTextViewClicked(article: Article?) {
            }

            override fun showTranslationDialog(article: Article?, anchor: View) {
                // Picking a language reopens the article through showArticle with the chosen
                // translation; with a null article nothing opens.
                TranslationLanguagesDialogBuilder(context, null).setArticle(article).setSmartFlowMode(mode).setListener {
                    article?.apply {
                        showArticle(article, it)
                    }
                }.build()
            }

            override fun getRadioSharedObject(): Any? = null

            override fun onUpdateArticleCommentsCount(articleId: String?, count: Int) {
                // Only the cell for that article is refreshed so its comment count redraws; a null
                // id is ignored.
                articleId?.apply {
                    viewAdapter?.invalidateArticle(articleId)
                }
            }
        })
    }

    private fun registerInsertionAnimation(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>?, recyclerView: RecyclerView) {
        if (adapter != null) {
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Each insert waits for the next pre-draw, when the new cells are laid out;
                    // the listener removes itself so it runs once per insert.
                    recyclerView.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                            if (recyclerView.visibility == VISIBLE) {
                                animateInsertedCells(recyclerView, positionStart, itemCount)
                            }
                            // Returning false cancels that frame's draw, so the inserted cells are
                            // not drawn once before their animation starts.
                            return false
                        }
                    })
                }
            })
        }
    }

    internal fun animateInsertedCells(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        // With no child views there is nothing to animate.
        if (recyclerView.childCount == 0) {
            return
        }
        val animatorSet = AnimatorSet()
        animatorSet.play(createCellsAppearAnimator(recyclerView, positionStart, itemCount))

        animatorSet.start()
    }

    private fun createCellsAppearAnimator(recyclerView: RecyclerView, positionStart: Int, itemCount: Int): AnimatorSet {
        // Only inserted cells that are on screen are grouped into rows, so the wave runs row by
        // row over the visible part of the inserted range.
        val rows = recyclerView.getVisibleRows(positionStart, itemCount)
        return WaveZoomAnimationBuilder(0.6f, 0f, 0.6f, 0f, 0f, 0f)
                .buildAnimatorSet(rows, 150)
    }

    /**
     * Marker blocks carrying no data: token is null, itemId comes from the instance's identity
     * hash so separate instances usually differ, and only the fixed type value tells the classes
     * apart.
     */
    class SearchLoadStoriesFlowBlock : FlowBlock {
        override val itemId: Long get() {
            return hashCode().toLong()
        }

        override val token: String? get() {
            return null
        }

        override val type: Int get() {
            return 22
        }
    }

    class SearchSortingFlowBlock : FlowBlock {
        override val itemId: Long get() {
            return hashCode().toLong()
        }

        override val token: String? get() {
            return null
        }

        override val type: Int get() {
            return 20
        }
    }

    class PublicationsCarouselFlowBlock : FlowBlock {
        override val itemId: Long get() {
            return hashCode().toLong()
        }

        override val token: String? get() {
            return null
        }

        override val type: Int get() {
            return 19
        }
    }

    class InterestsCarouselFlowBlock : FlowBlock {
        override val itemId: Long get() {
            return hashCode().toLong()
        }

        override val token: String? get() {
            return null
        }

        override val type: Int get() {
            return 21
        }
    }

    class BooksCarouselFlowBlock : FlowBlock {
        override val itemId: Long get() {
            return hashCode().toLong()
        }

        override val token: String? get() {
            return null
        }

        override val type: Int get() {
            return 27
        }
    }

    companion object {
        /**
         * A companion function so the constructor can theme the context passed to the superclass
         * before the instance exists.
         */
        fun applyDarkTheme(context: Context) = ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
    }
}

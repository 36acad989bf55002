/*
 * Hosts a stack of reading screens and routes navigation between them. The screens include flow
 * feeds, article views, bookmarks, search results, categories and similar articles. onAttach wires
 * three sets of callbacks around a fragment-scoped view model. Lifecycle callbacks tell the host
 * listener when the stack's visibility changes. A popup-presenter listener handles the article
 * context menu. An internal FlowListener lets flow views ask for articles, sections, monitors,
 * comments and translation. The host normally calls setListener and setPdfController, then init or
 * initIssue. init picks the service and opens the first screen for the given mode. close hides the
 * keyboard, reports the current article to the listener and clears the stack.
 */
package com.evsanor.pressreader.android.flow.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createCategoryFilter
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.net.ArticleService
import com.evsanor.pressreader.android.core.resources.TranslationLanguages.Translation
import com.evsanor.pressreader.android.core.translation.AutoTranslationType
import com.evsanor.pressreader.android.core.utils.fade
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.BookmarksFragment
import com.evsanor.pressreader.android.flow.CategoryFragment
import com.evsanor.pressreader.android.flow.IssueTextFragment
import com.evsanor.pressreader.android.flow.R
import com.evsanor.pressreader.android.flow.SearchResultsFragment
import com.evsanor.pressreader.android.flow.TextViewFeedFragment
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment
import com.evsanor.pressreader.android.flow.di.FlowComponent
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.reading.SmartFlowViewInitParams
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.FlowRouterListener
import com.evsanor.pressreader.android.reading.nativeflow.TranslatableView
import com.evsanor.pressreader.android.reading.nativeflow.adapters.AbstractDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.BookmarksDataProviderFactory
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.IssueDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.MonitorDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.dialog.TranslationLanguagesDialogBuilder
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateAlertDialogBuilder
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.Comment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.model.Monitor
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.search.SearchParams

import ep.odyssey.PdfDocumentController

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import javax.inject.Inject

import timber.log.Timber

/**
 * The back stack itself (backstack, topBaseFragment, add, replace, clear, handleBack) comes from
 * RouterFragment; this class only decides what to push, replace or pop.
 */
open class FlowRouterFragment : RouterFragment() {

    /**
     * Set by FlowComponent injection in onAttach; the viewModel factory reads it lazily, so the
     * view model must not be touched before injection.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Scoped to this fragment by the androidx viewModels delegate, so the article, listener,
     * presenter, PDF controller and issue adapter it holds survive configuration changes, unlike
     * the plain fields below.
     */
    private val viewModel: FlowRouterViewModel by viewModels(factoryProducer = { viewModelProvider })

    /**
     * Assigned only in SmartFlow mode through setMyLibraryItem; read by init to choose a service
     * and passed to the translation dialog.
     */
    private var myLibraryItem: MyLibraryItem? = null
    /**
     * Null until init or openBookmarksFragment sets it; setService mirrors it into the popup
     * presenter, and showSection does nothing while it is null.
     */
    private var service: Service? = null
    /**
     * Holds the article fetch started by openHomeFeedFragment; disposing it in onDestroy keeps the
     * result from opening an article after this fragment is gone.
     */
    private val compositeSubscription = CompositeDisposable()
    var forcePopupArticleDetailsView = false
    /**
     * When false, a back press with one or no entries on the stack is ignored instead of popping
     * the root screen.
     */
    var allowDismissRoot = true

    /**
     * The article last reported by the top fragment through setLastArticleDisplayed.
     */
    val article: Article?
        get() = viewModel.getArticle()

    /**
     * Only FlowFragment, ArticleFragment and TextViewFeedFragment carry a mode; any other top
     * fragment, or an empty stack, gives null.
     */
    val mode: FlowMode?
        get() = when (topBaseFragment) {
            is FlowFragment -> (topBaseFragment as FlowFragment).mode
            is ArticleFragment -> (topBaseFragment as ArticleFragment).mode
            is TextViewFeedFragment -> (topBaseFragment as TextViewFeedFragment).mode
            else -> null
        }

    /**
     * Scans the back stack from the newest entry downward and returns the first FlowFragment, even
     * if other fragments sit above it. For a stack [F1, X, F2, Y], where F1 and F2 are
     * FlowFragments, this gives F2. It returns null if no FlowFragment is present.
     */
    private val lastFlowFragment: FlowFragment?
        get() {
            val fragments = backstack
            val iterator = fragments.listIterator(fragments.size)
            while (iterator.hasPrevious()) {
                val fragment = iterator.previous()
                if (fragment is FlowFragment) {
                    return fragment
                }
            }
            return null
        }

    /**
     * Top fragment of the activity's dialog router; null when the activity is not available as the
     * main activity or has no dialog router.
     */
    private val topBaseDialogFragment: Fragment?
        get() {
            val activity = activityAsMain
            val dialogRouter = activity?.dialogRouter
            return dialogRouter?.topBaseFragment
        }

    /**
     * Injection comes first because every callback set up below reaches the view model, whose
     * factory is the injected field.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        FlowComponent.getComponent().inject(this)

        // The listener hears about visibility only at the edges of the stack. That happens when a
        // view is created while exactly one entry is present, and when a detach leaves the stack
        // empty.
        addChangeListener(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState)
                if (backstackSize == 1) {
                    val flowRouterListener = viewModel.getListener()
                    flowRouterListener?.onVisibilityChanged()
                }
            }


            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                super.onFragmentDetached(fm, f)
                if (backstack.isEmpty()) {
                    val flowRouterListener = viewModel.getListener()
                    flowRouterListener?.onVisibilityChanged()
                }
            }
        })
        // A new presenter is created on every attach and replaces the one in the view model; the
        // listener set next belongs to that new instance.
        viewModel.setPopupPresenter(ArticlePopupPresenter(context))
        viewModel.getPopupPresenter()?.setListener(object : ArticlePopupPresenter.Listener {
            override fun onTextViewClicked(article: Article?) {
                val flowRouterListener = viewModel.getListener()
                // The listener is asked to hide with zoomArticle set. The getMode call below is
                // this object's own override, so the stack is cleared only when the topmost
                // FlowFragment is in SmartFlow.
                flowRouterListener?.onHide(article, false, true)
                if (getMode() === FlowMode.SmartFlow) {
                    close()
                }
            }

            override fun onPageViewClicked(article: Article) {
                showPageView(article, true)
            }

            override fun onSearchArticle(searchParams: SearchParams) {
                openSearchResultsFragment(searchParams)

            }

            // The id and count are not used. Every FlowFragment in the stack gets a full adapter
            // refresh, and every ArticleFragment redraws its current article view, so counts are
            // re-read from the models.
            override fun onUpdateArticleCommentsCount(articleId: String, count: Int) {
                for (baseFragment in backstack) {
                    if (baseFragment is FlowFragment) {
                        val recyclerView = baseFragment.recyclerView
                        recyclerView?.adapter?.notifyDataSetChanged()
                    } else if (baseFragment is ArticleFragment) {
                        val currentArticleView = baseFragment.currentArticleView
                        currentArticleView?.updateView()
                    }
                }
            }

            override fun showTranslationDialog(article: Article, anchor: View) {
                showTranslateMenu(article)
            }

            override fun getMode(): FlowMode? {
                return lastFlowFragment?.mode
            }

            // Returns the data provider of the topmost FlowFragment's adapter, or null when there
            // is no such fragment or adapter.
            override fun getRadioSharedObject(): Any? {
                val flowFragment = lastFlowFragment
                if (flowFragment != null) {
                    val flowAdapter = flowFragment.adapter
                    if (flowAdapter != null) {
                        return flowAdapter.provider
                    }
                }
                return null
            }
        })
        // Callbacks that flow views use to request navigation; the view model keeps this object,
        // and initIssue hands it to the issue FlowAdapter.
        viewModel.setInternalListener(object : FlowListener {
            override fun showArticle(article: Article) {
                // Passing a null router makes openArticleInSeparateFragmentIfNeeded fall back to
                // the activity's dialog router.
                openArticleInSeparateFragmentIfNeeded(null, article, null, mode)
            }

            override fun showSingleArticle(article: Article) {
                pageController.openSingleArticle(dialogRouter, article, null)
            }

            override fun showSection(homeFeedSection: HomeFeedSection) {
                // Section types 0 and 4 open a category with a fixed name, 6 opens one without a
                // name, 7 opens a monitor, and any other type is ignored.
                when (homeFeedSection.type) {
                    0 -> pageController.openArticleCategory(this@FlowRouterFragment, homeFeedSection, "topnews")
                    4 -> pageController.openArticleCategory(this@FlowRouterFragment, homeFeedSection, "readerschoice")
                    6 -> pageController.openArticleCategory(this@FlowRouterFragment, homeFeedSection)
                    7 -> {
                        // The section id carries the monitor id after the "_" separator
                        val split = homeFeedSection.id.split("_")
                        // Only the second part of the split is used. An id "m_42" gives monitor
                        // 42. An id with no "_" throws IndexOutOfBoundsException, and a
                        // non-numeric part throws NumberFormatException.
                        showMonitor(MonitorDataProvider(service, Monitor(split[1].toLong(), homeFeedSection.title)))
                    }
                }
            }

            override fun requestPostComment(article: Article, comment: Comment?) {
                // checkInternet returns true when offline. So the reply screen opens only when the
                // network is available and a comment is given. Offline, a toast is shown and
                // nothing else happens; with a null comment nothing happens at all.
                if (!checkInternet() && comment != null) {
                    val flowRouterListener = viewModel.getListener()
                    flowRouterListener?.showCommentsReply(article, comment)
                }
            }

            override fun showSimilar(article: Article) {
                this@FlowRouterFragment.showSimilar(article)
            }

            override fun requestAuthorization() {
                pageController.openAuthorization(context)
            }

            override fun showFullContextMenu(article: Article, anchor: View?) {
                // The full and short context menus differ only in the last presenter flag; both
                // are placed at offset 0, 0 relative to the anchor.
                viewModel.getPopupPresenter()?.showArticlePopup(article, 0, 0, anchor, false, true)
            }

            override fun showContextMenu(article: Article, anchor: View) {
                viewModel.getPopupPresenter()?.showArticlePopup(article, 0, 0, anchor, false, false)
            }

            override fun showContextMenu(pageSet: PageSet, anchor: View) {
                viewModel.getPopupPresenter()?.showArticlePopupForPageSet(pageSet, anchor, 0, 0)
            }

            override fun back() {
                onBackPressed()
            }

            // The bookmarks fragment is added with a fade first, and the monitor provider is
            // handed to it right after the add call.
            override fun showMonitor(dataProvider: AbstractDataProvider) {
                val fragment = BookmarksFragment.newInstance(true)
                open(fragment)
                fragment.initWithProvider(dataProvider)
            }

            override fun showTranslationDialog() {
                showTranslateMenu(null)
            }

            override fun showRadio(article: Article) {
                viewModel.getPopupPresenter()?.openRadioActivity(article)
            }

            override fun showArticleComments(article: Article, postId: String?) {
                viewModel.getPopupPresenter()?.showComments(article, postId, false)
            }

            // The long payment flow is always requested; openOnReady only controls whether opening
            // waits for the issue to be ready.
            override fun openNewspaper(newspaperInfo: NewspaperInfo, openOnReady: Boolean) {
                val activity = activityAsBase
                OpenNewspaperHelper.openNewspaper(
                        activity,
                        OrderHelperBuilder.Options(newspaperInfo)
                                .setWaitForReady(openOnReady)
                                .setLongPaymentFlow(true)
                )
            }

            override fun showOnboarding(onlyAddInterests: Boolean) {
                viewModel.getListener()?.showOnboarding(onlyAddInterests)
            }

            override fun showEditInterests() {
                viewModel.getListener()?.showEditInterests()
            }

            override fun showEditFavouritePublications() {
                viewModel.getListener()?.showEditPublications()
            }

            override fun openPublicationCategory(category: Category) {
                val filter = createCategoryFilter(category, NewspaperFilter.SortType.Rate)
                // The chevron shows when the filter has any category id: cid, cidList or featured
                // list. A filter with cid null and both lists empty gives hideChevron true, so the
                // call gets false and true.
                val hideChevron = !(filter.cid != null || !filter.cidList.isEmpty() || !filter.featuredByHotSpotCidList.isEmpty())
                pageController.openPublicationsList(this@FlowRouterFragment, filter, !hideChevron, hideChevron)
            }

            override fun removeOnboardingFinishedBanner() {}

            override fun resetHistory(mode: FlowMode) {}
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // top - bottom is the negated height and left - right the negated width, so this compares
        // sizes, not positions. A move without resizing is ignored. A change from 1080x1920 to
        // 1920x1080 re-initialises the preview layout manager with 1920 and 1080, and only when
        // both sides are positive.
        view.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
                val width = right - left
                if (width > 0) {
                    val height = bottom - top
                    if (height > 0) {
                        viewModel.getArticlePreviewLayoutManager().init(context, width, height)
                    }
                }
            }
        }
    }

    private fun openIssueTextFragment(item: MyLibraryItem) {
        // Added without the fade used by open; the listener is told the script is ready right
        // after the add call returns.
        add(IssueTextFragment(item))
        viewModel.getListener()?.onScriptReady()
    }

    /**
     * All screens opened through this helper share the fade transition supplied to
     * RouterFragment.add.
     */
    private fun open(fragment: BaseFragment) {
        add(fragment) { fade() }
    }

    /**
     * True only with at least two entries, so popping still leaves a screen.
     */
    fun canGoBack(): Boolean {
        return backstackSize > 1
    }

    fun onBackPressed(handleBackOnCurrentView: Boolean = true) {
        dismissLastView(handleBackOnCurrentView, true)
    }

    /**
     * Both branches pop the stack; the only difference is that the root entry is popped just when
     * allowDismissRoot is true. With one entry and allowDismissRoot false, nothing happens.
     */
    private fun dismissLastView(handleBackOnCurrentView: Boolean, dirDown: Boolean) {
        if (canGoBack()) {
            handleBack()
        } else if (allowDismissRoot) {
            handleBack()
        }
    }

    /**
     * Only a FlowFragment on top is refreshed, and the whole adapter is redrawn.
     */
    fun updateDynamicArtInfo() {
        val topBaseFragment = topBaseFragment
        if (topBaseFragment is FlowFragment) {
            topBaseFragment.adapter.notifyDataSetChanged()
        }
    }

    /**
     * The result is inverted relative to the name: true means offline. The toast text comes from
     * the ServiceLocator context, while the toast itself uses this fragment's context.
     */
    private fun checkInternet(): Boolean {
        val isNetworkAvailable = NetworkConnectionManager.isNetworkAvailable()
        if (!isNetworkAvailable) {
            Toast.makeText(context, ServiceLocator.getInstance().getContext().getString(R.string.error_problem_internet_connection), Toast.LENGTH_LONG).show()
        }
        return !isNetworkAvailable
    }

    /**
     * Builds the translation picker. A show-original entry is offered only when the top fragment
     * is translatable and an article is given.
     */
    fun showTranslateMenu(article: Article?) {
        val topBaseFragment = topBaseFragment
        var original: Translation? = null
        if (topBaseFragment is TranslatableView && article != null) {
            val translatableView = topBaseFragment as TranslatableView
            val originalLanguage = article.getOriginalLanguageIso()
            val translatedIso = translatableView.getTranslatedLanguageIso()
            // && binds tighter than ||. So the show-original entry is added when the view is
            // translated into a language other than the article's, or always in TextView mode.
            // Original "de" with nothing translated adds no entry in SmartFlow but does add one in
            // TextView.
            if (translatedIso != null && translatedIso != originalLanguage || mode === FlowMode.TextView) {
                original = Translation(originalLanguage, Locale(originalLanguage).displayName + String.format(" (%s)", resources.getString(R.string.show_original)))
            }
        }
        TranslationLanguagesDialogBuilder(requireContext(), original)
                .setStyleId(R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setArticle(article)
                .setSmartFlowMode(mode)
                .setLibraryItem(myLibraryItem)
                .setListener { lang ->
                    val fragment = this@FlowRouterFragment.topBaseFragment ?: topBaseDialogFragment ?: return@setListener
                    if (fragment !is TranslatableView) return@setListener

                    val autoTranslationRepository = viewModel.getTranslationController().autoTranslationRepository

                    // With an article and a FlowFragment on top, picking a language opens that
                    // article translated in an article view rather than translating the feed. In
                    // TextView mode an auto-translation offer may come first, and the article
                    // opens only when the user continues.
                    if (article != null && fragment is FlowFragment) {
                        if (mode === FlowMode.TextView && autoTranslationRepository.canOfferAutoTranslation(original, lang, AutoTranslationType.TEXT_VIEW)) {
                            original?.let {
                                offerAutoTranslation(it, lang) {
                                    openArticleInSeparateFragmentIfNeeded(null, article, lang, mode)
                                }
                            }
                        } else {
                            openArticleInSeparateFragmentIfNeeded(null, article, lang, mode)
                        }
                    } else {
                        (fragment as TranslatableView).translate(lang)
                        // Here the translation is already applied, so the auto-translation offer
                        // gets no continuation callback.
                        if (mode === FlowMode.TextView && autoTranslationRepository.canOfferAutoTranslation(original, lang, AutoTranslationType.ARTICLE_DETAILS) && original != null) {
                            offerAutoTranslation(original, lang, null)
                        }
                    }
                }
                .build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears OpenNewspaperHelper's shared state and cancels any pending article fetch.
        OpenNewspaperHelper.clear()
        compositeSubscription.dispose()
    }

    /**
     * Only the top fragment may replace the stored article, so fragments lower in the stack cannot
     * overwrite it. An IssueTextFragment on top is told about the article whichever view reported
     * it.
     */
    fun setLastArticleDisplayed(view: BaseFragment, article: Article) {
        if (topBaseFragment === view) {
            viewModel.setArticle(article)
        }

        val topBaseFragment = topBaseFragment
        if (topBaseFragment is IssueTextFragment) {
            topBaseFragment.articleChanged(article)
        }
    }

    /**
     * With no article given, the listener receives the view model's current article.
     */
    fun close(finish: Boolean = false, zoomArticle: Boolean = false) {
        close(null, finish, zoomArticle)
    }

    /**
     * The keyboard is hidden before the stack is cleared, while the focused view still has a
     * window token. Clearing the stack can then fire the empty-stack visibility callback.
     * requireActivity throws if the fragment is detached.
     */
    fun close(article: Article?, finish: Boolean, zoomArticle: Boolean) {
        val focus = requireActivity().currentFocus
        if (focus != null) {
            val context = requireContext()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(focus.windowToken, 0)
        }
        viewModel.getListener()?.onHide(if (article != null) article else viewModel.getArticle(), finish, zoomArticle)
        clear()
    }

    fun openSearchResultsFragment(params: SearchParams) {
        open(SearchResultsFragment(service, params))
    }

    fun openComments(article: Article) {
        viewModel.getPopupPresenter()?.showComments(article, null, false)
    }

    /**
     * If a home feed is already on top, it scrolls to the top and optionally reloads; no new
     * fragment and no analytics event follow. Otherwise the dialog router is cleared and a new
     * home feed is added on top of this stack.
     */
    fun openHomeFeedFragment(injectArticleId: String?, fromWidget: Boolean, refresh: Boolean) {
        val fragment = topBaseFragment

        if (fragment is HomeFeedFragment) {
            fragment.navigateToTop()
            if (refresh) {
                fragment.loadTopNews()
            }
            return
        }
        val router = dialogRouter
        router?.clear()

        val homeFeedFragment = ServiceLocator.getInstance().getHomeFeedViewFactory().createHomeFragment(injectArticleId, fromWidget)
        open(homeFeedFragment)


        // The injected article is fetched on the io scheduler and opened on the main thread.
        // Errors are only logged. The mode used is the one current when the article arrives, not
        // when it was requested.
        if (!TextUtils.isEmpty(injectArticleId) && resources.getBoolean(R.bool.newsfeed_expand_injected_article)) {
            val disposable = ArticleService.getArticle(service, injectArticleId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ article ->
                        if (article != null) {
                            openArticleInSeparateFragmentIfNeeded(null, article, null, mode, fromWidget)
                        }
                    }, { throwable -> Timber.e(throwable) })

            compositeSubscription.add(disposable)
        }
        val analyticsTracker = ServiceLocator.getInstance().getAnalyticsTracker()
        analyticsTracker.PR_Feed_Flow(requireActivity())
    }

    fun openTextViewFeedFragment(item: MyLibraryItem) {
        open(TextViewFeedFragment.newInstance(item.id))
    }

    fun openCommentReply(article: Article, comment: Comment) {
        viewModel.getPopupPresenter()?.createSmartPopup(article)?.showCommentReply(article, comment)
    }

    fun onPageViewClick(article: Article) {
        close(article, false, false)
    }

    fun hasSearchText(): Boolean {
        return lastFlowFragment?.hasSearchText() == true
    }

    fun updatePage() {
        val fragment = topBaseFragment

        if (fragment is IssueTextFragment) {
            fragment.updatePage(null)
        }
    }

    /**
     * The service comes from the library item when one is stored, else the primary service.
     * SmartFlow only stores the item, TopNews opens the home feed, Bookmarks opens all bookmarks,
     * and other modes open nothing.
     */
    fun init(mode: FlowMode, params: SmartFlowViewInitParams) {
        val service = if (myLibraryItem != null) {
            ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(myLibraryItem?.serviceName)
        } else {
            ServiceLocator.getInstance().getServiceManager().primaryService
        }
        setService(service)

        when (mode) {
            FlowMode.SmartFlow -> setMyLibraryItem(params)
            FlowMode.TopNews -> openHomeFeedFragment(params.injectArticleId, params.fromWidget, false)
            FlowMode.Bookmarks -> {
                // This local shadows the outer one and is used only for the profile id, which is
                // null when there is no primary service.
                val service = ServiceLocator.getInstance().getServiceManager().primaryService
                openBookmarksFragment(service?.userProfileId, null, Collection.ALL())
            }
            else -> {}
        }
    }

    /**
     * The provider is taken from the topmost FlowFragment's adapter, then from the issue adapter
     * built by initIssue, then from a new bookmarks provider. An article missing from a
     * non-home-feed provider is inserted into its loaded list, so the article view can page
     * through it.
     */
    fun openArticleInSeparateFragmentIfNeeded(router: RouterFragment?, article: Article, translation: Translation?, mode: FlowMode?, fromWidget: Boolean = false) {
        var provider: DataProvider? = lastFlowFragment?.adapter?.getProvider()
        if (provider == null) {
            provider = viewModel.getIssueFlowAdapter()?.getProvider()
        }
        provider = provider ?: BookmarksDataProviderFactory.createProvider()
        val articles = provider.getLoadedArticles()
        if (!articles.contains(article) && provider !is HomeFeedDataProvider) {
            // Insert the article after the last loaded one from the same or the previous page
            val page = article.getPage().getNumber()
            // Scanning back from the end, the first article on the same or the previous page wins.
            // With pages [1, 1, 2, 3, 5] and the article on page 4, the page-3 entry at index 3
            // matches, and the article goes in at index 4. With no match, index stays -1 and it
            // goes in at 0.
            var index = -1
            val i = articles.listIterator(articles.size)
            while (i.hasPrevious()) {
                val a = i.previous()
                if (a.getPage().getNumber() == page || a.getPage().getNumber() == page - 1) {
                    index = i.nextIndex()
                    break
                }
            }
            provider.getLoadedArticles().add(index + 1, article)
        }

        val navigationController = ServiceLocator.getInstance().getNavigationController()
        // A null router falls back to the activity's dialog router, and the text-view flag is true
        // only in TextView mode.
        navigationController.openArticleView(router ?: activityAsMain?.dialogRouter, translation, mode, mode === FlowMode.TextView, false, article, viewModel.getPdfDocumentController(), provider, fromWidget)
    }

    private fun setMyLibraryItem(params: SmartFlowViewInitParams) {
        myLibraryItem = params.item
        viewModel.getPopupPresenter()?.setMyLibraryItem(myLibraryItem)
    }

    private fun setService(service: Service?) {
        this.service = service
        // The popup presenter keeps its own copy of the service, so both are always set together
        // here.
        viewModel.getPopupPresenter()?.setService(service)
    }

    /**
     * Bookmarks replace a bookmarks fragment already on top instead of stacking a second one.
     * Otherwise they are added without a fade. A null collection list becomes empty, and the
     * analytics event fires either way.
     */
    private fun openBookmarksFragment(profile: String?, collections: List<Collection>?, collection: Collection) {
        val fragment = topBaseFragment

        if (service == null) {
            setService(ServiceLocator.getInstance().getServiceManager().primaryService)
        }

        val bookmarksFragment = BookmarksFragment.newInstance(false, profile, collections ?: emptyList(), collection)

        if (fragment is BookmarksFragment) {
            replace(bookmarksFragment)
        } else {
            add(bookmarksFragment)
        }

        val analyticsTracker = ServiceLocator.getInstance().getAnalyticsTracker()
        analyticsTracker.PR_Bookmarks(requireActivity(), collection)
    }

    fun setPdfController(controller: PdfDocumentController) {
        viewModel.setPdfDocumentController(controller)
    }

    fun setListener(listener: FlowRouterListener) {
        viewModel.setListener(listener)
    }

    /**
     * The popup presenter sees every result first. An image pick with a data URI is then passed to
     * the add-comment view inside the top fragment. If that view is missing or of another type,
     * the image is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.getPopupPresenter()?.handleActivityResult(requestCode, resultCode, data)

        if (requestCode == AddCommentView.PICK_IMAGE_ATTACHMENT && data != null && data.data != null) {
            val fragment = topBaseFragment

            val view = fragment?.view?.findViewById<View>(R.id.add_comment_view)
            if (view is AddCommentView) {
                view.uploadImage(data.data!!)
            }

        }
    }

    /**
     * The adapter takes the PDF controller held in the view model at this moment, so
     * setPdfController has to come first for the adapter to get it. The adapter is kept as the
     * fallback provider for openArticleInSeparateFragmentIfNeeded.
     */
    fun initIssue(item: MyLibraryItem) {
        val service = ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(item.serviceName)

        viewModel.setIssueFlowAdapter(FlowAdapter(
                IssueDataProvider(service, item.layout),
                viewModel.getInternalListener(),
                viewModel.getPdfDocumentController(),
                viewModel.getArticlePreviewLayoutManager(),
                FlowMode.SmartFlow,
                true,
                null
        ))
    }

    fun showSimilar(article: Article?) {
        if (article == null) return

        val dataProviderFragment = DataProviderFragment().apply {
            this.article = article
        }
        open(dataProviderFragment)
    }

    /**
     * Does nothing while no service has been set.
     */
    fun showSection(section: HomeFeedSection, categoryName: String) {
        service?.also {
            open(CategoryFragment
                    .newInstance(it,
                            section,
                            categoryName)
            )
        }
    }

    /**
     * In instant-app mode the page view is replaced by the authorization screen.
     */
    private fun showPageView(article: Article, fromSmartPopup: Boolean) {
        if (viewModel.getAppConfiguration().appMode.isInstantApp) {
            pageController.openAuthorization(context)
        } else {
            showPageViewInApp(article, fromSmartPopup)
        }
    }

    private fun showPageViewInApp(article: Article, fromSmartPopup: Boolean) {
        // Outside SmartFlow, with a known mode, the article's issue is opened at that article
        // after sign-in and payment steps. In SmartFlow, or with no mode, the router closes and
        // hands the article to the listener with zoomArticle set.
        if (mode != FlowMode.SmartFlow && mode != null) {
            val pageViewNewspaperInfo = NewspaperInfo.fromIssue(article.issue?.id)
            pageViewNewspaperInfo.articleId = article.longArticleId
            OpenNewspaperHelper.openNewspaper(
                    activityAsBase,
                    OrderHelperBuilder.Options(pageViewNewspaperInfo)
                            .setWaitForReady(true)
                            .setLongPaymentFlow(true)
                            .setFromSmartPopupPageView(fromSmartPopup)
                            .setProcessAfterSignIn(fromSmartPopup)
            )
        } else {
            close(article, false, true)
        }
    }

    private fun getArticleService(article: Article?): Service? {
        // A null name, when the article has no issue or no library item, is passed straight to
        // getByNameOrDefault.
        val serviceName = article?.issue?.myLibraryItem?.serviceName
        return ServiceLocator.getInstance().getServiceManager().getByNameOrDefault(serviceName)
    }

    /**
     * Font size is kept by ArticleFontSizeManager; this router holds no font state of its own.
     */
    fun increaseFont() {
        ArticleFontSizeManager.increaseFontSize()
    }

    fun decreaseFont() {
        ArticleFontSizeManager.decreaseFontSize()
    }

    /**
     * The dialog is tagged with the DOWNLOADED_ARTICLE flow type. Continue runs the callback if
     * one is given, and settings opens translation settings in this fragment's dialog router.
     */
    private fun offerAutoTranslation(source: Translation, lang: Translation, continueCallback: Runnable?) {
        AutoTranslateAlertDialogBuilder().show(requireContext(), AutoTranslateAlertDialogBuilder.Content(source, lang), AnalyticsTracker.AutoTranslationPairFlowType.DOWNLOADED_ARTICLE, object : AutoTranslateAlertDialogBuilder.Listener {

            override fun onContinue() {
                continueCallback?.run()
            }

            override fun onSettingsClicked() {
                ServiceLocator.getInstance().getNavigationController().openOpenTranslationSettings(dialogRouter)
            }
        })
    }
}

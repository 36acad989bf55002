/*
 * Builds the shared screen for article flows: a two-column grid list driven by a FlowAdapter, a
 * toolbar with search and a popup menu, and, only in SmartFlow and TextView modes, a bottom tool
 * bar. When the list stops scrolling, the fragment measures how much of each visible article card
 * is on screen. It packs those numbers into an ArticleFrame for ReadingMapHelper, remembers the
 * most visible article in SmartFlow, and submits the last feed token seen in TopNews.
 * ReadingMapHelper is created in onAttach, paused and resumed with the fragment, and finished in
 * onDestroyView. Translating swaps the adapter provider's language, reloads at the same scroll
 * position, then shows a disclaimer above the bottom bar.
 */
package com.evsanor.pressreader.android.flow.base

import android.content.Context
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ArticleFrame
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.events.PageViewEvent
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.net.HomeFeedService
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.R
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.TranslatableView
import com.evsanor.pressreader.android.reading.nativeflow.adapters.HomeFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.CompositeArticlesBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.dialog.FontSettingsDialog
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowFragmentContract
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleFontSizeManager
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.NewsfeedItemParallaxEffect
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import com.evsanor.pressreader.android.view.ListPopupWindowEx
import com.evsanor.pressreader.android.view.RecyclerViewEx
import com.evsanor.pressreader.android.view.decoration.HomeFeedItemDecoration
import com.evsanor.pressreader.android.view.listview.CommonListItem
import com.evsanor.pressreader.android.view.listview.CommonListItemBaseAdapter
import ep.odyssey.PdfDocumentController
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import timber.log.Timber

/**
 * Most view fields are lateinit and are assigned in onViewCreated, so setTitle, showNavMenu or the
 * scroll logic must not run before the view exists.
 */
abstract class FlowFragment : BaseFragment(), TranslatableView, FlowFragmentContract {

    /**
     * The view model is scoped to the parent fragment, so flow fragments under the same parent
     * share one instance. requireParentFragment throws if this fragment is not nested.
     */
    val flowRouterViewModel by viewModels<FlowRouterViewModel>(ownerProducer = { requireParentFragment() })

    protected val appConfiguration: AppConfiguration = ServiceLocator.getInstance().appConfiguration
    lateinit var adapter: FlowAdapter
    protected lateinit var layoutManager: GridLayoutManager
    var recyclerView: RecyclerViewEx? = null
    /**
     * Together with the next field, this holds the visible range handled at the last scroll stop.
     * A stop with the same range is ignored, so an unchanged screen is not reported twice.
     */
    private var lastTrackedFirstVisibleItemPosition = 0
    private var lastTrackedLastVisibleItemPosition = 0

    protected lateinit var titleCurrentPosition: TextView

    protected lateinit var spinner: TextView
    protected lateinit var toolbar: Toolbar
    lateinit var searchView: SearchView
    protected lateinit var menuNav: ImageView
    protected lateinit var mActionWindow: ListPopupWindowEx
    protected lateinit var homeIcon: ImageView
    /**
     * Set through setHomeIcon. The search view's back press reaches listener.back() only while
     * this is true.
     */
    private var homeAsBack = false
    private lateinit var readingMapHelper: ReadingMapHelper
    var mMylibraryItem: MyLibraryItem? = null

    // Translation
    protected lateinit var translationDisclaimer: View
    protected lateinit var bottomBar: View

    /**
     * This getter and the next two read from the shared view model on every access, so they always
     * reflect the router's current objects.
     */
    val articlePreviewLayoutManager: ArticlePreviewLayoutManager
        get() = flowRouterViewModel.getArticlePreviewLayoutManager()

    val listener: FlowListener
        get() = flowRouterViewModel.getInternalListener()

    val pdfDocumentController: PdfDocumentController?
        get() = flowRouterViewModel.getPdfDocumentController()

    /**
     * True only when the device has a network and at least one online service is reachable.
     */
    private val isOnlineEnabled: Boolean
        get() = NetworkConnectionManager.isNetworkAvailable() &&
                ServiceLocator.getInstance().serviceReachability.getOnlineServices().isNotEmpty()

    /**
     * Adds three conditions to isOnlineEnabled: offline content must be unavailable, and a primary
     * service must exist and report itself valid.
     */
    private val isOnlineServicesEnabled: Boolean
        get() = isOnlineEnabled && !ServiceLocator.getInstance().serviceReachability.isOfflineAvailable() &&
                ServiceLocator.getInstance().serviceManager.primaryService != null &&
                ServiceLocator.getInstance().serviceManager.primaryService?.isValid == true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created at attach time, before any view exists, because the scroll listener and onResume
        // use it. This step needs mode to be readable here, and the play timer starts at once.
        readingMapHelper = ReadingMapHelper(
            ReadingMapEntity.createNativeFlowEntity(mode),
            ServiceLocator.getInstance().readingMapService
        ).apply { startReadingMapPlayingTime() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.article_flow_default_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        spinner = toolbar.findViewById(R.id.toolbar_spinner)
        titleCurrentPosition = toolbar.findViewById(R.id.title_current_position)
        recyclerView = view.findViewById(R.id.list)
        homeIcon = view.findViewById(R.id.homeIcon)
        menuNav = view.findViewById(R.id.menu)
        searchView = view.findViewById(R.id.articleFlowSearchView)

        translationDisclaimer = view.findViewById(R.id.translation_disclaimer)
        bottomBar = view.findViewById(R.id.bottom)

        // Zero insets and padding let the toolbar's custom content run edge to edge.
        toolbar.setContentInsetsAbsolute(0, 0)
        toolbar.setPadding(0, 0, 0, 0)


        // The search view supplies its own tint view, which is placed in a separate container in
        // the layout.
        view.findViewById<ViewGroup>(R.id.search_tint_parent).addView(searchView.createTint())
        searchView.apply {

            // The hint depends on whether interest search is turned on in the app configuration.
            if (ServiceLocator.getInstance().appConfiguration.features.isInterestSearchEnabled) {
                setHint(view.resources.getString(R.string.publications_stories_interests))
            } else {
                setHint(view.resources.getString(R.string.publications_stories))
            }
            setListener(object : SearchView.Listener() {
                override fun onBackPressed() {
                    if (homeAsBack) {
                        this@FlowFragment.listener.back()
                    }
                }
            })
        }



        // Only these two modes wire up the bottom bar's contents, page slider, listen and font
        // buttons. Other modes hide the bar, which also skips the global layout listener further
        // down because that step checks visibility.
        if (mode == FlowMode.SmartFlow || mode == FlowMode.TextView) {
            view.findViewById<View>(R.id.toolbar_toc).setOnClickListener {
                sendEvent(PageViewEvent.Actions.PageSlider)
            }
            view.findViewById<View>(R.id.iv_tools_listen).setOnClickListener {
                sendEvent(PageViewEvent.Actions.Radio)
            }
            view.findViewById<View>(R.id.iv_tools_font).setOnClickListener {
                showFontMenuItem()
            }
        } else {
            bottomBar.visibility = View.GONE
        }

        // Each item declares its own span out of 2. Positions outside the adapter get 2, the full
        // width. Because span indices are cached, a change to an existing item's spanSize needs
        // the cache invalidated.
        val lookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position > -1 && position < adapter.itemCount) {
                    adapter.getItemAtPosition(position).spanSize
                } else 2
            }

        }.apply { isSpanIndexCacheEnabled = true }

        // Predictive item animations are turned off for this grid.
        layoutManager = object : GridLayoutManager(view.context, 2) {
            // Override supportsPredictiveItemAnimations() in the LayoutManager
            override fun supportsPredictiveItemAnimations(): Boolean {
                return false
            }
        }
        layoutManager.spanSizeLookup = lookup
        recyclerView?.layoutManager = layoutManager
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only settled positions are measured, so no work is done during a fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    try {
                        val visibleArticles = mutableListOf<Article>()
                        val firstCompletelyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                        var firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        val lastItem = layoutManager.findLastVisibleItemPosition()
                        // Stops early when nothing is visible, or when the range equals the last
                        // tracked one. For example, range 3..6 reported twice is processed once.
                        if (firstVisibleItem == RecyclerView.NO_POSITION || lastItem == RecyclerView.NO_POSITION ||
                            lastTrackedFirstVisibleItemPosition == firstVisibleItem && lastTrackedLastVisibleItemPosition == lastItem
                        ) {
                            return
                        }
                        lastTrackedFirstVisibleItemPosition = firstVisibleItem
                        lastTrackedLastVisibleItemPosition = lastItem

                        var maxVisibleArticle: Article? = null

                        var token: String? = null

                        val frame = ArticleFrame()
                        val parentHeight = recyclerView.height
                        // Walks firstVisibleItem forward to lastItem inclusive, changing the
                        // variable itself, so it no longer holds the first position after the
                        // loop.
                        if (firstVisibleItem <= lastItem) {
                            while (true) {
                                val data = adapter.getItemAtPosition(firstVisibleItem)
                                // token keeps the last non-null token in the range, so it comes
                                // from the lowest item on screen that has one.
                                if (data?.data?.token != null) {
                                    token = data.data?.token
                                }

                                if (data?.data?.token != null) {
                                    token = data.data?.token
                                }

                                // Only article cards add to the frame; other blocks only
                                // contribute their token.
                                if (data.data is ArticleCardView) {
                                    val visibleChild = layoutManager.findViewByPosition(firstVisibleItem)
                                    visibleChild?.let { visibleChild ->
                                        var viewVisibilityCoefficient = visibleChild.height * 1F / parentHeight
                                        if (visibleChild.top < 0) {
                                            viewVisibilityCoefficient = (visibleChild.height + visibleChild.top) * 1F / parentHeight
                                        } else if (visibleChild.height + visibleChild.top > parentHeight) {
                                            viewVisibilityCoefficient = (parentHeight - visibleChild.top) * 1F / parentHeight
                                        }

                                        val article: Article = (data.data as ArticleCardView).article
                                        visibleArticles.add(article)
                                        // The article is taken as the most visible only when its
                                        // card is the first completely visible item. Otherwise the
                                        // earlier choice stays.
                                        maxVisibleArticle = if (firstCompletelyVisibleItem == firstVisibleItem) {
                                            article
                                        } else {
                                            maxVisibleArticle
                                        }

                                        val descriptionView: TextView? = visibleChild.findViewById(R.id.description)
                                        var textVisibilityCoefficient = 0f
                                        if (descriptionView != null) {
                                            val layout = descriptionView.layout
                                            if (layout != null) {
                                                // Characters laid out in the description divided by
                                                // the article's text length, capped at 1 when added.
                                                // For example, a layout ending at char 300 of a
                                                // 1200-char article gives 0.25.
                                                textVisibilityCoefficient = layout.getLineEnd(layout.lineCount - 1) * 1F / article.textLength
                                            }
                                        }
                                        frame.addItem(
                                            article.baseLongArticleId, 0f, min(1f, textVisibilityCoefficient),
                                            viewVisibilityCoefficient, false, article.languageIso,
                                            article.originalLanguageIso, article.enriches
                                        )
                                        // Reported for every visible card each time a new range is
                                        // handled.
                                        ServiceLocator.getInstance().customAnalytics.articlePreview(article)
                                    }
                                }
                                if (firstVisibleItem == lastItem) break
                                firstVisibleItem++
                            }
                        }
                        // The new frame replaces the previous one and the play timer restarts for
                        // it.
                        readingMapHelper.setNewFrame(frame)
                        readingMapHelper.startReadingMapPlayingTime()

                        // If no card was the first completely visible item, the middle card is
                        // used. Five articles pick index 2, and four also pick index 2.
                        if (maxVisibleArticle == null && visibleArticles.isNotEmpty()) {
                            maxVisibleArticle = visibleArticles[(visibleArticles.size / 2f).toInt()]
                        }

                        // The cast to FlowRouterFragment throws if routerFragment has another
                        // type; that exception lands in the catch below.
                        if (mode == FlowMode.SmartFlow && maxVisibleArticle != null) {
                            (routerFragment as FlowRouterFragment).setLastArticleDisplayed(this@FlowFragment, maxVisibleArticle)
                        }

                        if (mode == FlowMode.TopNews && token != null) {
                            // A failed submission completes silently instead of erroring.
                            HomeFeedService.submitToken(token).onErrorComplete().subscribeEmpty()
                        }
                    } catch (e: Exception) {
                        Timber.w(e)
                    }
                }
            }
        })

        // Only the TopNews feed gets the parallax effect.
        if (mode == FlowMode.TopNews) {
            recyclerView?.addOnScrollListener(NewsfeedItemParallaxEffect())
        }
        recyclerView?.addItemDecoration(HomeFeedItemDecoration())
        menuNav.setOnClickListener { v: View? -> showNavMenu() }
        // Empty listeners make the root and the placeholder clickable, so taps on them are
        // consumed and do not reach views underneath.
        view.findViewById<View>(R.id.root).setOnClickListener { v: View? -> }
        view.findViewById<View>(R.id.tv_empty_data_placeholder).setOnClickListener { v: View? -> }

        // Default home button is a back arrow that calls listener.back(). Subclasses can override
        // setHomeIcon.
        setHomeIcon(R.drawable.ic_arrow_back_black_24dp, true) { listener.back() }

        if (bottomBar.visibility == View.VISIBLE) {
            // Waits for the first layout so bottomBar.height is measured. The listener removes
            // itself, so this runs once, and the disclaimer's tag gets the negated
            // bottomBarHeight.
            bottomBar.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    bottomBar.viewTreeObserver.removeGlobalOnLayoutListener(this)
                    bottomBar.setTag(
                        -1577058304,
                        GlobalConfiguration.getDimensionSize(4)
                    )
                    translationDisclaimer.setTag(-1593835520, -bottomBarHeight)
                }
            })
        }

        // Underlines the link. Tapping it hides the disclaimer, switches the provider back to the
        // original text and reloads.
        translationDisclaimer.findViewById<TextView>(R.id.tv_show_original).apply {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                translationDisclaimer.visibility = View.GONE
                adapter.provider.showOriginal()
                reload()
            }
        }

        // Shows an alert with an empty title and the disclaimer text.
        translationDisclaimer.findViewById<View>(R.id.iv_translated_info).setOnClickListener { v: View? ->
            ServiceLocator.getInstance().userNotification.createAlertDialog(
                view.context, "", getString(R.string.translation_disclaimer)
            ).show()
        }

        view.findViewById<View>(R.id.search).setOnClickListener {
            ServiceLocator.getInstance().navigationController.openTabbedSearch(routerFragment, false)
        }

        // Removed again in onDestroyView, so it only lives as long as the view.
        view.addOnLayoutChangeListener(onLayoutChangeListener)

        // A font setting change rebinds every item. The subscription is cleared in onDestroyView.
        subscription.add(
            RxBus.getDefault().observerFor(ArticleFontSizeManager.FontSettingChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { updateFontSize() }
        )

        searchView.apply {
            setResetTextOnBack(true)
            // Returning true consumes the submit with no further action here.
            setOnQueryTextListener(object : SearchView.OnQueryTextListener() {
                override fun onQueryTextSubmit(query: String): Boolean {
                    return true
                }
            })
        }
    }

    /**
     * view defaults to null for events that have no source view.
     */
    private fun sendEvent(action: PageViewEvent.Actions, view: View? = null) {
        RxBus.getDefault().postEvent(PageViewEvent(action, view))
    }

    /**
     * Listening needs either a network or the local TTS engine, and the toolbar listen button must
     * be enabled in the reading settings.
     */
    protected val isListenAvailable: Boolean
        get() = (NetworkConnectionManager.isNetworkAvailable() ||
                ServiceLocator.getInstance().userSettings.isLocalTTsEngine) &&
                appConfiguration.readingSettings.isArticleToolbarListenButtonEnabled

    /**
     * Replaces any previous click listener and records whether the icon acts as back.
     */
    protected open fun setHomeIcon(icon: Int, asBack: Boolean, listener: View.OnClickListener?) {
        homeAsBack = asBack
        homeIcon.setImageResource(icon)
        homeIcon.setOnClickListener(listener)
    }

    protected fun showActionMenu() {
        showFontMenuItem()
    }

    /**
     * Closes the navigation popup if one was ever shown before opening the font dialog.
     */
    private fun showFontMenuItem() {
        if (::mActionWindow.isInitialized) {
            mActionWindow.dismiss()
        }
        FontSettingsDialog(requireContext()).show()
    }

    /**
     * Back is consumed only when the search field has text; the query is then cleared without
     * submitting.
     */
    override fun handleBack(): Boolean {
        return hasSearchText().also {
            if (it) {
                searchView.setQuery(null, false)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Reading statistics stop while the fragment is paused, and onResume starts them again.
        readingMapHelper.readingStatStartStop(false)
    }

    override fun onResume() {
        super.onResume()
        readingMapHelper.readingStatStartStop(true)
    }

    /**
     * Teardown order: layout listener removed, reading map finished, adapter detached from the
     * list, subscriptions cleared.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.removeOnLayoutChangeListener(onLayoutChangeListener)
        readingMapHelper.finish()
        recyclerView?.adapter = null
        subscription.clear()
    }

    /**
     * A null or empty query counts as no text.
     */
    fun hasSearchText(): Boolean {
        return !TextUtils.isEmpty(searchView.getQuery())
    }

    /**
     * Rebinds every item so the new font size is applied.
     */
    private fun updateFontSize() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    protected fun hideTitleCurrentPosition() {
        titleCurrentPosition.visibility = View.GONE
    }


    protected fun setTitle(title: String?) {
        setTitle(title, null)
    }

    /**
     * An empty or null title hides the spinner but keeps its space (INVISIBLE). A null listener
     * leaves any previous listener in place.
     */
    protected fun setTitle(title: String?, listener: View.OnClickListener?) {
        spinner.text = title
        spinner.visibility = if (TextUtils.isEmpty(title)) View.INVISIBLE else View.VISIBLE
        if (listener != null) {
            spinner.setOnClickListener(listener)
        }
    }

    /**
     * After a layout change, an open popup is dismissed and rebuilt so it is anchored again. The
     * rebind is posted so it runs after the current layout pass.
     */
    private val onLayoutChangeListener: View.OnLayoutChangeListener = object : RecyclerViewEx.OnLayoutChangeListenerEx() {
        override fun handleOnLayoutChanged() {
            if (::mActionWindow.isInitialized && mActionWindow.isShowing) {
                mActionWindow.dismiss()
                showNavMenu()
            }

            view?.run {
                post {
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Bottom bar height minus GlobalConfiguration.getDimensionSize(4). A bar 120 tall with that
     * size at 8 gives 112.
     */
    private val bottomBarHeight: Int
        get() = bottomBar.height - GlobalConfiguration.getDimensionSize(4)

    /**
     * Open for subclasses to extend. Both actions dismiss mActionWindow, which showNavMenu has set
     * by the time an item can be tapped.
     */
    protected open fun getMenuNavItems(): ArrayList<CommonListItem> {
        val resources = ServiceLocator.getInstance().context.resources
        val items = ArrayList<CommonListItem>()
        val listenItem =
            CommonListItem(0, R.drawable.ic_volume_up_black_24dp, resources.getString(R.string.btn_listen), null) { _, _, _ ->
                listenFirstVisibleArticle()
                mActionWindow.dismiss()
            }

        // Marked as needing a network unless the local TTS engine is used, and disabled when
        // offline without it. It is added only when isListenAvailable holds.
        listenItem.isRequiresNetwork = !ServiceLocator.getInstance().userSettings.isLocalTTsEngine
        listenItem.enabled = NetworkConnectionManager.isNetworkAvailable() ||
                ServiceLocator.getInstance().userSettings.isLocalTTsEngine
        if (isListenAvailable) {
            items.add(listenItem)
        }

        items.add(
            CommonListItem(
                0,
                R.drawable.am_font, resources.getString(R.string.btn_font_size), null
            ) { _, _, _ ->
                FontSettingsDialog(requireContext()).show()
                mActionWindow.dismiss()
            }
        )
        return items
    }

    /**
     * Each call builds a new popup from freshly created items and stores it in mActionWindow after
     * showing it.
     */
    private fun showNavMenu() {

        val popup = ListPopupWindowEx.createThemed(context)
        val adapter = CommonListItemBaseAdapter(context, getMenuNavItems())
        popup.setContentWidth(GlobalConfiguration.getDimensionSize(240))
        popup.setDropDownGravity(Gravity.RIGHT)
        popup.setAdapter(adapter)
        popup.setAnchorView(menuNav)


        popup.show()
        mActionWindow = popup
    }

    /**
     * Scans forward from the first visible item to the first article card or composite block,
     * stopping at the last adapter item. If positions 4 and 5 are other blocks and 6 is a card,
     * radio starts for 6's article.
     */
    protected fun listenFirstVisibleArticle() {
        var firstPosition = layoutManager.findFirstVisibleItemPosition()
        if (firstPosition != RecyclerView.NO_POSITION && firstPosition < adapter.itemCount) {
            var data: FlowBlock? = adapter.getItemAtPosition(firstPosition).data
            var hasListenElement = false
            while (true) {
                hasListenElement = data is ArticleCardView
                if (hasListenElement || data is CompositeArticlesBlock || firstPosition >= adapter.itemCount - 1) {
                    break
                }
                data = adapter.getItemAtPosition(++firstPosition).data
            }

            if (hasListenElement) {
                listener.showRadio((data as ArticleCardView).article)
            } else {
                // For a composite block, radio plays its first article; an empty block or a scan
                // that found neither does nothing.
                if (data is CompositeArticlesBlock) {
                    val articles = data.articles
                    if (!articles.isEmpty()) {
                        listener.showRadio(articles[0].article)
                    }
                }
            }
        }
    }

    /**
     * Returns the language the provider is currently translated to.
     */
    override fun getTranslatedLanguageIso(): String {
        return adapter.provider.translationIso
    }

    override fun translate(translation: TranslationLanguages.Translation) {
        adapter.provider.setTranslation(translation.name2ISO)

        // In TopNews, the scan starts one item above the first visible one, and the last non-null
        // token found becomes the provider's start token. When the first visible item is 0, the
        // check fails and no start token is set.
        if (mode == FlowMode.TopNews) {
            val padding = 1
            val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition() - padding
            val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
            if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                var token: String? = null
                for (i in max(0, firstVisibleItemPosition) .. lastVisibleItemPosition) {
                    val data = adapter.getItemAtPosition(i).data
                    if (data?.token != null) token = data.token
                }
                if (token != null) {
                    (adapter.provider as HomeFeedDataProvider).setStartToken(token)
                }
            }
        }

        // After the reload, the disclaimer shows the language name in the device locale, for
        // example "fr" becomes French under an English locale. It also sits above the bottom bar
        // when that bar is shown.
        reload {
            translationDisclaimer.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_translated_into).apply {
                text = ServiceLocator.getInstance().context.getString(
                    R.string.translated_into, Locale(translation.name2ISO).getDisplayLanguage(
                        Locale.getDefault()
                    )
                )
            }
            if (bottomBar.visibility == View.VISIBLE) {
                translationDisclaimer.translationY = -bottomBarHeight.toFloat()
                bottomBar.translationY = 0f
            }
        }
    }

    /**
     * Records the first visible position, reloads the adapter with postReloadTask, then scrolls
     * back to that position. The cast works because GridLayoutManager extends LinearLayoutManager.
     */
    private fun reload(postReloadTask: Runnable? = null) {
        recyclerView?.run {
            val layoutManager = layoutManager as LinearLayoutManager?
            val firstVisibleElementPosition: Int? = layoutManager?.findFirstVisibleItemPosition()
            this@FlowFragment.adapter.reloadAndDo(postReloadTask, false)
            firstVisibleElementPosition?.let {
                if (it != RecyclerView.NO_POSITION) {
                    getLayoutManager()?.scrollToPosition(it)
                }
                getLayoutManager()?.scrollToPosition(it)
            }
        }
    }

    /**
     * Jumps to the first item without animation.
     */
    open fun navigateToTop() {
        recyclerView?.layoutManager?.scrollToPosition(0)
    }
}

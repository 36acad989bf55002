/*
 * Shows one downloaded issue as a scrolling text feed of articles, with a masthead toolbar, a page
 * preview that follows the reader, a table of contents and favorite, font, listen and translation
 * controls. onViewCreated wires the views and builds a FlowAdapter over a lazily created
 * TextViewFeedDataProvider. When loading finishes, the adapter calls onDataLoadingComplete, which
 * toggles the empty placeholder, rebinds the translation badge and scrolls to the article on the
 * item's current page. Scroll changes, table-of-contents picks and finished loads all map a list
 * position to an article through getArticleFromPosition, then drive animatePreviewImage and
 * updateToolbarCurrentPosition. Choosing a translation goes through reloadAndDo, which puts the
 * badge into a loading state that blocks touches until the reload callback rebinds it.
 */
package com.evsanor.pressreader.android.flow

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.events.PageViewEvent
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.IssueLayout
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.core.translation.AutoTranslationType
import com.evsanor.pressreader.android.core.translation.TranslatedPopup
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.reading.SmartPopup
import com.evsanor.pressreader.android.reading.SmartPopupBuilder
import com.evsanor.pressreader.android.reading.SmartPopupListener
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.pressreader.android.reading.nativeflow.adapters.TextViewFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.CompositeArticlesBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionView
import com.evsanor.pressreader.android.reading.nativeflow.dialog.FontSettingsDialog
import com.evsanor.pressreader.android.reading.nativeflow.dialog.TranslationLanguagesDialogBuilder
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateAlertDialogBuilder
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.view.TocPopup
import com.evsanor.pressreader.android.reading.nativeflow.views.toc.vm.TocVM
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock
import com.evsanor.pressreader.android.reading.nativeflow.vm.CompositeArticlesViewBlock
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.util.isDarkMode
import com.evsanor.pressreader.android.view.utils.applyTopAndBottomWindowInsets
import java.util.Locale

/**
 * Expects arguments holding the library item id under the key that newInstance writes and
 * getMyLibraryItem reads. Most lazy view properties call requireView, so they must first be read
 * after onCreateView has returned a view.
 */
class TextViewFeedFragment : FlowFragment() {
    /**
     * Built on first use in showMoreActionDialog. Its listener overrides only the translation
     * request and forwards it to the fragment's own language dialog, ignoring the article and view
     * it is given.
     */
    private val smartPopupWindow: SmartPopup by lazy {
        SmartPopupBuilder(NavigationController.getActivity(context))
            .setListener(object : SmartPopupListener() {
                override fun showTranslationDialog(article: Article?, view: View?) {
                    this@TextViewFeedFragment.showTranslationDialog()
                }
            }).build()
    }
    /**
     * The mode is set once, on first access. Every later badge state change goes through
     * bindTranslationBadge.
     */
    private val translationBadgeView: TranslationBadgeView by lazy {
        requireView().findViewById<TranslationBadgeView>(R.id.translation_badge_view).apply {
            mode = TranslationBadgeView.Mode.AUTO_TRANSLATION
        }
    }
    /**
     * The icon shows the favorite state at the moment of first access. The newspaper is held in a
     * captured var, so a lookup that returned null at creation is retried on each click. Each
     * click that has a newspaper flips its flag, swaps the icon and posts a Favorites page-view
     * event. While the lookup stays null, a click does nothing.
     */
    private val favoriteButton: ImageView by lazy {
        (requireView().findViewById(R.id.tools_favorite) as ImageView).apply {
            var newspaper = getNewspaper()
            this.setImageResource(if (newspaper?.isFavorite == true) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
            this.setOnClickListener {
                if (newspaper == null) {
                    newspaper = getNewspaper()
                }
                newspaper?.let { paper ->
                    paper.setIsFavorite(!paper.isFavorite)
                    this.setImageResource(if (paper.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
                    RxBus.getDefault()
                        .postEvent(PageViewEvent(PageViewEvent.Actions.Favorites));
                }
            }
        }
    }
    /**
     * Shown only while bindTranslationBadge receives Resource.Loading, so its empty click handler
     * is active only during a translation reload.
     */
    private val loadingBlockingView: View by lazy {
        requireView().findViewById<View>(R.id.flLoading).apply {
            // consumes clicks so the content below can't be touched while loading
            setOnClickListener {
            }
        }
    }
    /**
     * onViewCreated reads this property to create it, and that first read is what attaches the
     * listen handler.
     */
    private val listenButton: View by lazy {
        requireView().findViewById<View>(R.id.iv_tools_listen).also {
            it.setOnClickListener {
                listenFirstVisibleArticle()
            }
        }
    }

    /**
     * Read once at construction and consulted on every isOffline check.
     */
    private val serviceReachability = ServiceLocator.getInstance().serviceReachability

    /**
     * Resolved from the library item's service name. It is null when no item is found, and a null
     * service makes isOffline true.
     */
    private val service: Service? by lazy {
        getMyLibraryItem()?.let { item ->
            return@lazy ServiceLocator.getInstance().serviceManager.getByNameOrDefault(item.serviceName)
        }
        return@lazy null
    }

    /**
     * If the item has no layout yet, one is loaded from the item before the provider is built, so
     * the provider receives the item with its layout filled in when possible. The !! throws when
     * getMyLibraryItem found nothing; that lookup has already reported the missing id and called
     * finish by then.
     */
    private val dataProvider by lazy {
        val item = getMyLibraryItem()
        val service =
            if (item != null) ServiceLocator.getInstance().serviceManager.getByNameOrDefault(item.serviceName) else null

        if (item?.layout == null && item != null) {
            item.layout = IssueLayout.load(item)
        }
        TextViewFeedDataProvider(
            service,
            item!!
        )
    }

    private val animatedPagePreview: AnimatedPagePreview by lazy {
        requireView().findViewById<AnimatedPagePreview>(R.id.page_preview).apply {
            setPdfDocumentController(this@TextViewFeedFragment.pdfDocumentController)
            this.setOnClickListener {
                val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                // findFirstVisibleItemPosition returns -1 when no row is visible, and
                // getArticleFromPosition returns null for it, so the tap is ignored.
                val position = layoutManager.findFirstVisibleItemPosition()

                // Nothing happens if no article is found or the router fragment is not a
                // FlowRouterFragment.
                getArticleFromPosition(position)?.let {
                    (routerFragment as? FlowRouterFragment)?.onPageViewClick(it)
                }
            }
        }
    }

    companion object {
        /**
         * Stores the id under "my_library_item_id", the exact key getMyLibraryItem reads back.
         */
        fun newInstance(myLibraryItemId: Long): TextViewFeedFragment {
            val result = TextViewFeedFragment()
            val args = Bundle().apply {
                putLong("my_library_item_id", myLibraryItemId)
            }
            result.arguments = args
            return result
        }
    }

    /**
     * Passed to FlowAdapter and to the translation language dialog builder.
     */
    override var mode: FlowMode = FlowMode.TextView

    private lateinit var bottomToolbar: FrameLayout;
    private lateinit var toolbarTextView: TextView
    private lateinit var toolbarCurrentPosition: TextView
    private lateinit var tocButton: ImageView
    private lateinit var categoryHeaderHolder: View
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    private lateinit var logoImageView: ImageView

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, the badge is derived again from the current adapter
        // contents and translation language.
        updateTranslationBadgeAfterLoading()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.article_flow_text_view_fragment, container, false);
    }

    /**
     * Binds the toolbar views and sets the visibility of each control from feature flags and
     * translation state. Then it creates the adapter and attaches the scroll listener that keeps
     * the preview and position title in step with the list.
     */
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        bottomToolbar = rootView.findViewById(R.id.bottom)
        logoImageView = rootView.findViewById(R.id.toolbar_spinner_masthead)
        toolbarTextView = rootView.findViewById(R.id.toolbar_spinner)
        toolbarCurrentPosition = rootView.findViewById(R.id.title_current_position)
        categoryHeaderHolder = rootView.findViewById(R.id.category_header_holder)
        collapsingToolbarLayout = rootView.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        tocButton = rootView.findViewById<ImageView>(R.id.toolbar_toc).apply {
            this.setOnClickListener {
                // Read when the button is clicked, not when the listener is set up.
                val libraryItem = dataProvider.libraryItem
                val themedContext = ContextThemeWrapper(it.context, R.style.Theme_Pressreader)
                // Stores the page of the section header at or above the first visible row, so the
                // TocVM built below starts from where the reader is.
                updatePageSelected(libraryItem)
                val popup = TocPopup(
                    themedContext,
                    object : TocPopup.Listener {
                        override fun onPageSelected(page: Page) {
                            libraryItem.setCurrentPageNumber(page.number, false)
                            // If no SectionView has the chosen page number, itemPosition stays -1,
                            // getArticleFromPosition returns null, and the preview and position
                            // title are left as they were.
                            var itemPosition = -1;
                            for ((i, item) in adapter.data.withIndex()) {
                                // Linear scan that stops at the first matching header. For
                                // example, with headers for pages 1, 3 and 3 and page 3 chosen, it
                                // lands on the first page-3 header.
                                if (item.data is SectionView && (item.data as SectionView).pageNumber == page.number) {
                                    itemPosition = i
                                    break
                                }
                            }
                            val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
                            layoutManager.scrollToPositionWithOffset(itemPosition, 0)
                            getArticleFromPosition(itemPosition)?.let { article ->
                                animatePreviewImage(0, article)
                                updateToolbarCurrentPosition(article)
                            }
                        }
                    })
                if (GlobalConfiguration.isTablet()) {
                    popup.setAnimationStyle(R.style.DropdownPopupAnimation)
                }
                popup.showAsDropDown(it)
                // The view model is bound after the popup is shown.
                popup.bind(TocVM(libraryItem))
            }
        }
        hideTitleCurrentPosition()
        searchView.visibility = View.GONE

        categoryHeaderHolder.visibility = View.VISIBLE
        tocButton.visibility = View.VISIBLE
        menuNav.visibility = View.GONE
        // Reading the lazy property here creates the view and attaches its click handler.
        val listenButton = listenButton
        listenButton.visibility =
            if (isListenAvailable) View.VISIBLE else View.GONE
        val favoriteButton = favoriteButton
        // The favorite control appears only when the favourites feature is enabled and no offline
        // services are registered.
        favoriteButton.visibility = if (appConfiguration.features.isFavouriteEnabled && ServiceLocator.getInstance().serviceManager.offlineServices.isEmpty()) View.VISIBLE else View.GONE

        val root = rootView.findViewById<View>(R.id.root)
        root.applyTopAndBottomWindowInsets()
        rootView.findViewById<View>(R.id.toolbar_extender).visibility = View.GONE
        val context = rootView.context
        // In dark mode, the white masthead is used if its file exists. Otherwise the color
        // masthead is used if its file exists. Otherwise the title text is shown. For example, in
        // light mode with only a white masthead file, the path is null and the issue title appears
        // instead of a logo. The existence check is made on libraryItem, but the path is taken
        // from issueLayout.myLibraryItem.
        val masthAbsolutePath: String? = if (context.isDarkMode && dataProvider.libraryItem.whiteMastHeadFile.exists()) {
            dataProvider.issueLayout.myLibraryItem.whiteMastHeadFile.absolutePath
        } else {
            if (dataProvider.libraryItem.colorMastHeadFile.exists()) {
                dataProvider.issueLayout.myLibraryItem.colorMastHeadFile.absolutePath
            } else {
                null
            }
        }
        if (masthAbsolutePath != null) {
            logoImageView.setImageBitmap(BitmapFactory.decodeFile(masthAbsolutePath))
            logoImageView.visibility = View.VISIBLE
            toolbarTextView.visibility = View.GONE
        } else {
            logoImageView.visibility = View.GONE
            toolbarTextView.text = dataProvider.libraryItem.title
            toolbarTextView.visibility = View.VISIBLE
        }

        val toolMoreBtn: View? = bottomToolbar.findViewById(R.id.tools_more)
        val toolFontBtn: View? = bottomToolbar.findViewById(R.id.iv_tools_font)
        val toolTranslateBtn: ImageView? = bottomToolbar.findViewById(R.id.tools_translate)
        // Auto translation is offered only if the publisher has not disabled translation and the
        // repository enables the feature for the text-view flow.
        val isAutoTranslateEnable = !dataProvider.libraryItem.isTranslationDisabledByPublisher && ServiceLocator.getInstance().translationController.autoTranslationRepository.isAutoTranslationFeatureEnabled(
                AutoTranslationType.TEXT_VIEW)
        // More and Font are mutually exclusive. On tablets, or when translation is unavailable,
        // Font is shown directly. Otherwise More is shown, and its popup offers font size itself.
        // For example, on a phone with translation enabled, More is visible and Font is hidden.
        toolMoreBtn?.visibility = if(GlobalConfiguration.isTablet()||!isTranslateEnable()) View.GONE else View.VISIBLE
        toolFontBtn?.visibility = if(GlobalConfiguration.isTablet()||!isTranslateEnable()) View.VISIBLE else View.GONE

        // The translate button needs both the auto-translation flag and isTranslateEnable.
        toolTranslateBtn?.visibility = if (isAutoTranslateEnable && isTranslateEnable())View.VISIBLE else View.GONE

        toolFontBtn?.setOnClickListener {
            FontSettingsDialog(rootView.context).show()
        }
        toolTranslateBtn?.setOnClickListener {
            showTranslationDialog()
        }
        toolMoreBtn?.setOnClickListener {
            showMoreActionDialog(it)
        }

        // Each connectivity change re-tints the translate icon: colorOnSecondary when online,
        // colorTextSecondary when offline.
        subscription.add(NetworkConnectionManager.subscribe { isAvailable ->
            setIconAvailabilityTint(isAvailable, toolTranslateBtn!!);
        })

        // Clearing both scrims stops the collapsing toolbar from painting a colored overlay when
        // it collapses.
        collapsingToolbarLayout.contentScrim = null
        collapsingToolbarLayout.statusBarScrim = null

        // The first callback runs when data loading completes. The second runs on a load failure
        // and binds the badge to an error with no translation, which hides the blocking overlay
        // and removes the badge's click popup.
        adapter = FlowAdapter(dataProvider,
            FlowBlockViewHolderFactory(),
            listener,
            pdfDocumentController,
            articlePreviewLayoutManager,
            mode,
            true,
            {
                this@TextViewFeedFragment.onDataLoadingComplete()
            },
            {
                bindTranslationBadge(Resource.Error("", false), null)
            },
            null)

        recyclerView?.let { recyclerView ->
            recyclerView.adapter = this.adapter
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Starts at 0 for each listener instance and advances only when an article is
                // found at the new position.
                var previousPosition = 0
                // Runs on scroll state changes, not on every scrolled pixel. The sign of the delta
                // gives the direction: moving from position 4 to 9 gives +5 (forward), and moving
                // from 9 to 4 gives -5 (backward).
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    val layoutManager = this@TextViewFeedFragment.recyclerView?.layoutManager as LinearLayoutManager
                    val currentPosition = layoutManager.findFirstVisibleItemPosition()
                    val article = getArticleFromPosition(currentPosition) ?: return
                    if (previousPosition != currentPosition) {
                        val delta = currentPosition - previousPosition
                        animatePreviewImage(delta, article)
                        updateToolbarCurrentPosition(article)
                        previousPosition = currentPosition
                    }
                }
            })
            // Only the bottom padding is replaced, using the feed's dedicated dimension; the other
            // sides keep their current values.
            recyclerView.setPadding(recyclerView.paddingLeft, recyclerView.paddingTop, recyclerView.paddingRight, rootView.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom))
        }
    }

    private fun setIconAvailabilityTint(isAvailable: Boolean, icon: ImageView) {
        icon.setColorFilter(
            if (isAvailable) ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
            else ContextCompat.getColor(requireContext(), R.color.colorTextSecondary)
        )
    }

    /**
     * Takes the rows up to and including the first visible one and keeps the last SectionView
     * among them. For example, with rows [section p1, article, section p2, article, article] and
     * first visible row 4, the five rows taken yield headers p1 and p2, so page 2 is stored. When
     * there is no header above, or no visible row, the current page is left unchanged.
     */
    private fun updatePageSelected(item: MyLibraryItem) {
        val firstVisibleItemPosition: Int = layoutManager.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < adapter.itemCount) {
            var lastSelectedPageNumber: Int? = adapter.data.asSequence()
                .take(firstVisibleItemPosition + 1).map { it.data }.filterIsInstance<SectionView>()
                .lastOrNull()?.pageNumber
            if (lastSelectedPageNumber != null) {
                item.setCurrentPageNumber(lastSelectedPageNumber)
            }
        }
    }

    private fun getNewspaper(): Newspaper? {
        // Looks the newspaper up by the library item's cid; the result may be null.
        return ServiceLocator.getInstance().newspaperProvider.getNewspaper(dataProvider.libraryItem.cid)
    }

    /**
     * scrollToArticle is false after a translation reload, so the reader stays where they were
     * instead of jumping back to the current page.
     */
    private fun onDataLoadingComplete(scrollToArticle: Boolean = true) {
        // empty state
        val isEmpty: Boolean = isFeedEmpty()
        requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder).apply {
            setText(R.string.newsfeed_recommended_card_halfempty)
            visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
        recyclerView?.visibility =
            if (isEmpty) View.GONE else View.VISIBLE

        updateTranslationBadgeAfterLoading(isEmpty)

        //scroll
        val defaultArticle = dataProvider.loadedArticles.firstOrNull { article ->
            article.page.number == dataProvider.libraryItem.currentPageNumber
        }
        // The target is the first loaded article whose page number equals the item's current page.
        // If there is none, or scrolling is off, the list stays where it is.
        if (defaultArticle != null && scrollToArticle) {
            val layoutManager = recyclerView?.layoutManager as LinearLayoutManager
            val position = adapter.getArticleLayoutPosition(defaultArticle)
            layoutManager.scrollToPositionWithOffset(position, 0)
            animatePreviewImage(0, defaultArticle)
            updateToolbarCurrentPosition(defaultArticle)
        }

        // reload after initial load
        if (!isEmpty && dataProvider.needToReloadAfterInitialLoading()) {
            // The callback uses the default scrollToArticle of true and checks
            // needToReloadAfterInitialLoading again when it runs.
            reloadAndDo {
                this@TextViewFeedFragment.onDataLoadingComplete()
            }
        }
    }

    /**
     * A positive direction means forward. Zero means a jump with no scroll, so the last argument
     * is false. For example, -3 gives isForward false and scrolled true. Articles without an issue
     * leave the preview unchanged.
     */
    private fun animatePreviewImage(direction: Int, article: Article) {
        val issue = article.getIssue()
        if (issue != null) {
            val isForward = direction > 0
            val isNotScrolled = direction == 0
            val previewUrl = issue.getPagePreviewUrl(
                    ServiceLocator.getInstance().serviceManager.getByNameOrDefault(article.getIssue()?.myLibraryItem?.serviceName),
                    article.page.number)
            animatedPagePreview.animatePagePreview(article, previewUrl, isForward, !isNotScrolled)
        }
    }

    /**
     * Returns null for positions outside the adapter data. An ArticleViewBlock gives its card's
     * article, and a CompositeArticlesViewBlock gives the article of its first entry. A section
     * header defers to the row below, so consecutive headers recurse until a non-header row or the
     * end of the data. For example, a header at 0 followed by an article at 1 returns the article
     * at 1.
     */
    private fun getArticleFromPosition(firstVisibleItemPosition: Int): Article? {
        var result: Article? = null
        if (adapter.data.size > firstVisibleItemPosition && firstVisibleItemPosition >= 0) {
            when (val firstItem = adapter.data[firstVisibleItemPosition]) {
                is ArticleViewBlock -> {
                    (firstItem.data as ArticleCardView).also {
                        result = it.article
                    }
                }
                is CompositeArticlesViewBlock -> {
                    (firstItem.data as CompositeArticlesBlock).articles.first().also {
                        result = it.article
                    }
                }
                else -> {
                    firstItem?.let { data ->
                        if (data.data is SectionView) {
                            // a section header has no article, use the one below it
                            result = getArticleFromPosition(firstVisibleItemPosition + 1)
                        } else if (data.data is ArticleCardView) {
                            result = (data.data as ArticleCardView).article
                        }
                    }
                }
            }
        }
        return result
    }

    fun reloadAndDo(postReloadTask: Runnable) {
        // The article layout factory is re-initialised before the adapter reloads.
        this@TextViewFeedFragment.adapter.initArticleLayoutFactory()
        this@TextViewFeedFragment.adapter.reloadAndDo(postReloadTask, false)
        // Runs after the reload is requested. When a translation is active, the badge shows
        // loading and touches are blocked until the post-reload path rebinds the badge.
        switchTranslationBadgeToLoadingIfNeeded()
    }


    /**
     * Formats the issue date with date_format_1 in the default locale. When the item has a layout,
     * the title_page string is filled with the article's page number and the issue's page count,
     * then joined to the date with a middle dot, as "date · title". Without a layout, only the
     * date is shown.
     */
    private fun updateToolbarCurrentPosition(article: Article) {
        val libraryItem = dataProvider.libraryItem
        val sdf: String = libraryItem.getIssueDateString(resources.getString(R.string.date_format_1), Locale.getDefault())
        if (libraryItem.layout != null) {
            val title = String.format(getString(R.string.title_page), article.page.number, libraryItem.pagesCount)
            val result = String.format("%s \u00B7 %s", sdf, title)
            toolbarCurrentPosition.text = result
        } else {
            toolbarCurrentPosition.text = sdf
        }
        toolbarCurrentPosition.visibility = View.VISIBLE
    }

    private fun showMoreActionDialog(anchorView: View) {
        val location = IntArray(2)
        val isEnableTranslations = isTranslateEnable()
        anchorView.getLocationOnScreen(location)
        // The popup is configured on each call: listening and bookmarks off, font size on, and
        // translation following isTranslateEnable. The same translation flag is passed to
        // showMorePopup.
        smartPopupWindow.setAnchor(anchorView)
        smartPopupWindow.actionConfig.listening = false
        smartPopupWindow.actionConfig.bookmarks = false
        smartPopupWindow.actionConfig.manageFontSize = true
        smartPopupWindow.actionConfig.translate = isEnableTranslations
        smartPopupWindow.showMorePopup(true, isEnableTranslations)
    }

    private fun isTranslateEnable(): Boolean {
        // True only when the feature is on, the app is online, and the item has translation
        // disabled neither by itself nor by the publisher.
        return (appConfiguration.features.isTranslateEnabled && !isOffline) && (!dataProvider.libraryItem.isTranslationDisabled && !dataProvider.libraryItem.isTranslationDisabledByPublisher)
    }

    /**
     * True when the app is in offline mode, no service was resolved, the service reports offline,
     * or reachability reports offline availability; the checks are made in that order.
     */
    private val isOffline: Boolean
        get() = appConfiguration.appMode.isOfflineMode || (service == null ||
                service?.isOffline == true || serviceReachability.isOfflineAvailable())

    private fun showTranslationDialog() {
        val currentLang = dataProvider.translationLanguage
        val defaultLang = dataProvider.originalLanguage
        var newTranslation: TranslationLanguages.Translation? = null
        // When a translation other than the original is active, an entry for the original language
        // is passed to the builder. Its label is the language's display name followed by the
        // show_original string in parentheses. Otherwise null is passed.
        if (currentLang != null && currentLang != defaultLang) {
            val prefix = String.format(" (%s)", getString(R.string.show_original))
            newTranslation = TranslationLanguages.Translation(defaultLang.name2ISO, defaultLang.displayName + prefix)
        }

        TranslationLanguagesDialogBuilder(requireContext(), newTranslation)
            .setStyleId(R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setSmartFlowMode(this.mode)
            .setLibraryItem(dataProvider.libraryItem)
            .setListener { translation ->
                dataProvider.run {
                    allowAutoTranslation(translation, false)
                    setTranslation(translation.name2ISO)
                }
                reloadAndDo {
                    this@TextViewFeedFragment.onDataLoadingComplete(false)
                }

                // The auto-translate offer compares the original language with the chosen one for
                // the text-view flow.
                if (ServiceLocator.getInstance().translationController.autoTranslationRepository
                        .canOfferAutoTranslation(defaultLang, translation, AutoTranslationType.TEXT_VIEW)) {
                    showAutoTranslateDialog(requireContext(), defaultLang, translation)
                }
            }
            .build()
    }

    /**
     * Continue does nothing more. Settings opens the translation settings through the dialog
     * router for this fragment's context.
     */
    private fun showAutoTranslateDialog(context: Context,
                                        currentLanguage: TranslationLanguages.Translation,
                                        translation: TranslationLanguages.Translation) {
        val builder = AutoTranslateAlertDialogBuilder()
        val listener: AutoTranslateAlertDialogBuilder.Listener = object : AutoTranslateAlertDialogBuilder.Listener {
            override fun onContinue() {
            }

            override fun onSettingsClicked() {
                ServiceLocator.getInstance().navigationController.openOpenTranslationSettings(NavigationController.getDialogRouter(this@TextViewFeedFragment.context))
            }
        }
        builder.show(context, AutoTranslateAlertDialogBuilder.Content(currentLanguage, translation),
                AnalyticsTracker.AutoTranslationPairFlowType.DOWNLOADED_ISSUE, listener)
    }

    /**
     * Shows Loading, and with it the touch-blocking overlay, only when a translation language is
     * set; otherwise the badge is reset to Uninitialized.
     */
    private fun switchTranslationBadgeToLoadingIfNeeded() {
        if (dataProvider.translationLanguage != null) {
            bindTranslationBadge(Resource.Loading())
        } else {
            bindTranslationBadge(Resource.Uninitialized())
        }
    }

    /**
     * The blocking overlay follows the Loading state alone. The disclaimer popup is attached only
     * when the OEM parameter asks for it, the resource is Loaded and a translation is given. In
     * every other case the click listener is cleared, so a popup from an earlier state cannot
     * open.
     */
    private fun bindTranslationBadge(resource: Resource<Boolean>, translation: TranslationLanguages.Translation? = null) {
        loadingBlockingView.visibility = if (resource is Resource.Loading) View.VISIBLE else View.GONE
        translationBadgeView.bind(resource)
        if (appConfiguration.oemParams.showTranslationDisclaimer &&
            resource is Resource.Loaded &&
            translation != null) {
            translationBadgeView.setOnClickListener {
                val themedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader)
                val popup = TranslatedPopup(themedContext)
                popup.bind(
                    dataProvider.originalLanguage,
                    translation,
                    AutoTranslationType.TEXT_VIEW,
                    AnalyticsTracker.AutoTranslationPairFlowType.DOWNLOADED_ISSUE,
                    true, object : TranslatedPopup.Listener {
                        override fun showTranslationLanguageDialog() {
                            this@TextViewFeedFragment.showTranslationDialog()
                        }

                        override fun openSettings() {
                            ServiceLocator.getInstance().navigationController
                                .openOpenTranslationSettings(NavigationController.getDialogRouter(context))
                        }
                    })
                // The popup is anchored at the badge view.
                popup.showAtLocation(translationBadgeView)
            }
        } else {
            translationBadgeView.setOnClickListener(null)
        }
    }

    fun updateTranslationBadgeAfterLoading() {
        // Public entry point that computes emptiness from the adapter's current items.
        updateTranslationBadgeAfterLoading(isFeedEmpty())
    }

    /**
     * The original-language check comes first, so a translation equal to the original resets the
     * badge even when both values are set, and two nulls also match there. For example, French
     * over an English original on a non-empty feed gives Loaded(true), while the same French on an
     * empty feed gives Uninitialized.
     */
    private fun updateTranslationBadgeAfterLoading(isEmpty: Boolean) {
        val translationLanguage = dataProvider.translationLanguage
        when {
            translationLanguage == dataProvider.originalLanguage -> bindTranslationBadge(Resource.Uninitialized())
            translationLanguage != null && !isEmpty -> bindTranslationBadge(Resource.Loaded(true), translationLanguage)
            else -> bindTranslationBadge(Resource.Uninitialized())
        }
    }

    /**
     * An adapter with no items at all also counts as empty.
     */
    private fun isFeedEmpty(): Boolean {
        // the feed counts as empty while it holds only view types 12 and 6
        (0 until adapter.itemCount).map { index -> adapter.getItemViewType(index) }.forEach { viewType ->
            if (viewType != 12 && viewType != 6) {
                return false
            }
        }
        return true
    }

    private fun getMyLibraryItem(): MyLibraryItem? {
        // Bundle.getLong returns 0 when the key is absent, so a missing argument looks up id 0.
        val myLibraryItemId = args.getLong("my_library_item_id")
        val catalogItem = ServiceLocator.getInstance().myLibraryCatalog.findItemById(myLibraryItemId)
        // When the item is missing, the error is reported as a handled exception and finish is
        // called, but null is still returned to the caller. The service and dataProvider lazies
        // each call this, so the lookup can run twice.
        if (catalogItem == null) {
            ServiceLocator.getInstance().crashReportService.sendHandledException(
                IllegalStateException("MyLibraryItem with id $myLibraryItemId not found in catalog")
            )
            finish()
        }

        return catalogItem
    }
}

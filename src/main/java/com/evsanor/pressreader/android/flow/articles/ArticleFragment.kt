/*
 * Shows a pager of articles, one ArticleDetailsView per page, driven by ArticleFragmentViewModel.
 * It also handles the previous/next toolbar buttons, a page preview, an article tools block, and
 * bottom and interstitial ads. The host sets article, dataProvider and pdfController before
 * attach, where injection runs and the view model is initialised. initViews then wires the
 * listener, installs an empty adapter and collects viewState and effect while the view is resumed.
 * Pager selections go to the view model as OnPositionUpdate actions and come back as
 * ArticlePositionUpdate states that run onPageChanged, which finds the page view by its
 * baseLongArticleId tag and refreshes analytics, translation, ads and tools.
 */
package com.evsanor.pressreader.android.flow.articles

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.databinding.FragmentArticleviewBinding
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.flow.di.FlowComponent
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsViewListenerImpl
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.TranslatableView
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.getCollectionIfExists
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.utils.ui.blur
import com.evsanor.pressreader.android.view.utils.applyTopAndBottomWindowInsets
import ep.odyssey.PdfDocumentController
import javax.inject.Inject
import kotlinx.coroutines.launch

class ArticleFragment : BaseBindingFragment<FragmentArticleviewBinding>(), TranslatableView {

    /**
     * Injected in onAttach; viewModel reads this factory lazily, so viewModel must not be touched
     * before injection or the lateinit access throws.
     */
    @Inject lateinit var viewModelProvider: ViewModelProvider.Factory
    @Inject lateinit var advertisementFramework: AdvertisementFramework
    @Inject lateinit var adsRepository: AdsRepository
    @Inject lateinit var analyticsTracker: AnalyticsService

    val viewModel: ArticleFragmentViewModel by viewModels { viewModelProvider }

    override val bindingInflater: (inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean) -> FragmentArticleviewBinding get() {
        return FragmentArticleviewBinding::inflate
    }

    /**
     * Read only in onAttach, so it must be assigned before the fragment attaches for
     * viewModel.init to run.
     */
    var article: Article? = null
    private val articleContent get() = binding.articleContent
    var dataProvider: DataProvider? = null
    var pdfController: PdfDocumentController? = null
    var fromWidget = false
    var explicitHashtag: String? = null
    var isOnlineFeed = false
    /**
     * Set by the OnServiceChanged effect; from then on updateAdapter shows only viewModel.article
     * instead of the full list.
     */
    private var isAccountChanged = false
    var listener: ArticleDetailsViewListenerImpl? = null
    /**
     * The page view for the current article, looked up in the pager by its baseLongArticleId tag;
     * cleared on service change so the next lookup finds it again.
     */
    var currentArticleView: com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView? = null
        private set

    /**
     * Uses the typed getSerializable overload on API 33 and later, and the deprecated untyped call
     * with a safe cast on older versions; null when the argument is absent.
     */
    val postTranslation: TranslationLanguages.Translation?
        get() {
            if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                return arguments?.getSerializable(POST_TRANSLATION_KEY, TranslationLanguages.Translation::class.java)
            } else {
                @Suppress("DEPRECATION")
                return arguments?.getSerializable(POST_TRANSLATION_KEY) as? TranslationLanguages.Translation
            }
        }
    /**
     * Falls back to FlowMode.TopNews when the argument is missing or not a FlowMode.
     */
    val mode: FlowMode get() = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getSerializable(MODE_KEY, FlowMode::class.java) ?: FlowMode.TopNews else arguments?.getSerializable(MODE_KEY) as? FlowMode ?: FlowMode.TopNews
    private val newspaperMode get() = arguments?.getBoolean(NEWSPAPER_MODE_KEY) ?: false
    private val forcePopupArticleDetailsView get() = arguments?.getBoolean(POPUP_KEY) ?: false

    override fun FragmentArticleviewBinding.initViews() {
        // When the view model reports no initialised article, the router is popped to root and
        // none of the setup below runs.
        if (!viewModel.isArticleInitialized){
            routerFragment?.popToRoot()
            return
        }
        articleContent.root.applyTopAndBottomWindowInsets()
        // Tapping the background pops the back stack.
        backgroundView.setOnClickListener { popBackStack(0, null) }

        listener = ArticleFragmentDetailsListener(
            this@ArticleFragment,
            ArticleFragmentCurrentArticleView(this@ArticleFragment),
            ArticleFragmentArticleToolsBlock(binding),
            viewModel.provider,
            ArticleFragmentPagePreview(binding),
        ).also { it.setArticle(viewModel.article) }
        // In right-to-left layouts the Next button moves to the lower index and Previous to the
        // higher one.
        articleContent.bNext.setOnClickListener { showArticle(if (isRightToLeft) -1 else 1) }
        articleContent.bPrevious.setOnClickListener { showArticle(if (isRightToLeft) 1 else -1) }

        // The bottom banner holder stays hidden until the framework's callback makes it visible.
        val bottomBanner = adsRepository.getAdIfExists(BannerPlacement.ARTICLE, BannerPosition.BOTTOM) as AdItem.BannerAdItem?
        bottomBanner?.let {
            articleContent.bannerHolderBottom.addView(
                advertisementFramework.buildBanner(
                    requireContext(),
                    it,
                    { _, _ -> articleContent.bannerHolderBottom.toVisible() },
                )
            )
        }

        // Article id fallback chain: longArticleId, then articleUID, then the title's hashCode as
        // a string, or "0" when there is no title either.
        val longArticleId = viewModel.article.longArticleId ?: viewModel.article.articleUID ?: (viewModel.article.title?.toString()?.hashCode() ?: 0).toString()
        // The view model may return an interstitial for the opened article, which is then shown
        // over the content.
        viewModel.articleOpened(longArticleId)?.let { showBanner(it) }

        // Must run before initViewModel, because openArticle installs the adapter that the
        // collected states fill.
        setUpDataProvider()
        initViewModel()
    }

    private fun initViewModel() {
        with(viewModel) {
            val stateOwner = viewLifecycleOwner
            stateOwner.lifecycleScope.launch {
                // Both flows are collected only while the view is at least RESUMED, and collection
                // restarts after each resume.
                stateOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    viewState.collect { processViewState(it) }
                }
            }
            val effectOwner = viewLifecycleOwner
            effectOwner.lifecycleScope.launch {
                effectOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    effect.collect { processViewEffect(it) }
                }
            }
        }
    }

    internal fun processViewState(state: ArticleContract.State) = when(state) {
        is ArticleContract.State.ArticleLoaded -> onArticlesProvided(state.articles)
        is ArticleContract.State.ArticlePositionUpdate -> onPageChanged(state.oldPosition, state.newPosition)
        is ArticleContract.State.ArticleInit -> {
            onArticlesProvided(state.articles)
            articleContent.viewPager.setCurrentItem(viewModel.currentPosition, false)
            onPageChanged(viewModel.currentPosition, viewModel.currentPosition)
        }
        else -> {}
    }

    internal fun processViewEffect(effect: ArticleContract.Effect) = when(effect) {
        is ArticleContract.Effect.OnServiceChanged -> onServiceChanged()
        else -> {}
    }

    private fun setUpDataProvider() {
        // The collection name becomes the explicit hashtag only when a collection exists and is
        // not read-later; otherwise null is passed.
        val collection = viewModel.provider.getCollectionIfExists()
        openArticle(if (collection?.isReadLater == false) collection.name else null)
        analyticsTracker.PR_Article_Text(requireActivity(), viewModel.article, fromWidget)
    }

    private fun onArticlesProvided(dataProvider: List<Article>) {
        updateAdapter(dataProvider)
        updateToolbarButtons()
    }

    private fun onServiceChanged() {
        isAccountChanged = true
        currentArticleView = null
    }

    /**
     * Touches outside the ad frame close the ad and are consumed, while touches inside return
     * false so they reach the ad.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showBanner(banner: AdItem.InterstitialBannerAdItem) {
        articleContent.adFrameLayout.setOnTouchListener { _, event ->
            val convertedDimension = Rect()
            articleContent.adFrame.getGlobalVisibleRect(convertedDimension)
            val isContains = convertedDimension.contains(event.rawX.toInt(), event.rawY.toInt())
            if (!isContains) closeAd()
            !isContains
        }
        // The fourth callback shows the overlay, a spinner and a snapshot background; the fifth
        // swaps the spinner for the ad frame and close button; the last closes the ad.
        advertisementFramework.buildInterstitial(
            requireContext(),
            banner,
            { _, _ -> },
            {
                articleContent.adFrameLayout.toVisible()
                articleContent.progress.toVisible()
                loadBitmapFromView()
            },
            {
                articleContent.progress.toGone()
                articleContent.adFrame.toVisible()
                articleContent.adClose.toVisible()
            },
            { closeAd() },
        )
    }

    /**
     * Hides every ad view and restores both toolbars.
     */
    internal fun closeAd() {
        with(articleContent) {
            adFrameLayout.toGone()
            adClose.toGone()
            progress.toGone()
            adFrame.toGone()
            bottomToolbar.toVisible()
            toolbar.toVisible()
            return
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateAdapter(newArticles: List<Article>){
        // Widget launches disable swiping; updateToolbarButtons disables the arrow buttons for the
        // same flag.
        articleContent.viewPager.isUserInputEnabled = !fromWidget
        (articleContent.viewPager.adapter as? ArticlesViewAdapter)?.let { adapter ->
            adapter.articles.clear()
            val args = viewModel.article
            if (isAccountChanged) {
                adapter.articles.add(args)
            } else {
                adapter.articles.addAll(newArticles)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The first call after currentArticleView is cleared finds the page by the tag set in
     * onBindViewHolder; if no page carries that tag, nothing is updated.
     */
    fun setTranslationBadge(resource: Resource<Boolean>, article: Article) {
        if (currentArticleView == null) {
            currentArticleView = articleContent.viewPager.findViewWithTag(article.baseLongArticleId)
        }
        currentArticleView?.setTranslationBadge(resource)
        currentArticleView?.setMode(mode)
    }

    /**
     * Shows the sharp snapshot at once, then on the next posted run replaces it with a 500 ms
     * cross-fade to a blurred copy.
     */
    internal fun loadBitmapFromView() {
        val bitmap = currentArticleView?.takeContentSnapshot()
        val drawable = BitmapDrawable(resources, bitmap)
        articleContent.adBackground.background = drawable
        articleContent.adBackground.post {
            val blurredImage = bitmap?.blur(requireContext())
            val blurredDrawable = BitmapDrawable(resources, blurredImage)
            val transitionDrawable = TransitionDrawable(arrayOf(drawable, blurredDrawable))
            transitionDrawable.startTransition(500)
            articleContent.adBackground.background = transitionDrawable
        }
    }

    /**
     * Marks the change as button navigation so onPageChanged reports it as "navigate" rather than
     * "swipe".
     */
    private fun showArticle(nextArticle: Int) {
        val currentItem = articleContent.viewPager.currentItem
        userNavigation = true
        articleContent.viewPager.setCurrentItem(currentItem + nextArticle, true)
    }

    private fun canOpenPrevArticle(articlePosition: Int): Boolean {
        return if(isRightToLeft) canOpenNextArticleToRight(articlePosition) else canOpenNextArticleToLeft(articlePosition)
    }

    private fun canOpenNextArticle(articlePosition: Int): Boolean {
        return if(isRightToLeft) canOpenNextArticleToLeft(articlePosition) else canOpenNextArticleToRight(articlePosition)
    }

    /**
     * With 5 items, position 0 gives false and positions 1 to 4 give true; an empty or missing
     * adapter always gives false.
     */
    private fun canOpenNextArticleToLeft(articlePosition: Int) =
        articlePosition > 0 && articlePosition < (articleContent.viewPager.adapter?.itemCount ?: 0)

    /**
     * With 5 items, positions 0 to 3 give true and 4 gives false, since there is no item to the
     * right of the last one.
     */
    private fun canOpenNextArticleToRight(articlePosition: Int) =
        articlePosition >= 0 && articlePosition < (articleContent.viewPager.adapter?.itemCount ?: 0) - 1

    /**
     * Starts true, is set true by button taps and cleared after each handled page change, so later
     * swipes are labelled "swipe".
     */
    private var userNavigation = true

    private fun onPageChanged(position: Int, newPosition: Int) {
        val direction = newPosition - position
        // Captured before the posted block, which clears userNavigation, so the label reflects how
        // this change happened.
        val navigationMethod = if (userNavigation) "navigate" else "swipe"
        animatePreviewImage(direction)
        updateToolbarButtons()
        // The lookup is deferred with post so it runs after the pager has processed the new
        // selection.
        articleContent.viewPager.post {
            // Reading analytics stop on the previous page before the new page view is looked up
            // and started.
            currentArticleView?.stopReadingMapAnalytics()
            currentArticleView = articleContent.viewPager.findViewWithTag(viewModel.article.baseLongArticleId)
            val longArticleId = viewModel.article.longArticleId ?: viewModel.article.articleUID ?: (viewModel.article.title?.toString()?.hashCode() ?: 0).toString()
            viewModel.articleChanged(longArticleId)?.let { showBanner(it) }

            currentArticleView?.let {
                it.startReadingMapAnalytics()
                setLastArticleDisplayed(viewModel.article)
            }

            articleContent.pagePreview.setOnClickListener {
                listener?.showPageView(viewModel.article)
            }

            currentArticleView?.setupCoordinator(articleContent.toolbar)
            if(userNavigation){
                userNavigation = false
            }
            // Direction label: moving from 2 to 3 reports "left", from 3 to 2 reports "right", and
            // equal positions report "right".
            viewModel.trackAnalytics(navigationMethod, if (newPosition > position) "left" else "right", viewModel.article)
            val postTranslationArgument = postTranslation
            // The post-translation argument is applied only to the article the fragment opened
            // with; other pages translate only in TextView mode, using the view model's
            // translation.
            if (openedArticleId != null && openedArticleId == viewModel.article.longArticleId && postTranslationArgument != null) {
                currentArticleView?.translate(postTranslationArgument)
            } else if (mode == FlowMode.TextView) {
                viewModel.getTranslation(dataProvider, viewModel.article)?.let { currentArticleView?.translate(it) }
            }
        }
        // The tools block is rebuilt for the current article on every page change, with a listener
        // that forwards each action to the details listener or the sharing repository.
        articleContent.articleToolsBlock.showArticle(
            viewModel.article,
            isOnlineFeed,
            object : ArticleToolsBlock.Listener {
                override fun showShareMenu() {
                    // Sharing is skipped when the view model has no service.
                    viewModel.service?.let { service ->
                        ServiceLocator.getInstance().sharingRepository.share(requireActivity(), service, viewModel.article)
                    }
                }

                override fun showComments() {
                    listener?.addCommentsView(viewModel.article)
                }

                override fun showListen() {
                    listener?.listen(viewModel.article)
                }

                override fun showContextMenu(anchor: View) {
                    listener?.longPress(viewModel.article, anchor.x.toInt(), anchor.y.toInt(), anchor, false)
                }

                override fun showBookmarkDialog() {
                    listener?.showBookmarkDialog(viewModel.article)
                }
            }
        )
    }

    private fun animatePreviewImage(direction: Int) {
        val issue = viewModel.article.issue
        val isMenuVisible = articleContent.bottomToolbar.translationY > 0

        // With no issue, or when the view model hides previews for this mode, the preview is
        // hidden and nothing else runs.
        if (issue == null || viewModel.isPreviewHidden(mode)) {
            articleContent.pagePreview.hideAnimated()
            return
        }
        val needToHideMenu = isMenuVisible || (articleContent.pagePreview.visibility == View.GONE)
        // The last argument to animatePagePreview is false on the initial call (direction 0) or
        // when the menu is shown or the preview is gone.
        val preview = direction == 0 || needToHideMenu

        // The preview is animated only when both a service and an article page exist.
        viewModel.service?.let { service ->
            viewModel.article.page?.let { articlePage -> articleContent.pagePreview.animatePagePreview(viewModel.article, issue.getPagePreviewUrl(service, articlePage.number), direction > 0, !preview) }
        }
    }

    private fun updateToolbarButtons() {
        // Position comes from the view model, so the buttons match the pager only once the view
        // model has updated currentPosition.
        val hasNextArticle = canOpenNextArticle(viewModel.currentPosition) && !fromWidget
        setToolbarButtonEnabled(articleContent.bNext, hasNextArticle)
        val hasPrevArticle = canOpenPrevArticle(viewModel.currentPosition) && !fromWidget
        setToolbarButtonEnabled(articleContent.bPrevious, hasPrevArticle)
    }

    private fun setToolbarButtonEnabled(menuItem: ImageView, isEnabled: Boolean) {
        menuItem.isEnabled = isEnabled
        // Disabled buttons are drawn at about half opacity.
        menuItem.imageAlpha = if (isEnabled) 255 else 127
    }

    /**
     * The longArticleId of the article the fragment opened with; compared in onPageChanged to
     * decide whether the post-translation argument applies.
     */
    var openedArticleId: String? = null

    private fun openArticle(hashtag: String?) {
        // Sets explicitHashtag before the adapter exists, because every page view reads it when
        // created.
        setUpArticleView(hashtag)
        openedArticleId = viewModel.article.longArticleId
        // Defaults to left-to-right when the article has no layout.
        isRightToLeft = viewModel.article.layout?.isRightToLeft() ?: false
        articleContent.pagePreview.setPdfDocumentController(viewModel.pdfController)
        // The adapter starts empty; it is filled by updateAdapter when the view model emits
        // ArticleInit or ArticleLoaded.
        articleContent.viewPager.adapter = ArticlesViewAdapter()
        articleContent.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Skips selections the view model already holds, such as the setCurrentItem call
                // made for ArticleInit.
                if (position == viewModel.currentPosition) return
                viewModel.setAction(ArticleContract.Action.OnPositionUpdate(position))
            }
        })
    }

    private var isRightToLeft = false

    private fun setUpArticleView(hashtag: String?) {
        // Always marks the feed as online, whatever the hashtag.
        isOnlineFeed = true
        explicitHashtag = hashtag
    }

    private fun setLastArticleDisplayed(article: Article) {
        listener?.setArticle(article)
    }

    /**
     * Injection must come before viewModel is touched because its factory is an injected field.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        FlowComponent.component.inject(this)
        article?.let {
            viewModel.init(dataProvider, it, pdfController)
        }
        viewModel.startTrackingReading()
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.destroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        listener?.onActivityResult(requestCode, resultCode, data)
    }

    override fun translate(translation: TranslationLanguages.Translation) {
        currentArticleView?.translate(translation)
    }

    override fun getTranslatedLanguageIso() = currentArticleView?.getTranslatedLanguageIso() ?: ""

    val currentArticle get() = viewModel.currentArticle

    /**
     * Each page is a FrameLayout whose single child is an ArticleDetailsView, configured from the
     * fragment's arguments and listener.
     */
    inner class ArticlesViewAdapter(val articles: MutableList<Article> = mutableListOf()) : RecyclerView.Adapter<ArticlesViewAdapter.ArticleViewHolder>() {

        private fun createArticleDetailsView(): com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView {
            // The popup flag selects PopupArticleDetailsView; both variants receive the fragment's
            // toolbars and viewLifecycleOwner.
            return if (forcePopupArticleDetailsView) {
                com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView.PopupArticleDetailsView(context, null, articleContent.toolbar, articleContent.bottomToolbar, viewLifecycleOwner)
            } else {
                com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView(context, null, articleContent.toolbar, articleContent.bottomToolbar, viewLifecycleOwner)
            }.apply {
                setNewspaperMode(this@ArticleFragment.newspaperMode)
                setPdfController(viewModel.pdfController)
                setExplicitHashtag(this@ArticleFragment.explicitHashtag)
                setListener(this@ArticleFragment.listener)
            }
        }

        inner class ArticleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * Relies on onCreateViewHolder having put the details view as the FrameLayout's first
             * child.
             */
            val view: com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView = (itemView as FrameLayout).getChildAt(0) as com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
            return ArticleViewHolder(
                FrameLayout(parent.context)
                    .apply {
                        // Each page matches the pager width, as ViewPager2 pages must fill the
                        // pager.
                        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        addView(createArticleDetailsView())
                    }
            )
        }

        override fun getItemCount() = articles.size

        override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
            val articleToShow = articles[position]
            // The post-translation argument overrides the view model's translation for every page,
            // not just the opened one.
            holder.view.showArticle(articleToShow, viewModel.service, null, articleToShow.topImage, mode, postTranslation ?: viewModel.getTranslation(dataProvider, articleToShow), dataProvider)
            // This tag is how onPageChanged and setTranslationBadge find the page view for an
            // article.
            holder.view.setTag(articleToShow.baseLongArticleId)
        }

        override fun onViewRecycled(holder: ArticleViewHolder) {
            super.onViewRecycled(holder)
            // The page's view is destroyed whenever its holder is recycled.
            holder.view.destroy()
        }
    }

    companion object {

        private const val POST_TRANSLATION_KEY = "ArticleFragment.translation"
        private const val MODE_KEY = "ArticleFragment.mode"
        private const val NEWSPAPER_MODE_KEY = "ArticleFragment.newspaperMode"
        private const val POPUP_KEY = "ArticleFragment.popupKey"

        /**
         * Translation and mode may be null; readers then yield null and FlowMode.TopNews
         * respectively.
         */
        fun newInstance(postTranslation: TranslationLanguages.Translation?, parentMode: FlowMode?, newspaperMode: Boolean, forcePopupArticleDetailsView: Boolean): ArticleFragment {
            return ArticleFragment().apply {
                arguments = bundleOf(POST_TRANSLATION_KEY to postTranslation, MODE_KEY to parentMode, NEWSPAPER_MODE_KEY to newspaperMode, POPUP_KEY to forcePopupArticleDetailsView)
            }
        }
    }
}

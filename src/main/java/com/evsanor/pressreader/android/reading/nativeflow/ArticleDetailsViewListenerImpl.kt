/*
 * Connects an article detail screen to the popup presenter, the tools block, bookmarking,
 * translation and the animated page preview. showArticle drives the main path: setArticle stores
 * the article, resolves its service and updates the data provider, then the tools block is wired,
 * the detail view is shown with this object as its listener, and the preview is animated.
 * Callbacks from the view and the tools block mostly forward to the popup presenter, which is
 * created at construction and released by destroy. Because currentArticle is lateinit, setArticle
 * or showArticle must run before any callback that reads it, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Image
import com.evsanor.pressreader.android.core.resources.TranslationLanguages.Translation
import com.evsanor.pressreader.android.core.translation.AutoTranslationType
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.IssueDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow
import com.evsanor.pressreader.android.reading.nativeflow.dialog.BookmarkCollectionsDialog
import com.evsanor.pressreader.android.reading.nativeflow.dialog.TranslationLanguagesDialogBuilder
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateAlertDialogBuilder
import com.evsanor.pressreader.android.reading.nativeflow.model.canBookmark
import com.evsanor.pressreader.android.reading.nativeflow.model.quickBookmarkArticle
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.search.SearchParams

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action

import java.util.Locale

import kotlin.math.roundToInt

/**
 * The init block hands the presenter listener objects that capture this instance while subclass
 * construction is still in progress, which is the situation the suppression covers.
 */
@Suppress("LeakingThis")
abstract class ArticleDetailsViewListenerImpl(
    private val fragment: BaseFragment,
    private val articleDetailsView: () -> ArticleDetailsView?,
    private val articleToolsBlock: () -> ArticleToolsBlock?,
    private val dataProvider: DataProvider?,
    private val animatedPagePreview: () -> AnimatedPagePreview?
) : ArticleDetailsView.Listener {

    /**
     * Set once in init, so calls through it are null-safe; destroy releases it but does not reset
     * the field.
     */
    private var popupPresenter: ArticlePopupPresenter? = null
    /**
     * Starts as the primary service and is replaced per article in setArticle, so it follows the
     * library item of the last article set.
     */
    var service: Service? = ServiceLocator.getInstance().serviceManager.primaryService
    /**
     * Read by getRadioSharedObject when there is no data provider, and by showAddCommentView,
     * showTranslateMenu() and onFullLoaded.
     */
    lateinit var currentArticle: Article

    init {
        createPopupPresenter()
    }

    /**
     * Clears the shared OpenNewspaperHelper state, detaches from the detail view, then releases
     * the presenter.
     */
    fun destroy() {
        OpenNewspaperHelper.clear()
        stopListening()
        popupPresenter?.destroy()
    }

    private fun createPopupPresenter() {
        // The presenter always gets the primary service here, even when an article later resolves
        // a different one through getArticleService.
        popupPresenter = ArticlePopupPresenter(fragment.activity).also {
            it.setService(ServiceLocator.getInstance().serviceManager.primaryService)
            it.setListener(object : ArticlePopupPresenter.Listener {

                override fun onTextViewClicked(article: Article) {
                }

                override fun onPageViewClicked(article: Article) {
                    showPageView(article)
                }

                override fun onUpdateArticleCommentsCount(articleId: String, total: Int) {
                    articleDetailsView()?.updateView()
                }

                override fun showTranslationDialog(article: Article, anchor: View) {
                    showTranslateMenu(article)
                }

                // Prefers the data provider and falls back to currentArticle, so with no provider
                // this needs an article to have been set.
                override fun getRadioSharedObject(): Any? {
                    return dataProvider ?: currentArticle
                }

                override fun getMode(): FlowMode? {
                    // Reports FlowMode.None when the detail view is gone instead of returning
                    // null.
                    return articleDetailsView()?.mode ?: FlowMode.None
                }

                override fun onSearchArticle(searchParams: SearchParams) {
                }
            })

            // Only an issue-backed provider supplies a library item; other providers leave the
            // presenter without one.
            dataProvider?.let { provider ->
                if (provider is IssueDataProvider) {
                    it.setMyLibraryItem(provider.issueLayout.myLibraryItem)
                }
            }
        }
    }

    /**
     * The order matters: the service must be resolved before showArticle passes it to the view and
     * to the preview.
     */
    fun setArticle(article: Article) {
        this.currentArticle = article
        this.service = getArticleService(article)
        dataProvider?.updateLoadedArticle(article)
    }

    /**
     * The listener is registered again on every call, and direction 0 makes the preview reset
     * instead of sliding.
     */
    fun showArticle(article: Article, imageTop: Image?) {
        setArticle(article)
        updateToolsBlock(article)
        articleDetailsView()?.apply {
            setListener(this@ArticleDetailsViewListenerImpl)
            showArticle(article, service, null, imageTop, mode, null, null)
        }
        animatePreviewImage(0, article, service)
    }

    private fun updateToolsBlock(article: Article) {
        articleToolsBlock()?.showArticle(
            article,
            true,
            object : ArticleToolsBlock.Listener {

                // Opens the popup at the anchor's position rounded to whole pixels, for example x
                // = 12.6 becomes 13, with the menu not placed on top.
                override fun showContextMenu(anchorView: View) {
                    this@ArticleDetailsViewListenerImpl.longPress(
                        article,
                        anchorView.x.roundToInt(),
                        anchorView.y.roundToInt(),
                        anchorView,
                        false
                    )
                }

                override fun showShareMenu() {
                    // Sharing is skipped when no service is resolved; requireActivity throws if
                    // the fragment is no longer attached.
                    service?.let { service ->
                        ServiceLocator.getInstance().sharingRepository.share(
                            fragment.requireActivity(),
                            service,
                            article
                        )
                    }
                }

                override fun showBookmarkDialog() {
                    this@ArticleDetailsViewListenerImpl.showBookmarkDialog(article)
                }

                override fun showListen() {
                    this@ArticleDetailsViewListenerImpl.listen(article)
                }

                override fun showComments() {
                    addCommentsView(article)
                }
            }
        )
    }

    private fun stopListening() {
        articleDetailsView()?.setListener(null)
    }

    /**
     * Both dismissal directions pop the back stack in the same way.
     */
    override fun dismissDown() {
        fragment.popBackStack(0, null)
    }

    override fun dismissUp() {
        fragment.popBackStack(0, null)
    }

    override fun longPress(
        article: Article,
        touchX: Int,
        touchY: Int,
        srcView: View,
        topMenu: Boolean
    ) {
        articleDetailsView()
        // The trailing false is fixed for every long press coming through this listener.
        popupPresenter?.showArticlePopup(article, touchX, touchY, srcView, topMenu, false)
    }

    /**
     * A null article is ignored; the last flag tells the presenter whether the view is in text
     * mode.
     */
    override fun addCommentsView(article: Article?) {
        article?.let {
            popupPresenter?.showComments(
                it,
                null,
                articleDetailsView()?.mode == FlowMode.TextView)
        }
    }

    /**
     * Uses the primary service rather than the per-article one. With no service, or one that
     * cannot bookmark, the user is sent to authorization; a null article does nothing.
     */
    override fun showBookmarkDialog(article: Article?) {
        val service = ServiceLocator.getInstance().serviceManager.primaryService
        if (service != null && service.canBookmark()) {
            if (article != null) {
                // The feature flag chooses between the collections dialog and a one-step bookmark.
                if (ServiceLocator.getInstance().appConfiguration.features.isBookmarksDialogEnabled) {
                    articleDetailsView()?.context?.also { context ->
                        BookmarkCollectionsDialog(
                            context,
                            service,
                            null,
                            article.collections,
                            article
                        ).show()
                    }
                } else {
                    // The lambda posts a bookmark event on success; the error handler posts the
                    // same event and then shows a network error toast. observeOn moves both
                    // handlers to the main thread, which the toast requires.
                    service
                        .quickBookmarkArticle(article) {
                            RxBus.getDefault().postEvent(ArticleBookmarkEvent(article))
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            Action {
                            },
                            {
                                RxBus.getDefault().postEvent(ArticleBookmarkEvent(article))
                                articleDetailsView()?.run {
                                    Toast.makeText(
                                        context,
                                        R.string.error_network_error,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        )
                }
            }
        } else {
            articleDetailsView()?.also { view ->
                ServiceLocator.getInstance().navigationController.openAuthorization(view.context)
            }
        }
    }

    /**
     * Needs both an article and its issue; otherwise nothing opens.
     */
    override fun showPageView(article: Article?) {
        article?.apply {
            issue?.apply {
                val ni = NewspaperInfo.fromCidAndDate(
                    cid,
                    date
                ).also {
                    it.articleId = mArticleUId
                    // A missing page falls back to page number 0.
                    it.pageNumber = page?.mNumber ?: 0
                }
                // The options wait until the issue is ready, carry the request through sign-in and
                // use the short payment flow.
                OpenNewspaperHelper.openNewspaper(
                    fragment.activityAsBase,
                    OrderHelperBuilder.Options(ni)
                        .setWaitForReady(true)
                        .setProcessAfterSignIn(true)
                        .setLongPaymentFlow(false)
                )
            }
        }
    }

    /**
     * Does nothing without a detail view, an article or an original language.
     */
    fun showTranslateMenu(article: Article?) {
        articleDetailsView()?.also { detailsView ->
            if (article != null && article.originalLanguageIso != null) {
                val context = detailsView.context
                // Copies the language into a local so it can be used as non-null; if it is null at
                // this point, the whole method returns.
                val isoOfOriginalLanguage = article.originalLanguageIso ?: return
                var originalApp: Translation? = null
                // The show-original entry is added only when the view holds a translation into
                // another language. For example, with original "fr" and translated "en", the entry
                // reads the display name of French followed by " (Show original)".
                if (detailsView.getTranslatedLanguageIso() != null &&
                    detailsView.getTranslatedLanguageIso() != isoOfOriginalLanguage
                ) {
                    val locale = Locale(isoOfOriginalLanguage)
                    val name =
                        locale.displayName + String.format(
                            " (%s)",
                            context.getString(R.string.show_original)
                        )
                    originalApp = Translation(isoOfOriginalLanguage, name)
                }
                TranslationLanguagesDialogBuilder(context, originalApp)
                    .setStyleId(R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setArticle(article)
                    .setSmartFlowMode(detailsView.mode)
                    .setLibraryItem(
                        article.issue?.myLibraryItem
                    )
                    .setListener { lang: Translation ->
                        articleDetailsView()?.also { view ->
                            val sourceIso: String = isoOfOriginalLanguage
                            // Shows the article again without a top image, then applies the chosen
                            // language to the view.
                            showArticle(article, null)
                            view.translate(lang)
                            // The source pair reuses the show-original entry when it exists;
                            // otherwise it is built from the plain locale name.
                            val sourceTrans =
                                originalApp ?: Translation(
                                    sourceIso,
                                    Locale(sourceIso).displayName
                                )
                            val autoTranslationRepository =
                                ServiceLocator.getInstance().translationController.autoTranslationRepository
                            // An auto-translation offer appears only in text mode, and only when
                            // the repository allows it for this source and target pair in article
                            // details.
                            if (view.mMode == FlowMode.TextView && autoTranslationRepository.canOfferAutoTranslation(
                                    sourceTrans,
                                    lang,
                                    AutoTranslationType.ARTICLE_DETAILS
                                )
                            ) {
                                showAutoTranslateDialog(context, sourceTrans, lang)
                            }
                        }
                    }.build()
            }
        }
    }

    /**
     * Passes the article to the presenter unchanged, including null.
     */
    override fun listen(article: Article?) {
        popupPresenter?.openRadioActivity(article)
    }

    /**
     * The popupView argument is not used; comments open for currentArticle instead.
     */
    override fun showAddCommentView(popupView: AddCommentViewFlow) {
        popupPresenter?.showComments(
            currentArticle,
            null,
            articleDetailsView()?.mode == FlowMode.TextView)
    }

    override fun hideAddCommentView() {
        popupPresenter?.hideComments()
    }

    /**
     * true creates the presenter's progress dialog and false dismisses it.
     */
    override fun showProgressDialog(show: Boolean) {
        if (show) {
            popupPresenter?.initProgressDialog()
        } else {
            popupPresenter?.dismissProgressDialog()
        }
    }

    /**
     * Returns at once when the feature is disabled.
     */
    private fun animatePreviewImage(
        direction: Int,
        article: Article,
        service: Service?
    ) {
        if (!ServiceLocator.getInstance().appConfiguration.readingSettings.animatedPagePreviewEnabled) {
            return
        }
        animatedPagePreview()?.also { previewView ->
            val issue = article.issue
            // Without an issue or a service the preview is hidden; without a page nothing changes.
            if (issue != null && service != null) {
                // When direction is 0 or the preview is gone, the last argument is false. For
                // example, direction 1 with a visible preview gives forward = true and last
                // argument = true, while direction 0 gives false and false.
                val shouldResetHide =
                    direction == 0 || previewView.visibility == View.GONE
                article.page?.let { page ->
                    previewView.animatePagePreview(
                        article,
                        issue.getPagePreviewUrl(
                            service,
                            page.number
                        ),
                        direction > 0,
                        !shouldResetHide
                    )
                }
            } else {
                previewView.hide()
            }
        }
    }

    /**
     * Activity results go only to the presenter, which launched the flows that return them.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        popupPresenter?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onFullLoaded(article: Article) {
        // Ignores loads for any article other than the current one, compared by longArticleId, and
        // animates with the primary service.
        if (currentArticle.longArticleId == article.longArticleId) {
            animatePreviewImage(
                0,
                article,
                ServiceLocator.getInstance().serviceManager.primaryService
            )
        }
    }

    /**
     * The resource value is not read; the call only refreshes the current article and its service.
     */
    override fun showTranslationBadge(
        resource: Resource<Boolean>,
        article: Article
    ) {
        setArticle(article)
    }

    override fun showTranslateMenu() {
        showTranslateMenu(currentArticle)
    }

    private fun getArticleService(article: Article): Service? {
        // Passes null when the article has no issue or library item, leaving the choice of service
        // to getByNameOrDefault.
        val defaultService =
            if (article.issue != null && article.issue?.myLibraryItem != null) article.issue?.myLibraryItem?.serviceName else null
        return ServiceLocator.getInstance().serviceManager.getByNameOrDefault(defaultService)
    }

    private fun showAutoTranslateDialog(
        context: Context,
        source: Translation,
        target: Translation
    ) {
        // Continue does nothing; settings opens the translation settings through the fragment's
        // router.
        val listener = object :
            AutoTranslateAlertDialogBuilder.Listener {
            override fun onContinue() {
            }

            override fun onSettingsClicked() {
                ServiceLocator.getInstance().navigationController.openOpenTranslationSettings(
                    fragment.routerFragment
                )
            }
        }
        // Analytics for this dialog are tagged with the downloaded-article flow type.
        AutoTranslateAlertDialogBuilder().show(
            context,
            AutoTranslateAlertDialogBuilder.Content(source, target),
            AnalyticsTracker.AutoTranslationPairFlowType.DOWNLOADED_ARTICLE,
            listener
        )
    }
}

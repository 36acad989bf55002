/*
 * Loads an article for the details screen, either from a passed object or by id, and reports
 * progress to the view only through effects, because the state stays Idle. init picks the path.
 * The id path fetches the article on an IO thread and then reuses the object path, which emits
 * ArticleLoaded and may fetch similar stories. All Rx subscriptions share one CompositeDisposable,
 * which is disposed in onCleared.
 */
package com.evsanor.pressreader.android.fragment

import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.net.ArticleService
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.OnlineFeedDataProviderFactory
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

class ArticleDetailsViewModel @Inject constructor(
    private val crashReportService: CrashReportService,
    private val serviceManager: ServiceManager
) : BaseViewModel<ArticleDetailsContract.Action, ArticleDetailsContract.State, ArticleDetailsContract.Effect>() {

    /**
     * Assigned in initWithArticle before ArticleLoaded is emitted; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var article: Article
    private val subscription = CompositeDisposable()
    val provider: DataProvider = OnlineFeedDataProviderFactory.provider

    /**
     * If both are given, the article object wins. A null or empty id with no article is only
     * reported as a handled exception, so no load starts and no effect is emitted.
     */
    fun init(article: Article?, articleId: String?) {
        when {
            article != null -> initWithArticle(article)
            articleId.isNotNullNorEmpty() -> initWithArticleId(checkNotNull(articleId))
            else -> crashReportService.sendHandledException(
                IllegalStateException("ArticleDetailsViewModel: article and articleId are null")
            )
        }
    }

    override fun createInitialState(): ArticleDetailsContract.State {
        return ArticleDetailsContract.State.Idle
    }

    /**
     * The contract defines no actions, so there is nothing to dispatch.
     */
    override fun handleAction(event: ArticleDetailsContract.Action) {
    }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }

    private fun initWithArticle(article: Article) {
        this.article = article
        setEffect(ArticleDetailsContract.Effect.ArticleLoaded)

        // Fetch related stories only when there are more previews than loaded related articles
        if ((article.relatedArticles?.size ?: 0)
            < (article.relatedArticlePreviews?.size ?: 0)
        ) {
            // With 2 loaded related articles and 5 previews the fetch runs. Null lists count as 0,
            // so two null lists skip it.
            subscription.add(
                provider.getSimilarStories(article)
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // The emitted value is ignored; the view learns of the result only through
                        // this effect.
                        setEffect(ArticleDetailsContract.Effect.RelatedStoriesLoaded)
                    }, {
                        // Errors are only logged, and the ArticleLoaded effect already emitted is
                        // not undone.
                        Timber.e(it)
                    })
            )
        }
    }

    private fun initWithArticleId(articleId: String) {
        subscription.add(
            ArticleService.getArticle(serviceManager.primaryService, articleId)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // No observeOn is applied, so this callback and its setEffect calls run on
                    // whatever thread emits, not necessarily the main thread.
                    initWithArticle(it)
                }, {
                    Timber.e(it)
                    // A failed fetch by id emits CloseWithErrorMessage, unlike a failed
                    // related-stories fetch, which is only logged.
                    setEffect(ArticleDetailsContract.Effect.CloseWithErrorMessage)
                })
        )
    }
}

/*
 * Backs the article reading screen by turning a data provider and an opened article into screen
 * states, interstitial ad decisions and analytics events. `init` must run first: it sets the
 * lateinit `provider` and `article`, and the lazy `loadedArticles` reads the provider on first
 * access. After that, `OnPositionUpdate` actions move `currentPosition`, publish position states
 * and request more data near the end of the list. The ad methods and the reading timer work
 * alongside this. Every Rx subscription goes into one `CompositeDisposable`, which `onCleared`
 * clears.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository
import com.evsanor.pressreader.android.core.translation.AutoTranslationType
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.EmptyDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.IssueDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.OnlineFeedDataProviderFactory
import com.evsanor.pressreader.android.reading.nativeflow.adapters.PreLoadedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.TextViewFeedDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.utils.misc.Extensions

import ep.odyssey.PdfDocumentController

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

class ArticleFragmentViewModel @Inject constructor(
    private val applicationConfiguration: AppConfiguration,
    private val serviceManager: ServiceManager,
    private val analyticsService: AnalyticsService,
    private val advertisementFramework: AdvertisementFramework,
    private val autoTranslationRepository: AutoTranslationRepository
) : BaseViewModel<ArticleContract.Action, ArticleContract.State, ArticleContract.Effect>() {

    /**
     * Fetched from the service locator on every access instead of being injected.
     */
    private val adsRepository: AdsRepository
        get() = ServiceLocator.getInstance().getAdsRepository()

    lateinit var article: Article
    /**
     * Gives null until `init` or a position update has assigned `article`, avoiding the lateinit
     * access exception.
     */
    val currentArticle: Article?
        get() = if (isArticleInitialized) {
            article
        } else null

    /**
     * Index into `loadedArticles`; `init` sets it to -1 when the opened article is not in that
     * list.
     */
    var currentPosition: Int = 0
    private var isArticleReadLogged: Boolean = false
    var isLoading: Boolean = false
    val isArticleInitialized: Boolean
        get() = ::article.isInitialized

    var pdfController: PdfDocumentController? = null
    lateinit var provider: DataProvider
    var service: Service? = null
    private val subscription = CompositeDisposable()
    /**
     * Fixed to the list of the first provider that reads it; in `init` that can be the text-view
     * provider before it is replaced.
     */
    private val loadedArticles by lazy { provider.getLoadedArticles() }


    /**
     * Follows primary services added anywhere in the app, switching to the main thread so
     * `service` and the effect are updated there.
     */
    init {
        subscription += RxBus.getDefault()
            .observerFor(ServiceAdded::class.java)
            .filter { it.service.isPrimary }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { serviceAdded ->
                service = serviceAdded.service
                setEffect(ArticleContract.Effect.OnServiceChanged(serviceAdded.service))
            }
    }

    fun init(provider: DataProvider?, article: Article, pdfDocumentController: PdfDocumentController?) {
        // A null provider falls back to the shared online feed provider.
        this.provider = provider ?: OnlineFeedDataProviderFactory.provider
        if (this.provider is TextViewFeedDataProvider) {
            // Reading `loadedArticles` here evaluates the lazy list against the text-view
            // provider, so the preloaded wrapper and this view model see its articles.
            this.provider = PreLoadedDataProvider(loadedArticles, this.provider.loadedData)
        }
        // A null at any link in the issue, library item and name chain passes null to the lookup.
        service = serviceManager.getByNameOrDefault(article.issue?.myLibraryItem?.serviceName)
        this.article = article

        val loadedArticles = loadedArticles
        this.currentPosition = loadedArticles.indexOfFirst { it.longArticleId == article.longArticleId }
        this.pdfController = pdfDocumentController
        // Every list update from the provider is republished as `ArticleLoaded`.
        this.provider.setOnArticlesUpdateListener { list ->
            setState(ArticleContract.State.ArticleLoaded(list))
        }

        setState(ArticleContract.State.ArticleInit(loadedArticles))

        // Done after `ArticleInit`, so that state carries the list before the opened article is
        // added.
        if (this.provider is EmptyDataProvider) {
            this.provider.addArticle(this.article)
        }
    }

    /**
     * True only when offline and in TopNews or TextView mode.
     */
    fun isPreviewHidden(mode: FlowMode): Boolean {
        return !NetworkConnectionManager.isNetworkAvailable()
                && Extensions.objOneOf(mode, FlowMode.TopNews, FlowMode.TextView)
    }

    fun trackAnalytics(event: String, direction: String, article: Article) {
        val isIssueProvider = provider is IssueDataProvider
        val currentArticleIndex = loadedArticles.indexOf(article)
        // `indexOf` returns -1 for an article not in the list, so both a missing article and the
        // first one give a null previous article.
        val previousArticle = if (currentArticleIndex > 0) loadedArticles[currentArticleIndex - 1] else null
        analyticsService.storiesNavigation(event, direction, article, previousArticle, isIssueProvider)
    }

    fun articleOpened(currentArticleId: String): AdItem.InterstitialBannerAdItem? {
        if (advertisementFramework.isInitialized) {
            // Asked before `articleOpened` records this open, so the decision reflects the state
            // before this article; `articleChanged` records first and then asks.
            val isAdNeeded = advertisementFramework.needToShowAdvertisement(BannerPlacement.FIRST_ARTICLE)
            advertisementFramework.articleOpened(BannerPlacement.FIRST_ARTICLE, currentArticleId)

            if (isAdNeeded) {
                // Null when no ad is needed or the repository holds none for this placement.
                return adsRepository.getAdIfExists(BannerPlacement.FIRST_ARTICLE, BannerPosition.INTERSTITIAL) as AdItem.InterstitialBannerAdItem?
            }
        }

        return null
    }

    fun articleChanged(currentArticleId: String): AdItem.InterstitialBannerAdItem? {
        if (advertisementFramework.isInitialized) {
            advertisementFramework.articleOpened(BannerPlacement.ARTICLE, currentArticleId)

            if (advertisementFramework.needToShowAdvertisement(BannerPlacement.ARTICLE)) {
                return adsRepository.getAdIfExists(BannerPlacement.ARTICLE, BannerPosition.INTERSTITIAL) as AdItem.InterstitialBannerAdItem?
            }
        }

        return null
    }

    fun startTrackingReading() {
        if (isArticleReadLogged) return

        // Counts a read only after 20 seconds on the main thread; the flag stops this once a timer
        // has fired.
        subscription += Completable.timer(20, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                val userSettings = ServiceLocator.getInstance().getUserSettings()

                val currentLoad = userSettings.increaseArticleReads()
                // 30 is checked first. Example: at 31 reads with neither flag set, only the 30
                // event fires. At 32 the 30 flag is set, so the 10 event fires then.
                if (currentLoad >= 30 && !userSettings.is30ArticleReadsLogged()) {
                    analyticsService.PR_Threshold_30articlesFeed()
                    userSettings.set30ArticleReadsLogged()
                } else if (currentLoad >= 10 && !userSettings.is10ArticleReadsLogged()) {
                    analyticsService.PR_Threshold_10articlesFeed()
                    userSettings.set10ArticleReadsLogged()
                }

                isArticleReadLogged = true
            }
    }

    fun getTranslation(
        dataProvider: DataProvider?,
        article: Article
    ): TranslationLanguages.Translation? {
        // Uses the passed provider, not `this.provider`, with the article's original language.
        return autoTranslationRepository.getAutoTranslation(
            article.mOriginalLanguageIso, AutoTranslationType.ARTICLE_DETAILS, dataProvider
        )
    }

    override fun onCleared() {
        super.onCleared()

        analyticsService.articleClosed()
        // Disposes the pending reading timer and any paging request as well as the service
        // subscription.
        subscription.clear()
    }

    private fun checkNeedMoreData(position: Int) {
        // Prefetches when within the last three items. Example: with 20 loaded, positions 17 and
        // above trigger, unless a request is in flight or the provider is at its end.
        if (position >= loadedArticles.size - 3 && !isLoading && !provider.isAtEnd) {
            // Reset on both success and error so a failed load does not block later requests.
            isLoading = true
            subscription.add(provider.dataNext
                .subscribe({ isLoading = false },
                    { e ->
                        isLoading = false
                        Timber.e(e)
                    })
            )
        }
    }

    override fun createInitialState(): ArticleContract.State {
        return ArticleContract.State.Idle
    }

    override fun handleAction(event: ArticleContract.Action) {
        when (event) {
            is ArticleContract.Action.OnPositionUpdate -> {
                // Out-of-range positions change nothing, but the paging check below still runs
                // with the old position.
                if (event.newPosition < loadedArticles.size) {
                    val previousPosition = currentPosition
                    currentPosition = event.newPosition
                    article = loadedArticles[currentPosition]

                    setState(ArticleContract.State.ArticlePositionUpdate(previousPosition, currentPosition))
                }

                checkNeedMoreData(currentPosition)
            }
        }
    }
}

/*
 * Backs the article-flow screen by exposing the loaded articles, primary-service changes, the
 * advertisement trigger and the article-switch lock as LiveData. The article list is mirrored from
 * the FlowAdapter's provider: assigning an adapter publishes its current list and registers an
 * observer that republishes it after every adapter change. Assigning an adapter also subscribes to
 * primary ServiceAdded events on the bus. Position lookups and analytics read only that mirrored
 * list, so they see nothing until an adapter is assigned.
 */
package com.evsanor.pressreader.android.reading.nativeflow.articlesview

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.IssueDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.misc.objOneOf
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ArticlesViewModel @Inject constructor(
    private val analyticsService: AnalyticsService,
    private val advertisementFramework: AdvertisementFramework
): ViewModel() {

    private val _articles = MutableLiveData<List<Article>>()
    val articles: LiveData<List<Article>> = _articles
    private val _serviceChanged = MutableLiveData<Service>()
    val serviceChanged: LiveData<Service> = _serviceChanged
    private val _showAdvertisement = MutableLiveData<Boolean>()
    val showAdvertisement: LiveData<Boolean> = _showAdvertisement
    private val _lockArticleSwitch = MutableLiveData<Boolean>()
    val lockArticleSwitch: LiveData<Boolean> = _lockArticleSwitch

    private val subscription = CompositeDisposable()

    var flowAdapter: FlowAdapter? = null
        set(value) {
            // A null assignment is ignored and the field keeps its previous adapter. Each non-null
            // assignment registers another data observer and adds another bus subscription.
            if (value != null) {
                field = value
                _articles.value = value.provider?.loadedArticles
                // Every callback republishes the provider's whole loaded list instead of applying
                // the reported range, so observers always receive the full current list. If the
                // provider is null, the published value is null.
                value.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                    override fun onChanged() {
                        super.onChanged()
                        _articles.value = value.provider?.loadedArticles
                    }

                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                        super.onItemRangeChanged(positionStart, itemCount)
                        _articles.value = value.provider?.loadedArticles
                    }

                    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                        super.onItemRangeChanged(positionStart, itemCount, payload)
                        _articles.value = value.provider?.loadedArticles
                    }

                    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                        super.onItemRangeInserted(positionStart, itemCount)
                        _articles.value = value.provider?.loadedArticles
                    }

                    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                        super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                        _articles.value = value.provider?.loadedArticles
                    }

                    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                        super.onItemRangeRemoved(positionStart, itemCount)
                        _articles.value = value.provider?.loadedArticles
                    }
                })
                // Non-primary services are filtered out. The result is moved to the main thread
                // because setting LiveData.value must happen there.
                subscription.add(RxBus.getDefault().observerFor(ServiceAdded::class.java)
                    .filter { it.service.isPrimary }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        _serviceChanged.value = it.service
                    })
            }
        }

    /**
     * Does nothing when no adapter has been assigned.
     */
    fun checkNeedMoreData(view: View, position: Int) {
        flowAdapter?.loadMoreIfNeeded(view, position)
    }

    /**
     * A result of -1 means the article is absent from the loaded list and locks article switching.
     * If no list has been loaded yet, getArticlePosition returns 0, so nothing is locked.
     */
    fun checkInitialArticlePosition(article: Article): Int {
        val index = getArticlePosition(article)
        if (index == -1) {
            _lockArticleSwitch.value = true
        }
        return index
    }

    /**
     * Matches by longArticleId rather than object equality. For example, with a loaded list [A, B,
     * C], an article carrying B's id returns 1, and an unknown id returns -1.
     */
    fun getArticlePosition(article: Article): Int {
        // Nothing loaded yet: fall back to the first position
        val loadedArticles = articles.value ?: return 0
        loadedArticles.forEachIndexed { index, item ->
            if (item.longArticleId == article.longArticleId) {
                return index
            }
        }
        return -1
    }

    fun trackAnalytics(event: String, direction: String, article: Article) {
        // indexOf uses equality, not the id. Positions 0 and -1 give no previous article, while
        // position 2 gives the item at 1.
        val prevArticle = articles.value?.indexOf(article)?.let { position ->
            if (position > 0) {
                articles.value?.get(position - 1)
            } else {
                null
            }
        }
        // The last argument reports whether the adapter's provider is an IssueDataProvider. It is
        // false when there is no adapter.
        analyticsService.storiesNavigation(
            event,
            direction,
            article,
            prevArticle,
            flowAdapter?.provider is IssueDataProvider
        )
    }

    fun getArticleService(article: Article?): Service? {
        // A null article, or a missing issue, library item or service name, passes a null name to
        // getByNameOrDefault.
        return ServiceLocator.getInstance().serviceManager
            .getByNameOrDefault(article?.issue?.myLibraryItem?.serviceName)
    }

    fun isPreviewHidden(mode: FlowMode): Boolean {
        // The preview is hidden only when the device is offline and the mode is TopNews or
        // TextView.
        return !NetworkConnectionManager.isNetworkAvailable() &&
                mode.objOneOf(FlowMode.TopNews, FlowMode.TextView)
    }

    fun articleChanged(currentArticleId: String) {
        // Does nothing until the framework is initialized.
        if (advertisementFramework.isInitialized) {
            // The opening is recorded before the check, so needToShowAdvertisement already counts
            // this article. This method only ever sets the flag to true.
            advertisementFramework.articleOpened(BannerPlacement.ARTICLE, currentArticleId)
            if (advertisementFramework.needToShowAdvertisement(BannerPlacement.ARTICLE)) {
                _showAdvertisement.value = true
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        analyticsService.articleClosed()
        // clear() disposes the bus subscriptions but keeps the container usable.
        subscription.clear()
        flowAdapter?.clear()
        flowAdapter = null
    }
}

/*
 * Decorator around another DataProvider that mirrors its raw JSON into a local articles table and
 * serves that table when the network is down. In init it redirects the wrapped provider's raw-data
 * callback, so every raw batch the provider reports is written under cacheFileName. Offline,
 * getData reads the stored array and converts it back into flow blocks through the inner provider.
 * Reset, view type, onDataReady and service changes are passed straight through to the inner
 * provider.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.trx.ArticlesDbAdapter
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import timber.log.Timber

class CacheDataProvider<T : DataProvider>(
    private val provider: T,
    private val cacheFileName: String,
) : DataProvider(provider.service) {

    /**
     * Set only after a cache read converts successfully; read by isAtEnd while offline.
     */
    private var isCacheLoaded = false
    private val articlesDBAdapter: ArticlesDbAdapter

    init {
        articlesDBAdapter = ArticlesDbAdapter(ServiceLocator.getInstance().databaseHelper)
        // Replaces any raw-data listener the inner provider had, so this class receives each
        // batch. Direction and dataType are not used when caching.
        provider.setOnRawDataReady { dataArray: JsonArray, direction: Int, dataType: Int ->
            onRawDataReady(
                dataArray,
                direction,
                dataType
            )
        }
    }

    // Offline, the stream ends once the cached articles have been loaded
    override fun isAtEnd(): Boolean {
        // && binds tighter than ||, so this is true when offline with the cache loaded, or
        // whenever the inner provider itself is at its end.
        return !NetworkConnectionManager.isNetworkAvailable() && isCacheLoaded || provider.isAtEnd
    }

    override fun reset() {
        provider.reset()
    }

    override fun getViewType(): String {
        return provider.viewType
    }

    override fun getData(): Observable<List<FlowBlock>> =
        if (!NetworkConnectionManager.isNetworkAvailable())
            loadDataFromCache()
        else
            provider.getData()

    private fun loadFromCache(): Single<JsonArray> {
        return Single.fromCallable { articlesDBAdapter.getArticles(cacheFileName) }
    }

    private fun loadDataFromCache(): Observable<List<FlowBlock>> {
        return provider.convertToFlowObjects(loadFromCache())
            .doOnSuccess { isCacheLoaded = true }
            .onErrorReturn { emptyList() }
            .toObservable()
    }

    override fun onRawDataReady(dataArray: JsonArray?, direction: Int, dataType: Int) {
        try {
            // Only IOException is caught and logged; other exceptions thrown while writing
            // propagate out of the callback.
            cache(dataArray)
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    override fun onDataReady(data: MutableList<FlowBlock?>): Observable<MutableList<FlowBlock?>?> {
        return provider.onDataReady(data)
    }

    override fun removeArticle(article: Article?): Boolean {
        article ?: return false
        // The delete runs on the io scheduler in the background. True is returned at once for any
        // non-null article, before the row is actually removed.
        Single.fromCallable {
            articlesDBAdapter.deleteArticle(
                cacheFileName, article.longArticleId
            )
        }
            .subscribeOn(Schedulers.io())
            .subscribeEmpty()
        return true
    }

    fun cache(jsonArray: JsonArray?) {
        // A null array is ignored; otherwise updateArticles runs synchronously on the calling
        // thread.
        jsonArray ?: return
        articlesDBAdapter.updateArticles(cacheFileName, jsonArray)
    }

    fun getInnerProvider(): T {
        return provider
    }

    override fun setService(mService: Service?) {
        // Keeps this decorator and the wrapped provider on the same service.
        super.setService(mService)
        getInnerProvider().service = mService
    }
}

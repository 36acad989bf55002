/*
 * Fetches an issue's article list from the primary service and passes it, page by page, to the
 * database adapter for storage under a library item. Reads and deletions for that item go straight
 * to the same adapter. fill is synchronous: the calling thread waits for the network response, and
 * any failure is only logged.
 */
package com.evsanor.pressreader.android.core.catalog

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.catalog.trx.DownloadedArticlesDbAdapter
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.net.ArticleService
import com.evsanor.pressreader.android.di.ServiceLocator
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class DownloadedArticlesRepository @Inject constructor(
        private val downloadedArticlesDbAdapter: DownloadedArticlesDbAdapter
) {

    /**
     * Does nothing if the response is empty, has no Pages, or has a null Pages value.
     * updateArticles runs once for each page that has an Articles array, so an issue with articles
     * on two of three pages makes two calls.
     */
    fun fill(myLibraryItem: MyLibraryItem, layoutUrl: String) {
        try {
            ArticleService
                    .getIssueArticles(ServiceLocator.getInstance().serviceManager.primaryService, layoutUrl)
                    .subscribeOn(Schedulers.io())
                    .blockingGet()
                    ?.let {
                        val articles = it.asJsonObject

                        if (articles.has("Pages") && !articles["Pages"].isJsonNull) {
                            val pages = articles["Pages"].asJsonArray

                            for (page in pages) {
                                if (page.asJsonObject.has("Articles") && !page.asJsonObject["Articles"].isJsonNull) {
                                    val parsingArticlesJson = page.asJsonObject["Articles"].asJsonArray
                                    downloadedArticlesDbAdapter.updateArticles(myLibraryItem, parsingArticlesJson)
                                }
                            }
                        }
                    }
        } catch (t: Throwable) {
            // Every error is swallowed here, including one thrown partway through the page loop,
            // so the caller gets no signal that the fill failed.
            Timber.e(t)
        }

    }

    fun getArticles(myLibraryItem: MyLibraryItem): Map<String, JsonObject> =
            downloadedArticlesDbAdapter.getArticles(myLibraryItem)

    fun delete(myLibraryItem: MyLibraryItem) {
        return downloadedArticlesDbAdapter.deleteArticle(myLibraryItem)
    }

}

/*
 * Builds a query for the primary service's "v2/search" endpoint from a SearchParams and returns
 * the JSON reply as a Single. Fixed fields go first, then optional filters read from the params'
 * data parameters, then sort order and paging values, and get() sends the assembled request.
 */
package com.evsanor.pressreader.android.core.net

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.search.SearchParams

import io.reactivex.Single

import kotlin.jvm.JvmStatic

object ArticleSearchService {
    /**
     * Sent as ShortTextLength with every search.
     */
    private const val textPreviewLength = 200

    /**
     * Defaults the sort order to Relevance.
     */
    @JvmStatic
    fun getArticles(params: SearchParams, limit: Int, continuationToken: Int): Single<JsonElement> =
        getArticles(params, limit, continuationToken, ArticleSearchSorting.Relevance)

    @JvmStatic
    fun getArticles(params: SearchParams, limit: Int, continuationToken: Int, sorting: ArticleSearchSorting): Single<JsonElement> {
        val helper = JsonRequestHelper(ServiceLocator.getInstance().serviceManager.primaryService, "v2/search")
                .appendQueryParameter("Query", params.text)
                .appendQueryParameter("DocumentsType", "1")
                .appendQueryParameter("ArticleSearchFields", "All")
                .appendQueryParameter("AdditionalFields", "All")
                .appendQueryParameter("ShortTextLength", textPreviewLength.toString())

        params.getDataParameter("author")
                .takeIf { it.isNotEmpty() }
                ?.let {
                    helper.appendQueryParameter("Author", params.getDataParameter("author"))
                }

        // Languages is skipped both when empty and when it holds the literal text "null".
        params.getDataParameter("languages")!!.takeIf { it.isNotEmpty() && it != "null" }?.let {
            helper.appendQueryParameter("Languages", it)
        }

        params.getDataParameter("countries")
                .takeIf { it.isNotEmpty() }
                ?.let {
                    helper.appendQueryParameter("Countries", params.getDataParameter("countries"))
                }

        // Period is sent only when start and stop are both empty; if either is set, StartDate and
        // EndDate are both sent, so one of them may go out empty.
        if (params.getDataParameter("start").isEmpty() && params.getDataParameter("stop").isEmpty()) {
            helper.appendQueryParameter("Period", params.getDataParameter("date", "AllTime"))
        } else {
            helper.appendQueryParameter("StartDate", params.getDataParameter("start"))
            helper.appendQueryParameter("EndDate", params.getDataParameter("stop"))
        }

        params.getDataParameter("hideSimilar")
                .takeIf { it.isNotEmpty() }
                ?.let {
                    helper.appendQueryParameter("HideSame", params.getDataParameter("hideSimilar"))
                }
        // Relevance maps to "Relevance" and Date to "Date"; the continuation token and limit go
        // out as decimal strings, e.g. limit 20 as "20".
        return helper.appendQueryParameter("SortOrder", if (sorting == ArticleSearchSorting.Relevance) "Relevance" else "Date")
                .appendQueryParameter("ContinuationToken", continuationToken.toString())
                .appendQueryParameter("Limit", limit.toString())
                .get()
    }
}

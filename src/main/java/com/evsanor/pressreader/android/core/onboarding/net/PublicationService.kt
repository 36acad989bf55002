package com.evsanor.pressreader.android.core.onboarding.net

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Publication search of the OnlineServices catalog, one page of options.limit items at a time.
 */
class PublicationService(val options: ServiceOptions) {

    enum class Sorting(val orderBy: String) {
        Relevance("rank desc"),
        Alphabet("name"),
        PublishingDate("latestIssueDate desc")
    }

    /**
     * A publication found by the search; only its cid is read.
     */
    data class Publication(val cid: String)

    /**
     * offset counts items, not pages. A response without "items" gives an empty list.
     */
    fun searchForPublications(service: Service, query: String, offset: Int, sorting: Sorting): Single<List<Publication>> {
        return JsonRequestHelper(service, "catalog/publications")
            .appendQueryParameter("q", query)
            .appendQueryParameter("orderBy", sorting.orderBy)
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("limit", options.limit.toString())
            .get()
            .map { json ->
                val result = ArrayList<Publication>()
                if (json.isJsonObject && json.asJsonObject.has("items")) {
                    for (item in json.asJsonObject.getAsJsonArray("items")) {
                        result.add(Publication(item.asJsonObject.get("cid").asString))
                    }
                }
                result
            }
    }

    companion object {
        /**
         * Issue dates as the catalog writes them, e.g. 20240305; a new instance on each access, as
         * SimpleDateFormat is not thread-safe.
         */
        val dateFormat: SimpleDateFormat
            get() = SimpleDateFormat("yyyyMMdd", Locale.US)
    }
}

package com.evsanor.pressreader.android.core.onboarding.net

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.core.onboarding.model.Publication
import com.evsanor.pressreader.android.utils.json.JsonHelper
import com.google.gson.JsonObject
import io.reactivex.Single
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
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
     * offset counts items, not pages. A response without "items" gives an empty list.
     */
    fun searchForPublications(service: Service, query: String, offset: Int, sorting: Sorting): Single<List<Publication>> {
        // offset counts items: with limit 20, the third page starts at offset 40.
        return JsonRequestHelper(service, "catalog/publications")
            .appendQueryParameter("q", query)
            .appendQueryParameter("orderBy", sorting.orderBy)
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("limit", options.limit.toString())
            .get()
            .map { json ->
                val result = ArrayList<Publication>()
                // A non-object response, or one without items, gives an empty list. Array entries
                // that are not objects are skipped.
                if (json.isJsonObject && json.asJsonObject.has("items")) {
                    for (item in json.asJsonObject.getAsJsonArray("items")) {
                        if (item.isJsonObject) {
                            result.add(parsePublication(item.asJsonObject))
                        }
                    }
                }
                result
            }
    }

    /**
     * The catalog item's name is the title; its latest issue date, when it parses, the issue date.
     */
    private fun parsePublication(item: JsonObject): Publication {
        val issueDate: Date? = JsonHelper.get(item, "latestIssue.issueDate", null as String?)?.let {
            try {
                // The pattern has no zone, so the time is read in the device's default zone. parse
                // reads only the leading match, so a trailing zone or fraction after the seconds
                // is ignored; text that does not match gives null.
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(it)
            } catch (e: ParseException) {
                null
            }
        }
        // id is null when absent or JSON null. cid has no default, so an item without it fails the
        // whole page.
        return Publication(
            id = if (item.has("id") && !item.get("id").isJsonNull) item.get("id").asInt else null,
            title = JsonHelper.get(item, "name", ""),
            cid = item.get("cid").asString,
            slug = JsonHelper.get(item, "slug", null as String?),
            issueDate = issueDate,
            isFree = JsonHelper.get(item, "isFree", false)
        )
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

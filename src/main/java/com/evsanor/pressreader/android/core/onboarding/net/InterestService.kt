/*
 * Client for the personalization tag endpoints: it recommends and searches interests, and reads,
 * replaces, adds or removes the user's own interests. Each call builds a JsonRequestHelper for the
 * given Service and returns a cold Rx type. Nothing is sent until that type is subscribed. Read
 * calls share parseInterests to turn JSON arrays into Interest lists, and page size always comes
 * from options.limit.
 */
package com.evsanor.pressreader.android.core.onboarding.net

import com.google.gson.JsonArray
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.JsonRequestHelper
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.utils.json.JsonHelper
import io.reactivex.Completable
import io.reactivex.Single

class InterestService(val options: ServiceOptions) {

    /**
     * Appends to the caller's list in array order, silently skipping non-object elements and
     * objects that Interest.parse rejects.
     */
    private fun parseInterests(data: JsonArray, result: MutableList<Interest>) {
        data.forEach {
            if(it.isJsonObject) {
                Interest.parse(it.asJsonObject)?.let { interest ->
                    result.add(interest)
                }
            }
        }
    }

    /**
     * Convenience overload that sends an empty displayed-tag list, so recommendations depend only
     * on the selected interests.
     */
    fun getRecommendedInterests(service: Service, selectedInterestIds: List<Interest>): Single<List<Interest>> {
        return getRecommendedInterests(service, ArrayList(), selectedInterestIds)
    }

    fun getRecommendedInterests(
        service: Service,
        displayedInterests: List<Interest>,
        selectedInterests: List<Interest>
    ): Single<List<Interest>> {
        val selectedInterestsJsonIds = selectedInterests.map {
            it.id
        }
        val displayedInterestsJsonIds = displayedInterests.map {
            it.id
        }
        // Only ids go to the server. "displayedTags" lists tags already shown, while
        // "selectedTags" lists the user's picks.
        val requestBody = JsonHelper.JsonBuilder()
            .add("limit", options.limit)
            .add("selectedTags", selectedInterestsJsonIds)
            .add("displayedTags", displayedInterestsJsonIds)
            .build()

        return JsonRequestHelper(service, "personalization/v1/tags/recommend")
            .setRequestBody(requestBody)
            .post()
            .map {
                val result = ArrayList<Interest>()
                // A non-object response or a missing "recommendedTags" key yields an empty list
                // rather than an error; a non-array value there makes asJsonArray throw, which
                // errors the Single.
                if(it.isJsonObject) {
                    val obj = it.asJsonObject
                    if(obj.has("recommendedTags")) {
                        parseInterests(obj.get("recommendedTags").asJsonArray, result)
                    }
                }
                result
            }
    }

    /**
     * Paged search in which offset is the number of items to skip and limit is the page size. For
     * example, with limit 20 the second page uses offset 20.
     */
    fun searchForInterests(service: Service, query: String, offset: Int): Single<List<Interest>> {
        return JsonRequestHelper(service, "personalization/v1/tags/search")
            .appendQueryParameter("query", query)
            .appendQueryParameter("offset", offset.toString())
            .appendQueryParameter("limit", options.limit.toString())
            .get()
            .map {
                val result = ArrayList<Interest>()
                if(it.isJsonObject) {
                    val obj = it.asJsonObject
                    if(obj.has("items")) {
                        parseInterests(obj.get("items").asJsonArray, result)
                    }
                }
                result
            }
    }

    /**
     * Token is forwarded as given and may be null. The response is expected to be a bare JSON
     * array; anything else gives an empty list.
     */
    fun getUserInterests(service: Service, token: String? = null): Single<List<Interest>>  {
        return JsonRequestHelper(service, "personalization/v1/user/tags")
            .setToken(token)
            .get()
            .map {
                val result = ArrayList<Interest>()
                if(it.isJsonArray) {
                    parseInterests(it.asJsonArray, result)
                }
                result
            }
    }

    /**
     * PUT sends the whole id list as the new set, and ignoreElement drops the response body so
     * only success or failure reaches the caller.
     */
    fun replaceUserInterests(service: Service, interests: List<Interest>): Completable {
        val interestIds = interests.map {
            it.id
        }
        val requestBody = JsonHelper.JsonBuilder()
            .add("tags", interestIds)
            .build()

        return JsonRequestHelper(service, "personalization/v1/user/tags")
            .setRequestBody(requestBody)
            .put()
            .ignoreElement()
    }

    fun postUserInterest(service: Service, interestId: Int): Completable {
        // The body is the bare id as text, such as "42", not a JSON object.
        val requestBody = interestId.toString()

        return JsonRequestHelper(service, "personalization/v1/user/tags")
            .setRequestBody(requestBody)
            .post()
            .ignoreElement()
    }

    /**
     * The id is placed in the path, so no request body is sent.
     */
    fun deleteUserInterest(service: Service, interestId: Int): Completable {
        return JsonRequestHelper(service, "personalization/v1/user/tags/$interestId")
            .delete()
            .ignoreElement()
    }
}

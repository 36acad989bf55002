/*
 * Builds the GET request for a publication feed collection on a given service, passing the
 * caller's token, a fixed limit of 18 and the feed article fields.
 */
package com.evsanor.pressreader.android.core.net

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

class MyPublicationFeedService {

    /**
     * Without a collectionId the latest-news collection is requested. The limit does not change
     * between calls.
     */
    fun getFeed(service: Service, token: String?, collectionId : String = "latest-news"): Single<JsonElement> {
        return JsonRequestHelper(service, "v1/publications/feed/$collectionId")
          .appendQueryParameter("token", token)
          .appendQueryParameter("limit", "18")
          .appendQueryParameter("articleFields", ArticleFields.getFeedArticleFields().toString())
          .get()
    }
}

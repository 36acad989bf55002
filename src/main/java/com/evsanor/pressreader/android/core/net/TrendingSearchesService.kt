/*
 * Builds a fixed list of trending search suggestions from an embedded JSON array and returns it as
 * an RxJava Single, with no network call involved.
 */
package com.evsanor.pressreader.android.core.net

import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.catalog.Suggestion

import io.reactivex.Observable
import io.reactivex.Single

class TrendingSearchesService {
    fun getTrendingSearches(): Single<List<Suggestion>> {
        // Fixed list of trending searches, emitted as a single list
        val mockJson =
            "[{\"name\": \"Fernando Castillo\"},{\"name\": \"Andreas Pereira\"},{\t\"name\": \"Wall Street Journal\"},{\"name\": \"New York Times\"},{\"name\": \"Jodie comer\"},{\"name\": \"Donald trump\"},{\"name\": \"Poker\"}]"

        // Observable.fromArray receives the whole List as one argument, so it emits exactly one
        // item, which Single.fromObservable needs in order to succeed. The JSON is parsed as soon
        // as this method is called, not when the Single is subscribed.
        return Single.fromObservable(
            Observable.fromArray(
                JsonParser.parseString(mockJson)
                    .asJsonArray
                    .map { it.asJsonObject }
                    .map { Suggestion.TrendingItem(it) }
            )
        )
    }
}

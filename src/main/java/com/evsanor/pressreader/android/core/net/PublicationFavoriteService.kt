/*
 * Reads and changes the user's favorite publications by combining the local newspaper store with
 * server requests. A change is applied locally and announced on RxBus first, so listeners update
 * at once. setFavorite then calls the server and, if that fails, writes back the opposite state
 * and announces again. setFavoriteLocalOnly skips analytics and the server. Both cid-based methods
 * first resolve the cid to a Newspaper through getNewspaper.
 */
package com.evsanor.pressreader.android.core.net

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.events.PublicationFavoriteChanged
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PublicationFavoriteService {

    private val newspaperProvider = ServiceLocator.getInstance().newspaperProvider
    private val analyticsTracker = ServiceLocator.getInstance().analyticsTracker

    @Deprecated("Use FavoritesRepository")
    fun getFavorites(
            service: Service?,
            token: String? = null
    ): Single<List<String>> {
        return JsonRequestHelper(service, "mynewspapers/GetMyNewspapers")
                .setToken(token)
                .get()
                .map { result ->
                    if (result.isJsonArray) {
                        // Each array element must be an object with a CID field. A result that is
                        // not an array yields an empty list rather than an error.
                        result.asJsonArray.map { it.asJsonObject["CID"].asString }
                    } else {
                        emptyList()
                    }
                }
    }

    fun getNewspaper(cid: String): Single<Newspaper> {
        return Single.fromCallable {
            // When the provider has no record for the cid, a blank Newspaper holding only that cid
            // is used, so the favorite update still proceeds.
            newspaperProvider.getNewspaper(cid) ?: Newspaper().also {
                it.setCid(cid)
            }
        }
    }

    fun setFavoriteLocalOnly(service: Service?, cid: String, isFavorite: Boolean): Completable {
        return getNewspaper(cid)
                .observeOn(Schedulers.computation())
                .doOnSuccess { newspaper ->
                    newspaperProvider.updateFavorite(newspaper.cid, service, isFavorite)
                    RxBus.getDefault().postEvent(PublicationFavoriteChanged(newspaper))
                }
                .ignoreElement()
    }

    fun setFavorite(service: Service?, cid: String, isFavorite: Boolean): Completable {
        // The provider lookup runs on the subscribing thread. The later steps, including the local
        // update, run on the computation scheduler.
        return getNewspaper(cid)
                .observeOn(Schedulers.computation())
                .flatMapCompletable { setFavorite(service, it, isFavorite) }
    }

    fun setFavorite(service: Service?, newspaper: Newspaper, isFavorite: Boolean): Completable {
        // Analytics, the local update and the event all run when the Completable is subscribed.
        // The server request starts only after they finish.
        return Completable.fromCallable {
            if (isFavorite) {
                analyticsTracker.PR_Favorite_Added(newspaper)
            } else {
                analyticsTracker.PR_Favorite_Removed(newspaper)
            }
            newspaperProvider.updateFavorite(newspaper.cid, service, isFavorite)
            RxBus.getDefault().postEvent(PublicationFavoriteChanged(newspaper))
        }.andThen(
            JsonRequestHelper(service, if (isFavorite) "mynewspapers/AddByCid" else "mynewspapers/DeleteMyNewspaper")
                .appendQueryParameter("cid", newspaper.cid)
                .get()
                .ignoreElement()
                .doOnError {
                    // Revert the local change when the server request fails
                    newspaperProvider.updateFavorite(newspaper.cid, service, !isFavorite)
                    // The event is posted again so listeners see the reverted state. doOnError
                    // does not swallow the error, so the subscriber still receives it.
                    RxBus.getDefault().postEvent(PublicationFavoriteChanged(newspaper))
                })
    }
}

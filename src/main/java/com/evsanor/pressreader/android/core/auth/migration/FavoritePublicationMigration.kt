/*
 * Copies a source user's favorite publications onto a target service according to a strategy.
 * Source favorites are read from the primary service for the given user and zipped with the
 * target's current favorites. The pair is reduced to the list to copy, and each publication in it
 * is then marked as a favorite locally on the target, in parallel. The work is subscribed on the
 * computation scheduler.
 */
package com.evsanor.pressreader.android.core.auth.migration

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.PublicationFavoriteService
import com.evsanor.pressreader.android.di.ServiceLocator

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class FavoritePublicationMigration(val strategy: Strategy) : Migration {

    override fun migrate(from: String, to: Service): Completable =
        PublicationFavoriteService().getFavorites(ServiceLocator.getInstance().serviceManager.primaryService, from)
            .zipWith(PublicationFavoriteService().getFavorites(to)) { fromFavorites, toFavorites ->
                when (strategy) {
                    // Clears each existing favorite on the target before copying the source list;
                    // these unsets are awaited before the copy starts, and their errors are ignored.
                    Strategy.Overwrite -> {
                        for (favorite in toFavorites) {
                            PublicationFavoriteService().setFavorite(to, favorite, false).onErrorComplete().blockingAwait()
                        }
                        fromFavorites
                    }
                    Strategy.Merge -> fromFavorites
                    else -> emptyList()
                }
            }.flatMapCompletable { favorites ->
                Observable.fromIterable(favorites)
                    .flatMap { PublicationFavoriteService().setFavoriteLocalOnly(to, it, true).toObservable<Any>() }
                    .ignoreElements()
            }.subscribeOn(Schedulers.computation())
}

/*
 * Service extension functions for bookmarking an article into the read-later collection and for
 * deciding whether bookmarking is allowed. quickBookmarkArticle flips the article's local bookmark
 * state first and calls updateViewAction so the UI reacts at once. It then fetches the article's
 * collections from the server, writes the toggled set back and posts an ArticleBookmarkEvent. On
 * error it flips the local state again.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.events.ArticleBookmarkEvent
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.dataservice.CollectionsDataService
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID

fun Service.quickBookmarkArticle(article: Article, updateViewAction: () -> Unit): Completable {
    val collectionsDataService: CollectionsDataService = ServiceLocator.getInstance().collectionsDataService
    val readLaterCollection = Collection.READ_LATER()

    // Toggle the bookmark locally before the server round trip
    val initBookmarkId = article.bookmarkId
    // A non-empty bookmarkId or any existing collection counts as bookmarked, and both cases clear
    // the article. Only an article with no bookmarkId and no collections gets the read-later id
    // added.
    if (!initBookmarkId.isNullOrEmpty()) {
        article.collections.clear()
        article.bookmarkId = null
    } else if (article.collections.isEmpty()) {
        article.collections.add(readLaterCollection.id)
    } else {
        article.collections.clear()
        article.bookmarkId = null
    }
    updateViewAction()
    return collectionsDataService.getArticleCollections(this, article.baseLongArticleId).map {
        val editedCollections = mutableSetOf<Collection>()
        val jArticleCollections = it.asJsonObject.getAsJsonArray("collections")
        // The server's collection list overwrites the local toggle. If the article is still in any
        // collection, the edited set stays empty; otherwise it holds only read-later.
        article.parseCollections(jArticleCollections)
        if (article.hasCollections()) {
            editedCollections.clear()
        } else {
            editedCollections.add(readLaterCollection)
        }
        // blockingAwait makes the write finish, or throw into doOnError, before the local state
        // and the event below are updated.
        collectionsDataService.addToCollections(this, article, editedCollections).blockingAwait()
        // True when the write put the article into read-later.
        val negativeBId = !editedCollections.none()

        if (!negativeBId) {
            article.collections.clear()
            article.bookmarkId = null
        } else {
            article.collections.add(readLaterCollection.id)
        }
        ServiceLocator.getInstance().analyticsTracker.bookmarkChanged(article, "added")
        RxBus.getDefault().postEvent(ArticleBookmarkEvent(article))
    }.ignoreElement()
            .subscribeOn(AndroidSchedulers.mainThread()).doOnError {
                // Revert the local toggle when the request fails
                if (article.collections.isEmpty()) {
                    // The revert is decided by whether collections is empty, not by restoring
                    // initBookmarkId, so a re-added bookmark gets a fresh random id.
                    article.collections.add(readLaterCollection.id)
                    article.bookmarkId = UUID.randomUUID().toString()
                } else {
                    article.collections.clear()
                    article.bookmarkId = null
                }
            }
}

/**
 * Any one of registered user, free OEM app or SDK mode is enough to allow bookmarking.
 */
fun Service.canBookmark(): Boolean {
    return isRegisteredUser
            || ServiceLocator.getInstance().appConfiguration.oemParams.isFreeApp
            || ServiceLocator.getInstance().appConfiguration.appMode.isSdkMode
}

/*
 * Builds the bookmarks feed provider. It creates a read-later BookmarksDataProvider for the
 * primary service's user profile, with verification and page-set removal switched on. That
 * provider is wrapped in a CacheDataProvider keyed per profile, which gets a post processor
 * flagged for bookmarks.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class BookmarksDataProviderFactory {
    companion object {
        fun createProvider(): DataProvider {
            val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
            val profileId = ServiceLocator.getInstance().serviceManager.primaryService?.userProfileId
            val context = ServiceLocator.getInstance().context
            val postProcessor = OemArticlePostProcessor(context).apply {
                areBookmarks = true
            }
            return BookmarksDataProvider(
                primaryService, profileId, Collection.READ_LATER(), true, true
            ).let { CacheDataProvider(it, "collection_$profileId") }
                .apply { addArticlePostProcessor(postProcessor) }
        }
    }
}

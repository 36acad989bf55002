/*
 * Builds the online home-feed provider from the OEM parameters in the app configuration and stores
 * it in the companion's provider property. The choice runs in order: news feed API set to None
 * gives an empty provider; a home collection id gives a cached collection provider; otherwise a
 * publisher channel gives an uncached profile feed provider; otherwise a cached publication feed
 * provider. Whatever provider ends up stored, new or kept, gets a new OemArticlePostProcessor on
 * each call.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.usermodel.SimpleUserProfile
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class OnlineFeedDataProviderFactory {

    companion object {

        /**
         * Set by running createProvider when the companion first loads; later calls to
         * createProvider assign it again.
         */
        var provider = createProvider()

        fun createProvider(): DataProvider {
            val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
            val configuration = ServiceLocator.getInstance().appConfiguration

            val context = ServiceLocator.getInstance().context
            val processor = OemArticlePostProcessor(context)

            // With NewsFeedAPIMode.None and no primary service, provider keeps its previous value;
            // on the very first build (still null while the companion initializes) it gets an empty
            // provider without a service.
            if (configuration.oemParams.newsFeedApi == AppConfiguration.NewsFeedAPIMode.None) {
                if (primaryService != null || provider == null) {
                    provider = EmptyDataProvider(primaryService)
                }
            } else {
                if (configuration.oemParams.homeCollectionId.isNotEmpty()) {
                    val profileId = configuration.oemParams.publisherChannel
                    val collection = Collection.createCollection(
                        configuration.oemParams.homeCollectionId,
                        configuration.oemParams.homeCollectionName
                    )
                    val collectionProvider = CollectionDataProvider(
                        primaryService,
                        profileId,
                        collection,
                        true
                    )
                    // The cache key joins a fixed prefix with the home collection id, so id "abc"
                    // gives "collectionz_abc".
                    provider =
                        CacheDataProvider(
                            collectionProvider,
                            "collectionz_" + configuration.oemParams.homeCollectionId
                        )
                } else {
                    if (configuration.oemParams.publisherChannel.isNotEmpty()) {
                        val profile = SimpleUserProfile(
                            configuration.oemParams.publisherChannel,
                            null
                        )
                        // A publisher channel without a home collection id gets a profile feed
                        // that is not wrapped in a cache.
                        provider = ProfileFeedDataProvider(primaryService, profile, true)
                    } else {
                        val feedProvider = MyPublicationFeedDataProvider(primaryService)
                        // The key is per account, "homefeed_" plus the account number; with no
                        // primary service, Kotlin string concatenation gives "homefeed_null".
                        provider =
                            CacheDataProvider(
                                feedProvider,
                                "homefeed_" + primaryService?.accountNumber
                            )
                    }
                }
            }

            // In the None branch, a provider that was kept also gets a new processor here, so
            // calling this again adds another one to the same provider.
            provider.addArticlePostProcessor(processor)

            return provider
        }
    }


}

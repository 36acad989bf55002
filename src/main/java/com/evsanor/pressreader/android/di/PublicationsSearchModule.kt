/*
 * Declares unscoped Dagger bindings for publication search, so every injection point gets new
 * repository instances. SearchRepository combines an online repository with a local
 * PublicationsSearchRepository. A separate map entry, keyed by STRING_KEY_PUBLICATION_ISSUES,
 * supplies a variant that searches both the catalog and collections.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.publications.repository.PublicationsOnlineSearchRepository
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository
import com.evsanor.pressreader.android.publications.repository.SearchRepository
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey

@Module
class PublicationsSearchModule {

    @Provides
    fun provideSearchRepository(
        publicationsOnlineSearchRepository: PublicationsOnlineSearchRepository,
        featuredContentRepository: FeaturedContentRepository
    ): SearchRepository {
        // The local repository is built inline with only featuredContentRepository. Its search
        // flags therefore take the constructor's defaults, not the values from the
        // configuration-driven binding below.
        return SearchRepository(
            publicationsSearchRepository = publicationsOnlineSearchRepository,
            localPublicationsSearchRepository = PublicationsSearchRepository(
                featuredContentRepository = featuredContentRepository,
            )
        )
    }

    @Provides
    fun providePublicationsOnlineSearchRepository(): PublicationsOnlineSearchRepository {
        return PublicationsOnlineSearchRepository()
    }

    @Provides
    fun providePublicationsSearchRepository(
        featuredContentRepository: FeaturedContentRepository
    ): PublicationsSearchRepository {
        // Reads the catalog settings from the ServiceLocator singleton each time this is provided.
        // For example, when nonContextualSearchEnabled is true, collections are not searched but
        // the catalog still is.
        return with(ServiceLocator.getInstance().appConfiguration.catalogSettings) {
            PublicationsSearchRepository(
                searchCatalog = true,
                searchCollections = !nonContextualSearchEnabled,
                featuredContentRepository = featuredContentRepository,
            )
        }
    }

    @Provides
    @IntoMap
    @StringKey(STRING_KEY_PUBLICATION_ISSUES)
    fun providePublicationsSearchRepositoryForPublicationIssues(
        featuredContentRepository: FeaturedContentRepository
    ): PublicationsSearchRepository {
        // Unlike the plain binding, both flags are fixed to true whatever the catalog settings
        // say. This contributes to Map<String, PublicationsSearchRepository>, not to the bare
        // type.
        return PublicationsSearchRepository(
            searchCatalog = true,
            searchCollections = true,
            featuredContentRepository = featuredContentRepository
        )
    }

    companion object {
        const val STRING_KEY_PUBLICATION_ISSUES = "PublicationsIssues"
    }
}

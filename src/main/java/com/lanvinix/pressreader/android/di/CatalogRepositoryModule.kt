/*
 * Maps each catalog domain repository interface to its data-layer implementation, and the
 * co-branding configuration repository to its default implementation. Every binding is @Singleton,
 * so all consumers in one component share one instance of each repository, together with any state
 * it keeps.
 */
package com.lanvinix.pressreader.android.di

import com.lanvinix.pressreader.android.data.repository.CatalogBooksDataRepository
import com.lanvinix.pressreader.android.data.repository.CatalogFavoriteDataRepository
import com.lanvinix.pressreader.android.data.repository.CatalogFeaturedDataRepository
import com.lanvinix.pressreader.android.data.repository.CatalogFilterDataRepository
import com.lanvinix.pressreader.android.data.repository.CatalogIssuesDataRepository
import com.lanvinix.pressreader.android.data.repository.CatalogRecentlyReadDataRepository
import com.lanvinix.pressreader.android.data.repository.CatalogRootDataRepository
import com.lanvinix.pressreader.android.data.repository.IssueAccessDataRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFeaturedRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogIssuesRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogRecentlyReadRepository
import com.lanvinix.pressreader.android.domain.repository.CatalogRootRepository
import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository
import com.evsanor.pressreader.android.core.cobranding.data.CoBrandingConfigurationRepository
import com.evsanor.pressreader.android.core.cobranding.data.DefaultCoBrandingConfigurationRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class CatalogRepositoryModule {

    @Binds
    @Singleton
    internal abstract fun provideCatalogIssuesRepository(
            repository: CatalogIssuesDataRepository
    ): CatalogIssuesRepository

    @Binds
    @Singleton
    internal abstract fun provideCatalogBooksRepository(
            repository: CatalogBooksDataRepository
    ): CatalogBooksRepository

    /**
     * UseCaseModule receives the root, recently-read, filter, books, favorite and featured
     * repositories through these bindings.
     */
    @Binds
    @Singleton
    internal abstract fun provideCatalogRecentlyReadRepository(
            repository: CatalogRecentlyReadDataRepository
    ): CatalogRecentlyReadRepository

    @Binds
    @Singleton
    internal abstract fun provideFeaturedRepository(
            repository: CatalogFeaturedDataRepository
    ): CatalogFeaturedRepository

    @Binds
    @Singleton
    internal abstract fun provideCatalogFilterRepository(
            repository: CatalogFilterDataRepository
    ): CatalogFilterRepository

    @Binds
    @Singleton
    internal abstract fun provideFavoriteRepository(
            repository: CatalogFavoriteDataRepository
    ): CatalogFavoriteRepository

    @Binds
    @Singleton
    internal abstract fun provideCatalogRootRepository(
        repository: CatalogRootDataRepository
    ): CatalogRootRepository

    @Binds
    @Singleton
    internal abstract fun provideIssueAccessRepository(
        repository: IssueAccessDataRepository
    ): IssueAccessRepository

    /**
     * Because this binding is declared here, CoreDependencies must not also expose
     * CoBrandingConfigurationRepository, or Dagger reports a duplicate binding.
     */
    @Binds
    @Singleton
    internal abstract fun provideCoBrandingConfigurationRepository(
            repository: DefaultCoBrandingConfigurationRepository
    ): CoBrandingConfigurationRepository
}

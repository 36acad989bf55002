/*
 * Binds each catalog data source interface, local or remote, to its implementation class, so
 * consumers depend only on the interfaces. Because @Binds only aliases a type, Dagger must be able
 * to build each implementation class itself. Scoping differs between the bindings, so whether an
 * instance is shared depends on the method.
 */
package com.lanvinix.pressreader.android.di

import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesLocalDataSourceImpl
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesRemoteDataSource
import com.lanvinix.pressreader.android.data.dataSource.CatalogIssuesRemoteDataSourceImpl
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSourceImpl
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogLocalDataSourceImpl
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSource
import com.lanvinix.pressreader.android.data.dataSource.PublicationsCatalogRemoteDataSourceImpl
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoriteLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoriteLocalDataSourceImpl
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoritesRemoteDataSource
import com.lanvinix.pressreader.android.data.dataSource.favorite.FavoritesRemoteDataSourceImpl
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedLocalDataSource
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedLocalDataSourceImpl
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedRemoteDataSource
import com.lanvinix.pressreader.android.data.dataSource.featured.FeaturedRemoteDataSourceImpl

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class CatalogDataSourceModule {

    @Binds
    @Singleton
    internal abstract fun bindCatalogResourcesRemoteDataSource(
            dataSource: CatalogResourcesRemoteDataSourceImpl
    ): CatalogResourcesRemoteDataSource

    /**
     * Unscoped, like the bindings below. Two consumers of this interface may therefore hold
     * separate objects, so any in-memory state in one is not seen by the other.
     */
    @Binds
    internal abstract fun bindCatalogIssuesLocalDataSource(
            dataSource: CatalogIssuesLocalDataSourceImpl
    ): CatalogIssuesLocalDataSource

    @Binds
    internal abstract fun bindCatalogIssuesRemoteDataSource(
            dataSource: CatalogIssuesRemoteDataSourceImpl
    ): CatalogIssuesRemoteDataSource

    @Binds
    internal abstract fun bindFeaturedLocalDataSource(
            dataSource: FeaturedLocalDataSourceImpl
    ): FeaturedLocalDataSource

    @Binds
    internal abstract fun bindFeaturedRemoteDataSource(
            dataSource: FeaturedRemoteDataSourceImpl
    ): FeaturedRemoteDataSource

    @Binds
    internal abstract fun bindPublicationsCatalogLocalDataSource(
            dataSource: PublicationsCatalogLocalDataSourceImpl
    ): PublicationsCatalogLocalDataSource

    @Binds
    internal abstract fun bindPublicationsCatalogRemoteDataSource(
            dataSource: PublicationsCatalogRemoteDataSourceImpl
    ): PublicationsCatalogRemoteDataSource

    @Binds
    internal abstract fun bindFavoriteLocalDataSource(
            dataSource: FavoriteLocalDataSourceImpl
    ): FavoriteLocalDataSource

    @Binds
    internal abstract fun bindFavoriteRemoteDataSource(
            dataSource: FavoritesRemoteDataSourceImpl
    ): FavoritesRemoteDataSource

}

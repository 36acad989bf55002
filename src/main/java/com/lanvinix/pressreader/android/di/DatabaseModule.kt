/*
 * Creates one Room CatalogDatabase per component and exposes each of its DAOs as a singleton taken
 * from that same database.
 */
package com.lanvinix.pressreader.android.di

import android.content.Context

import androidx.room.Room

import com.lanvinix.pressreader.android.data.database.CatalogDatabase
import com.lanvinix.pressreader.android.data.database.dao.CategoryDao
import com.lanvinix.pressreader.android.data.database.dao.FavoriteDao
import com.lanvinix.pressreader.android.data.database.dao.IssueDao
import com.lanvinix.pressreader.android.data.database.dao.PublicationDao
import com.lanvinix.pressreader.android.data.database.dao.RecentlyReadDao
import com.lanvinix.pressreader.android.data.database.dao.RecommendedDao

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DatabaseModule {
    /**
     * When the schema version changes without a matching migration, fallbackToDestructiveMigration
     * makes Room drop and recreate the tables. The cached catalog data is then lost instead of the
     * open failing. "catalog-database" is the file name; changing it opens a new, empty database.
     */
    @Provides
    @Singleton
    fun provideDatabase(context: Context): CatalogDatabase =
            Room.databaseBuilder(context, CatalogDatabase::class.java, "catalog-database")
                    .fallbackToDestructiveMigration()
                    .build()

    /**
     * Every DAO comes from the single CatalogDatabase instance, so all of them read and write the
     * same tables.
     */
    @Provides
    @Singleton
    fun providePublicationDao(db: CatalogDatabase): PublicationDao = db.providePublicationDao()

    @Provides
    @Singleton
    fun provideCategoryDao(db: CatalogDatabase): CategoryDao = db.provideCategoryDao()

    @Provides
    @Singleton
    fun provideRecentlyReadDao(db: CatalogDatabase): RecentlyReadDao = db.provideRecentlyReadDao()

    @Provides
    @Singleton
    fun provideIssueDao(db: CatalogDatabase): IssueDao = db.provideIssueDao()

    @Provides
    @Singleton
    fun provideFavoriteDao(db: CatalogDatabase): FavoriteDao = db.provideFavoriteDao()

    @Provides
    @Singleton
    fun provideRecommendedDao(db: CatalogDatabase): RecommendedDao = db.provideRecommendedDao()

}

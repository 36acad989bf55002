/*
 * Declares the Room database for the catalog cache: the seven entity classes become its tables,
 * and the abstract accessors hand out one DAO per area. Room generates the concrete database class
 * and the DAO implementations at build time, so every DAO works on the same database.
 */
package com.lanvinix.pressreader.android.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.lanvinix.pressreader.android.data.database.dao.CategoryDao
import com.lanvinix.pressreader.android.data.database.dao.FavoriteDao
import com.lanvinix.pressreader.android.data.database.dao.IssueDao
import com.lanvinix.pressreader.android.data.database.dao.PublicationDao
import com.lanvinix.pressreader.android.data.database.dao.RecentlyReadDao
import com.lanvinix.pressreader.android.data.database.dao.RecommendedDao
import com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto
import com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.FavoriteLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationCategoryCrossRefLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.RecommendedLocalDto

/**
 * Any change to an entity's columns or to this entity list requires raising version. With
 * exportSchema = false, Room writes no schema file that migrations could be checked against.
 */
@Database(
    entities = [
        CatalogRootItemCategoryLocalDto::class,

        RecommendedLocalDto::class,

        PublicationItemLocalDto::class,

        FavoriteLocalDto::class,
        IssueInfoLocalDto::class,
        RecentlyReadLocalDto::class,
        PublicationCategoryCrossRefLocalDto::class
    ], version = 14, exportSchema = false
)
abstract class CatalogDatabase : RoomDatabase() {

    /**
     * Room implements each accessor, so callers get DAOs from the built database instance rather
     * than constructing them.
     */
    abstract fun provideCategoryDao(): CategoryDao
    abstract fun provideRecommendedDao(): RecommendedDao
    abstract fun providePublicationDao(): PublicationDao
    abstract fun provideFavoriteDao(): FavoriteDao
    abstract fun provideIssueDao(): IssueDao
    abstract fun provideRecentlyReadDao(): RecentlyReadDao
}

/*
 * Local storage side of the publications catalog, which delegates every save and every read to
 * three DAOs. Save methods spread the incoming lists into the DAOs' vararg inserts. Read methods
 * hand back the DAO flows unchanged. Category reads differ only in which root category types they
 * ask for.
 */
package com.lanvinix.pressreader.android.data.dataSource

import com.lanvinix.pressreader.android.data.database.dao.CategoryDao
import com.lanvinix.pressreader.android.data.database.dao.PublicationDao
import com.lanvinix.pressreader.android.data.database.dao.RecentlyReadDao
import com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto
import com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto
import com.lanvinix.pressreader.android.domain.model.RootCategoryType
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject

class PublicationsCatalogLocalDataSourceImpl @Inject constructor(
    private val publicationDao: PublicationDao,
    private val categoryDao: CategoryDao,
    private val recentlyReadDto: RecentlyReadDao
) : PublicationsCatalogLocalDataSource {
    override suspend fun savePublications(publications: List<PublicationItemLocalDto>) {
        // The spread operator turns the list into the vararg the DAO expects, so an empty list
        // becomes a call with no arguments.
        publicationDao.insert(*publications.toTypedArray())
    }

    override suspend fun savePublicationsForCategory(
        publications: List<PublicationItemLocalDto>,
        categoryIds: List<Long>
    ) {
        // Passes both lists straight through, so the DAO alone decides how publications get linked
        // to the given category ids.
        publicationDao.insertPublicationsForCategory(publications, categoryIds)
    }

    override suspend fun saveCategories(categories: List<CatalogRootItemCategoryLocalDto>) {
        categoryDao.insert(*categories.toTypedArray())
    }

    override suspend fun saveRecentlyRead(recentlyRead: List<RecentlyReadLocalDto>) {
        recentlyReadDto.insert(*recentlyRead.toTypedArray())
    }

    override fun getPublicationsForGeneralCategory(filters: GeneralCategoryApiParams): Flow<List<PublicationItemLocalDto>> {
        // A free category skips the id-based query and reads free publications, so any category
        // ids in the filters are ignored in this case.
        return if (filters.isFreeCategory()) {
            publicationDao.getFreePublications()
        } else {
            val selectedCategoriesIds = filters.getAllCategoriesIds()
            // The count comes from the same list as the ids, so the two arguments always agree;
            // for example, three selected ids send a size of 3.
            publicationDao.getPublicationsByCategoryId(
                selectedCategoriesIds,
                selectedCategoriesIds.size
            )
        }
    }

    override fun getPublicationsByCid(cids: List<String>): Flow<List<PublicationItemLocalDto>> =
        publicationDao.getPublicationsByCid(cids)

    override fun getCategories(): Flow<List<CatalogRootItemCategoryLocalDto>> =
        categoryDao.getCategoriesByType(RootCategoryType.CATEGORIES.type)

    /**
     * One query covers three root types: countries, languages and publication types.
     * getPublicationTypes asks for the last of these on its own.
     */
    override fun getCatalogFilters(): Flow<List<CatalogRootItemCategoryLocalDto>> =
        categoryDao.getCategoriesByType(
            RootCategoryType.COUNTRIES.type,
            RootCategoryType.LANGUAGES.type,
            RootCategoryType.PUBLICATION_TYPES.type,
        )

    override fun getPublicationTypes(): Flow<List<CatalogRootItemCategoryLocalDto>> =
        categoryDao.getCategoriesByType(RootCategoryType.PUBLICATION_TYPES.type)

    override fun getRecentlyRead(): Flow<List<RecentlyReadLocalDto>> =
        recentlyReadDto.getRecentlyRead()
}

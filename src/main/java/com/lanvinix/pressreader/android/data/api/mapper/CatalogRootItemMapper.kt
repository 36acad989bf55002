/*
 * Flattens catalog root groups into a single list of category entities. Each category takes the
 * root type whose type string equals its group's slug, ignoring case, and falls back to
 * PUBLICATION_TYPES when none matches. It also gets an image URL built from the remote data
 * source.
 */
package com.lanvinix.pressreader.android.data.api.mapper

import com.evsanor.pressreader.android.v3.catalog.data.model.CatalogRootItemCategoryDto
import com.evsanor.pressreader.android.v3.catalog.data.model.CatalogRootItemDto
import com.lanvinix.pressreader.android.data.dataSource.CatalogResourcesRemoteDataSource
import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.RootCategoryType
import com.evsanor.pressreader.android.utils.mapper.BaseMapper
import javax.inject.Inject

class CatalogRootItemMapper @Inject constructor(
    private val catalogResourcesRemoteDataSource: CatalogResourcesRemoteDataSource
) : BaseMapper<List<CatalogRootItemDto>, List<CatalogRootItemCategoryEntity>>() {

    override fun map(from: List<CatalogRootItemDto>): List<CatalogRootItemCategoryEntity> {
        // The output keeps input order, with groups in sequence and each group's categories in
        // their original order.
        val res = mutableListOf<CatalogRootItemCategoryEntity>()

        for (dto in from) {
            // If more than one type matches, the first one declared wins, and a slug that matches
            // none is mapped to PUBLICATION_TYPES.
            val type = RootCategoryType.values().firstOrNull {
                it.type.equals(dto.slug, ignoreCase = true)
            } ?: RootCategoryType.PUBLICATION_TYPES

            // A group with null categories adds nothing, so empty input or all-null groups give an
            // empty list.
            dto.categories?.let { categories ->
                res.addAll(categories.map {
                    CatalogRootItemCategoryEntity(
                        it.id.toLong(),
                        type,
                        it.name,
                        it.displayName,
                        it.slug,
                        it.iso,
                        it.publicationsCount,
                        it.titlePublicationCid,
                        it.isCountry,
                        it.displayNameLang,
                        getCategoryImage(it)
                    )
                })
            }
        }

        return res
    }

    private fun getCategoryImage(category: CatalogRootItemCategoryDto): String? {
        // Country categories ask the data source with their iso code, passing an empty string when
        // it is null. Other categories build base + "cat-" + id + ".jpg", so id 42 gives
        // "<base>cat-42.jpg". The base is read at mapping time, and if it is still null the image
        // is null.
        return if (category.isCountry) catalogResourcesRemoteDataSource.getCountryImageUrl(category.iso ?: "")
        else catalogResourcesRemoteDataSource.imageUrl.value?.let { "${it}$BASE_IMAGE_URI_PATTERN${category.id}${JPG_EXT}" }
    }

    companion object {
        private const val BASE_IMAGE_URI_PATTERN = "cat-"
        private const val JPG_EXT = ".jpg"
    }
}

/*
 * Converts between the stored catalog root category row and its domain entity, in both directions
 * of the shared Mapper contract. Every field is copied unchanged except the category type. Storage
 * keeps that type as plain text, while the domain uses a RootCategoryType. map resolves the text
 * back to a constant, and reverse writes the constant's type string out again.
 */
package com.lanvinix.pressreader.android.data.database.mapper

import com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto
import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.RootCategoryType
import com.evsanor.pressreader.android.utils.mapper.Mapper
import com.evsanor.pressreader.android.utils.model.TypeEnum

import javax.inject.Inject

class CatalogRootItemCategoryLocalDtoMapper @Inject constructor() :
        Mapper<CatalogRootItemCategoryLocalDto, CatalogRootItemCategoryEntity>() {

    override fun map(from: CatalogRootItemCategoryLocalDto): CatalogRootItemCategoryEntity {
        return CatalogRootItemCategoryEntity(
                id = from.id,
                name = from.name,
                displayName = from.displayName,
                slug = from.slug,
                iso = from.iso,
                publicationsCount = from.publicationsCount,
                titlePublicationCid = from.titlePublicationCid,
                isCountry = from.isCountry,
                displayNameLang = from.displayNameLang,
                imageUrl = from.imageUrl,
                rootCategoryType = RootCategoryType.values().firstOrNull {
                    // Only constants that implement TypeEnum can match, and the comparison ignores
                    // case, so stored text differing from a constant's type only in letter case
                    // still matches. A categoryType that matches no constant falls back to
                    // CATEGORIES.
                    it is TypeEnum && it.type.equals(from.categoryType, ignoreCase = true)
                } ?: RootCategoryType.CATEGORIES
        )
    }

    /**
     * This writes out the enum's type string rather than the text originally read. A row whose
     * stored type matched nothing is therefore saved afterwards as CATEGORIES' type string.
     */
    override fun reverse(to: CatalogRootItemCategoryEntity): CatalogRootItemCategoryLocalDto {
        return CatalogRootItemCategoryLocalDto(
                id = to.id,
                name = to.name,
                displayName = to.displayName,
                slug = to.slug,
                iso = to.iso,
                publicationsCount = to.publicationsCount,
                titlePublicationCid = to.titlePublicationCid,
                isCountry = to.isCountry,
                displayNameLang = to.displayNameLang,
                imageUrl = to.imageUrl,
                categoryType = to.rootCategoryType.type
        )
    }
}

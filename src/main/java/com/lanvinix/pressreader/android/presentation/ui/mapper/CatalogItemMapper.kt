/*
 * Turns one catalog domain entity into a UI list item by handing it to one of three injected
 * mappers, chosen by the entity's runtime type.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper

import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.publication.BookEntity
import com.lanvinix.pressreader.android.domain.model.publication.CatalogEntity
import com.lanvinix.pressreader.android.domain.model.publication.PublicationEntity
import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.BookItemMapper
import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.PublicationButtonItemMapper
import com.lanvinix.pressreader.android.presentation.ui.mapper.publication.PublicationItemMapper
import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class CatalogItemMapper @Inject constructor(
    private val publicationButtonMapper: PublicationButtonItemMapper,
    private val publicationItemMapper: PublicationItemMapper,
    private val bookItemMapper: BookItemMapper,
) : BaseMapper<CatalogEntity, CatalogListItem>() {

    /**
     * Branches are checked top to bottom, so an entity matching more than one type goes to the
     * first match. Any CatalogEntity that is not a root category, publication or book throws
     * NotImplementedError, so a new entity type needs its own branch here.
     */
    override fun map(from: CatalogEntity): CatalogListItem = when(from) {
        is CatalogRootItemCategoryEntity -> publicationButtonMapper.map(from)
        is PublicationEntity -> publicationItemMapper.map(from)
        is BookEntity -> bookItemMapper.map(from)
        else -> throw NotImplementedError()
    }
}

/*
 * Converts a domain book entity into a BookItem for display, copying name, author and image URL
 * unchanged and converting the id with toLong.
 */
package com.lanvinix.pressreader.android.presentation.ui.mapper.publication

import com.lanvinix.pressreader.android.domain.model.publication.BookEntity
import com.lanvinix.pressreader.android.presentation.ui.model.publications.BookItem
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class BookItemMapper @Inject constructor() : BaseMapper<BookEntity, BookItem>() {

    override fun map(from: BookEntity): BookItem {
        return BookItem(
            id = from.id.toLong(),
            name = from.name,
            author = from.author,
            imageUrl = from.imageUrl
        )
    }
}

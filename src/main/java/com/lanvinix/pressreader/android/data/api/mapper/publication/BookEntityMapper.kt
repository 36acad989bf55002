/*
 * Maps a catalog Book to a BookEntity, copying id, title and author; imageUrl is built only when
 * the cover and its image id are both present, and is null otherwise.
 */
package com.lanvinix.pressreader.android.data.api.mapper.publication

import com.lanvinix.pressreader.android.domain.model.publication.BookEntity
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.pressreader.android.utils.mapper.BaseMapper

import javax.inject.Inject

class BookEntityMapper @Inject constructor(): BaseMapper<Book, BookEntity>() {

    override fun map(from: Book): BookEntity {
        return BookEntity(
            id = from.id,
            name = from.title,
            author = from.authorName,
            imageUrl = from.cover?.imageId?.let(::getImageUrl)

        )
    }

    /**
     * Appends the id directly to the SmartFlowConfig download URL, with no separator added.
     */
    private fun getImageUrl(imageId: String): String{
        return SmartFlowConfig.getInstance().value?.downloadUrl + imageId
    }

}

/*
 * Round-trips featured hotspot items through Gson: writtenAndRead wraps a list in
 * FeaturedHotSpotPublicationsDto, serialises it and parses it back, so each item's subtype and
 * fields must survive the trip.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentDto
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The catalog/v1/featured/hotspot answer's items written by Gson (through FeaturedContentTypeAdapter) and read back.
 */
class FeaturedContentTypeAdapterTest {
    private val gson = Gson()

    private fun writtenAndRead(items: List<FeaturedContentDto>): List<FeaturedContentDto> =
        gson.fromJson(gson.toJson(FeaturedHotSpotPublicationsDto(items, null)), FeaturedHotSpotPublicationsDto::class.java).items!!

    @Test
    fun publicationAndDocumentReadBackAsWritten() {
        val publication = FeaturedPublicationDto(
            id = 7, cid = "9d61", type = null, displayName = "Daily Star", displayNameLang = null, slug = null,
            language = "en", isSupplement = false, isFree = false, isSmart = null, mastheads = null, rank = 1,
            latestIssue = null, categories = listOf(3), countries = listOf("gb")
        )
        val document = FeaturedDocumentDto(
            id = "d-5", title = "Annual report", language = "en", readingDirection = null, ownerId = 3,
            thumbnail = null, formats = null
        )
        val items = listOf(FeaturedContentDto.Publication("1", publication), FeaturedContentDto.Document("2", document))

        // assertEquals compares the lists element by element, so each item must come back as the
        // same subtype with an equal value.
        assertEquals(items, writtenAndRead(items))
    }

    @Test
    fun emptyItemReadsBackAsEmpty() {
        val read = writtenAndRead(listOf(FeaturedContentDto.Empty()))

        assertEquals(1, read.size)
        // An Empty item carries nothing else to compare, so only the count and the subtype are
        // checked.
        assertTrue(read[0] is FeaturedContentDto.Empty)
    }
}

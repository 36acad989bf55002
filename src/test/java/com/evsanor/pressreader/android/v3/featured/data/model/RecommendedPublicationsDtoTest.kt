/*
 * Parses a two-item featured JSON answer with Gson into RecommendedPublicationsDto and maps each
 * item's data with toEntity. It checks the cids in order, then the first item's latest issue date
 * and first-page size, and finally that an item without a latestIssue key maps to an entity with
 * none.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar
import java.util.TimeZone

/**
 * The catalog/v1/featured answer as FeaturedContentServices reads it, mapped to entities the way
 * DefaultFeaturedContentRepository does (items -> data.toEntity()).
 */
class RecommendedPublicationsDtoTest {

    /**
     * The first item carries a full latestIssue, while the second has only ids and a name, so Gson
     * leaves its other fields null.
     */
    private val json = """
        {"items":[
          {"type":"Publication","id":"1","data":{"id":7,"cid":"9d61","displayName":"Daily Star","isFree":false,
             "latestIssue":{"issueDate":"2026-12-11T00:00:00Z","firstPage":{"width":1200,"height":1600}}}},
          {"type":"Publication","id":"2","data":{"id":8,"cid":"4c22","displayName":"Weekly"}}
        ],"meta":null}
    """.trimIndent()

    @Test
    fun itemsMapToPublicationsWithTheirLatestIssue() {
        val dto = Gson().fromJson(json, RecommendedPublicationsDto::class.java)
        // The !! fails the test at once if items did not parse.
        val publications = dto.items!!.map { it.data.toEntity() }

        assertEquals(listOf("9d61", "4c22"), publications.map { it.cid })
        val latest = publications[0].latestIssue!!
        // The day is read in UTC to match the Z-suffixed timestamp; in a zone west of UTC the
        // local day would be the previous one.
        val day = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { time = latest.issueDate!! }
        assertEquals(11, day.get(Calendar.DAY_OF_MONTH))
        assertEquals(1200, latest.firstPage!!.width)
        assertEquals(1600, latest.firstPage!!.height)
        // no latestIssue key: the entity has none either
        assertNull(publications[1].latestIssue)
    }
}

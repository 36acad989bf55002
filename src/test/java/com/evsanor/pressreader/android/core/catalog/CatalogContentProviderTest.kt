/*
 * Queries the catalog content provider through the application's ContentResolver after ReaderStart
 * sets up a registered service with a local catalog. Each row becomes "first column, space, second
 * column". The paths cover every newspaper, one newspaper by id, a newspaper's countries, a
 * country's newspapers, and the languages.
 */
package com.evsanor.pressreader.android.core.catalog

import android.net.Uri
import com.alletia.ReaderStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.alletia.ShadowXml

/** The catalog provider (manifest authority com.alletia.catalogprovider) answers from the catalog the stand-in's get-titles loaded. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class CatalogContentProviderTest {
    private fun query(path: String): List<String> {
        val uri = Uri.parse("content://com.alletia.catalogprovider/$path")
        // !! fails the test on a null cursor, and use closes the cursor; starting before the first
        // row, each moveToNext steps onto the row read for that index.
        RuntimeEnvironment.getApplication().contentResolver.query(uri, null, null, null, null)!!.use { c ->
            return List(c.count) { c.moveToNext(); c.getString(0) + " " + c.getString(1) }
        }
    }

    @Test
    fun queriesAnswerThePrimaryServicesCatalog() {
        ReaderStart.registeredWithLocalCatalog()
        // Results with several rows are sorted before comparing, so the test does not depend on
        // the provider's row order.
        assertEquals(listOf("1001 The Morning Ledger", "2002 Le Quotidien du Soir"), query("newspapers").sorted())
        assertEquals(listOf("2002 Le Quotidien du Soir"), query("newspapers/2002"))
        // Title 2002 yields one country row, "fr France".
        assertEquals(listOf("fr France"), query("newspaper/countries/2002"))
        assertEquals(listOf("1001 The Morning Ledger"), query("country/newspapers/gb"))
        assertEquals(listOf("en English", "fr French"), query("languages").sorted())
    }
}

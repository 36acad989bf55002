/*
 * Feeds CatalogRootFilterMapper a shuffled list of root categories and checks the order, the
 * top-level flags and the country items of the filters it returns. The mapper gets real resources
 * from Robolectric's application.
 */
package com.lanvinix.pressreader.android.data.api.mapper.filter

import com.evsanor.pressreader.android.core.ResourcesManager
import com.lanvinix.pressreader.android.domain.model.CatalogRootItemCategoryEntity
import com.lanvinix.pressreader.android.domain.model.RootCategoryType
import com.lanvinix.pressreader.android.domain.model.filter.CatalogFilterType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The catalog root (as the stand-in's navigation groups give it) becomes the Compose catalog's
 * filter bar: magazines, then newspapers as top-level filters, then the countries as one group
 * sorted by name.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogRootFilterMapperTest {

    @Test
    fun rootCategoriesGroupIntoTheFilterBar() {
        val mapper = CatalogRootFilterMapper(ResourcesManager(RuntimeEnvironment.getApplication()))

        // The input is out of order in every way the assertions check: countries first, newspapers
        // before magazines, France before Canada.
        val filters = mapper.map(
            listOf(
                CatalogRootItemCategoryEntity(3, RootCategoryType.COUNTRIES, displayName = "France", iso = "fr"),
                CatalogRootItemCategoryEntity(1, RootCategoryType.PUBLICATION_TYPES, displayName = "Newspapers", slug = "newspapers"),
                CatalogRootItemCategoryEntity(4, RootCategoryType.COUNTRIES, displayName = "Canada", iso = "ca"),
                CatalogRootItemCategoryEntity(2, RootCategoryType.PUBLICATION_TYPES, displayName = "Magazines", slug = "magazines"),
            )
        )

        // Magazines and Newspapers carry their category id as a string, so ids 2 and 1 become "2"
        // and "1". Both countries fold into a single Countries filter.
        assertEquals(
            listOf(CatalogFilterType.Magazines("2"), CatalogFilterType.Newspapers("1"), CatalogFilterType.Countries),
            filters.map { it.type }
        )
        // Only the Countries filter is not top level.
        assertEquals(listOf(true, true, false), filters.map { it.isTopLevel })
        // Its items are sorted by display name, so Canada (id 4) comes before France (id 3)
        // despite the input order.
        assertEquals(listOf("Canada", "France"), filters[2].items!!.map { it.displayName })
    }
}

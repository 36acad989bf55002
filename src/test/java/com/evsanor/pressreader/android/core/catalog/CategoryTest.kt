/*
 * Builds a category from only id and name. It checks that display name and slug both fall back to
 * the name unchanged, and that order falls back to 0.
 */
package com.evsanor.pressreader.android.core.catalog

import org.junit.Assert.assertEquals
import org.junit.Test
import org.xml.sax.helpers.AttributesImpl

/**
 * A catalog category read from its XML attributes, the optional ones left out.
 */
class CategoryTest {

    @Test
    fun categoryWithoutOptionalAttributesTakesTheirDefaults() {
        val attributes = AttributesImpl().apply {
            addAttribute("", "id", "id", "CDATA", "12")
            addAttribute("", "name", "name", "CDATA", "Business")
        }

        val category = Category.create(1L, attributes)

        assertEquals("Business", category.displayName)
        assertEquals("Business", category.slug)
        assertEquals(0, category.order)
    }
}

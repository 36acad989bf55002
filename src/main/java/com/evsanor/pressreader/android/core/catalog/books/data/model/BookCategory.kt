/*
 * Holds a book category, possibly with a parent category, as a Gson-mapped Serializable value
 * whose toString writes the fields dot-separated; a private companion parser reads that five-part
 * form back.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Represent book category entity
 */
data class BookCategory(
        @SerializedName("id")
        val id: Int? = null,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("slug")
        val slug: String? = null,

        @SerializedName("count")
        val count: Int? = null,

        @SerializedName("parent")
        val parent: BookCategory? = null
) : Serializable {
    companion object {
        /**
         * Recursion stops when a part has no dots: for "3.Fiction.fiction.12.null" the last part
         * "null" yields an empty BookCategory as parent, not null, and toIntOrNull turns a
         * non-numeric id or count into null.
         */
        private fun createFromString(value: String): BookCategory {
            // Expects exactly "id.name.slug.count.parent"; anything else yields an empty category
            val items: List<String> = value.split('.')
            return if (items.size == 5)
                BookCategory(
                        id = items[0].toIntOrNull(),
                        name = items[1], slug = items[2],
                        count = items[3].toIntOrNull(),
                        parent = createFromString(items[4])
                )
            else
                BookCategory()
        }
    }

    /**
     * A null field or missing parent prints as the text "null".
     */
    override fun toString(): String {
        // Dot-separated form: "id.name.slug.count.parent"
        return "${id}.${name}.${slug}.${count}.${parent?.toString()}"
    }
}

/*
 * Holds one Gson-mapped contributor of a book; isAuthor checks its role codes for ROLE_AUTHOR.
 */
package com.evsanor.pressreader.android.core.catalog.books.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Represent book product with current contributor
 */
data class BookContributor(
        @SerializedName("id")
        val id: Int,

        @SerializedName("name")
        val name: String? = null,

        @SerializedName("type")
        val type: String? = null,

        @SerializedName("roles")
        val roles: List<String>? = null
) : Serializable {
    /**
     * Compares with == true so that a null roles list counts as not an author.
     */
    val isAuthor get() = roles?.contains(ROLE_AUTHOR) == true

    companion object {
        const val ROLE_AUTHOR = "A01"
    }
}

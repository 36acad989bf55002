/*
 * Models featured content as one of three shapes: a publication with its latest issue, a document
 * with a thumbnail and per-format page layouts, or an empty result. Each case nests its parts as
 * immutable data classes, so equality, copy and toString are generated.
 */
package com.evsanor.pressreader.android.publications.featured.data.model

import java.util.Date

/**
 * Sealed, so a `when` over it can be exhaustive with just Publication, Document and Empty; a new
 * case breaks every exhaustive `when` that lacks an else.
 */
sealed interface FeaturedContentEntity {
    /**
     * Every field is nullable, so readers need fallbacks for any missing value.
     */
    data class Publication(
        val id: Int?,
        val cid: String?,
        val type: String?,
        val displayName: String?,
        val displayNameLang: String?,
        val slug: String?,
        val language: String?,
        val isSupplement: Boolean?,
        val isFree: Boolean?,
        val isSmart: Boolean?,
        val rank: Int?,
        val latestIssue: LatestIssue?,
        val categories: List<Int>?,
        val countries: List<String>?
    ) : FeaturedContentEntity {

        data class LatestIssue(
            val issueDate: Date?,
            val firstPage: Page?
        ) {
            data class Page(
                val width: Int?,
                val height: Int?
            )
        }
    }

    data class Document(
        val id: Any,
        val title: String,
        val language: String? = null,
        val readingDirection: String?,
        val ownerId: Int? = null,
        val thumbnail: Thumbnail? = null,
        val formats: List<Format>? = null
    ) : FeaturedContentEntity {
        data class Thumbnail(
            val width: Int?,
            val height: Int?,
            val imageId: String?
        )

        data class Format(
            val contentType: String?,
            val contentId: String?,
            val contentLength: Int?,
            val pages: List<Page>?
        ) {
            /**
             * Page number and size are required here, while imageId and elements may be null.
             */
            data class Page(
                val pageNumber: Int,
                val width: Int,
                val height: Int,
                val imageId: String?,
                val elements: List<Element>?
            )

            data class Element(
                val url: String,
                val type: String,
                val areas: List<Area>
            )

            data class Area(
                val x: Double,
                val y: Double,
                val width: Double,
                val height: Double
            )
        }
    }

    /**
     * A single instance for no featured content, matched without properties.
     */
    data object Empty : FeaturedContentEntity
}

/*
 * Models each kind of publication category as a Parcelable sealed hierarchy, so a chosen category
 * can be passed between Android components. Most variants carry the filter or API params used to
 * load them. The helper methods on the base class act only on GeneralCategory and do nothing or
 * return null for every other variant.
 */
package com.lanvinix.pressreader.android.domain.model.publication

import android.os.Parcelable
import com.lanvinix.pressreader.android.domain.model.params.BooksCategoryApiParams
import com.lanvinix.pressreader.android.domain.model.params.GeneralCategoryApiParams

@kotlinx.parcelize.Parcelize
sealed class PublicationCategoryType : Parcelable {

    fun addCategory(category: Long) {
        when (this) {
            is GeneralCategory -> {
                // Replaces the set rather than mutating it, so the filters object this category
                // holds sees the change: a null set becomes just the new id, and a duplicate
                // leaves the set unchanged, e.g. {3, 5} plus 5 stays {3, 5}.
                filters.categories = buildSet {
                    filters.categories?.let { addAll(it) }
                    add(category)
                }
            }

            else -> {}
        }
    }

    fun getCategoryPath(): String? {
        // Only GeneralCategory yields a path, taken from its filters' has value.
        return when (this) {
            is GeneralCategory -> filters.has
            else -> null
        }
    }

    fun getCategoryIds(): List<String>? {
        // Ids are turned into strings, e.g. 42 becomes "42".
        return when (this) {
            is GeneralCategory -> filters.getCategoriesIds().map { it.toString() }
            else -> null
        }
    }

    @kotlinx.parcelize.Parcelize
    data class GeneralCategory(
        val id: Long = 0,
        val slug: String? = null,
        val filters: GeneralCategoryApiParams = GeneralCategoryApiParams()
    ) : PublicationCategoryType()

    @kotlinx.parcelize.Parcelize
    data object CategoryButtons : PublicationCategoryType()

    @kotlinx.parcelize.Parcelize
    data object FeaturedCategory : PublicationCategoryType()

    @kotlinx.parcelize.Parcelize
    data class FavoriteCategory(
        val filters: GeneralCategoryApiParams = GeneralCategoryApiParams()
    ) : PublicationCategoryType()

    @kotlinx.parcelize.Parcelize
    data class RecentlyReadCategory(
        val filters: GeneralCategoryApiParams = GeneralCategoryApiParams()
    ) : PublicationCategoryType()

    @kotlinx.parcelize.Parcelize
    data class RecommendedCategory(
        val filters: GeneralCategoryApiParams = GeneralCategoryApiParams()
    ) : PublicationCategoryType()

    @kotlinx.parcelize.Parcelize
    class BooksCategory(
        val apiParams: BooksCategoryApiParams = BooksCategoryApiParams()
    ) : PublicationCategoryType() {
        companion object {
            /**
             * The type is required, while the category id and language are optional.
             */
            fun from(type: BooksCategoryApiParams.Type, categoryId: Int? = null, language: String? = null): BooksCategory =
                BooksCategory(BooksCategoryApiParams(type = type, categoryId = categoryId, language = language))

            fun featured(): BooksCategory = from(BooksCategoryApiParams.Type.FEATURED)

            fun newReleases(): BooksCategory = from(BooksCategoryApiParams.Type.NEWS_RELEASES)

            fun justAdded(): BooksCategory = from(BooksCategoryApiParams.Type.JUST_ADDED)
        }
    }
}

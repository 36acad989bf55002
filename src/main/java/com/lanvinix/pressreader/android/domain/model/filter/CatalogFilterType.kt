/*
 * Closed set of catalog filter kinds, so a when over them can be exhaustive. Newspapers and
 * Magazines carry an id, Country carries an ISO code, image URL and category id, and the rest are
 * singletons.
 */
package com.lanvinix.pressreader.android.domain.model.filter

sealed interface CatalogFilterType {

    data object Free : CatalogFilterType

    data object Categories : CatalogFilterType

    data class Newspapers(val id: String) : CatalogFilterType

    data class Magazines(val id: String) : CatalogFilterType

    data object Books : CatalogFilterType

    data object Genres : CatalogFilterType

    data object Countries : CatalogFilterType

    data class Country(val countryIso: String, val imageUrl: String, val categoryId: String) :
        CatalogFilterType

    data object Languages : CatalogFilterType

}

/*
 * Bundles one catalogue search: its filter, newspapers wrapped in a Resource, and facet lists.
 * Countries, categories and languages default to empty lists, while regions and customCategories
 * default to null.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.catalog.Category
import com.evsanor.pressreader.android.core.catalog.Country
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

data class PublicationsSearchResult(
    val filter: NewspaperFilter,
    val newspapers: Resource<List<Newspaper>>,
    val countries: List<Country> = emptyList(),
    val categories: List<Category> = emptyList(),
    val languages: List<Language> = emptyList(),
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null
)

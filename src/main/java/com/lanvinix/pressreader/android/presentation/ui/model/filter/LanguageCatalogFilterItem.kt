package com.lanvinix.pressreader.android.presentation.ui.model.filter

/**
 * Represents a language-based category filter item in the catalog.
 *
 * This subclass of [CatalogFilterItem] adds a language code.
 *
 * @param id Unique identifier for the filter item.
 * @param displayName Human-readable name to show in the UI.
 * @param publicationsCount Number of publications available for this language filter.
 * @param imageUrl Optional image URL used to visually represent the language.
 * @param languageCode Language code used to filter publications.
 */
class LanguageCatalogFilterItem(
    override val id: Long,
    override val displayName: String,
    override val publicationsCount: Int,
    override val imageUrl: String?,
    val languageCode: String
) : CatalogFilterItem(id, displayName, publicationsCount, imageUrl)

/*
 * String keys for the catalog data layer: slugs for top newspapers and magazines, and names for
 * countries, languages and publication types.
 */
package com.lanvinix.pressreader.android.data.utils

// Top Newspapers
const val TOP_NEWSPAPERS_SLUG = "newspapers"

// Top Magazines
const val TOP_MAGAZINES_SLUG = "magazines"

const val COUNTRIES = "countries"
const val LANGUAGES = "languages"
const val PUBLICATION_TYPES = "publicationTypes"

const val BASE_CATALOG_CONTENT = "BaseContentCatalog"

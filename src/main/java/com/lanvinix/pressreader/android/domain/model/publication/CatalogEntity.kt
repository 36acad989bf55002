/*
 * Declares an empty marker type that catalog entries, such as books, implement.
 */
package com.lanvinix.pressreader.android.domain.model.publication

interface CatalogEntity

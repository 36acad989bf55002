/*
 * Contract for catalog list entries, each exposing a Long itemId.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.base

interface CatalogListItem {
    val itemId: Long
}

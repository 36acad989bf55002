/*
 * Holds the top-level list of catalog items.
 */
package com.evsanor.pressreader.android.v3.catalog.domain.model

data class CatalogRootEntity(val items: List<CatalogRootItemEntity>)

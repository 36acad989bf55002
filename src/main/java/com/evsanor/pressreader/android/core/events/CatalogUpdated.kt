/*
 * Event pairing a Catalog with its Newspaper list, shaped like CatalogReady but a distinct type.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.core.catalog.Newspaper

class CatalogUpdated(val catalog: Catalog, val items: List<Newspaper>)

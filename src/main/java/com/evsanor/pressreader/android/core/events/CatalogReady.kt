/*
 * Event pairing a Catalog with its Newspaper list, with reference equality, not value equality.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.catalog.Catalog
import com.evsanor.pressreader.android.core.catalog.Newspaper

class CatalogReady(val catalog: Catalog, val items: List<Newspaper>)

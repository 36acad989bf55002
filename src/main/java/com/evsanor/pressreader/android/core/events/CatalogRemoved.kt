/*
 * Event holding a single Catalog, with reference equality only.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.catalog.Catalog

class CatalogRemoved(val catalog: Catalog)

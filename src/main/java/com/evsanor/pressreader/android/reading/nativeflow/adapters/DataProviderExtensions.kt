/*
 * Returns the collection of a CollectionDataProvider, looking through one CacheDataProvider
 * wrapper; any other provider gives null.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

fun DataProvider.getCollectionIfExists(): Collection? {
    val dataProvider: DataProvider = if (this is CacheDataProvider<*>) getInnerProvider() else this
    return if (dataProvider is CollectionDataProvider) dataProvider.collection else null
}

/*
 * Collection data provider for bookmarks that turns off the end-of-stream marker and can tell
 * whether it wraps the all-items collection.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class BookmarksDataProvider @JvmOverloads constructor(
    service: Service?,
    mProfileId: String?,
    collection: Collection?,
    mEnableVerification: Boolean = false,
    mRemovePageSets: Boolean = false,
) : CollectionDataProvider(service, mProfileId, collection, mEnableVerification, mRemovePageSets) {

    /**
     * True only when the collection is non-null and its id equals "all"; a null collection gives
     * false.
     */
    fun isAllCollection(): Boolean {
        return collection?.id == "all"
    }

    override val needEndOfStream = false
}

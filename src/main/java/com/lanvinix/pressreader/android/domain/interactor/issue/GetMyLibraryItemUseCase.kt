/*
 * Looks up a MyLibrary item by cid and optional date in a catalog taken from the service locator
 * instead of being injected, and returns the item or null.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.di.ServiceLocator
import java.util.Date
import javax.inject.Inject

/**
 * Gets a MyLibrary item by cid and date (optional).
 */
class GetMyLibraryItemUseCase @Inject constructor() {

    /**
     * The catalog is resolved lazily on the first invoke, so the locator is not touched when the
     * use case is constructed.
     */
    private val libraryCatalog: MyLibraryCatalog by lazy {
        ServiceLocator.getInstance().myLibraryCatalog
    }

    operator fun invoke(params: Params): MyLibraryItem? = libraryCatalog.findItem(params.cid, params.date)

    data class Params(
        val cid: String,
        val date: Date? = null
    )
}

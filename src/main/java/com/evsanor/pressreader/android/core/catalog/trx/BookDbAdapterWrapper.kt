package com.evsanor.pressreader.android.core.catalog.trx

import com.evsanor.pressreader.android.di.ServiceLocator

/**
 * BookDbAdapter on the app's database, for callers outside dependency injection.
 */
object BookDbAdapterWrapper {
    @JvmStatic
    fun deleteBook(cid: String) {
        // A new adapter is created per call; it holds nothing but the database helper.
        BookDbAdapter(ServiceLocator.getInstance().databaseHelper).deleteBook(cid)
    }
}

/*
 * Looks up the library catalog from the service locator singleton on every call instead of keeping
 * a reference to it.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.di.ServiceLocator

internal object MyLibraryCatalogProvider : Function0<MyLibraryCatalog> {
    override operator fun invoke(): MyLibraryCatalog = ServiceLocator.getInstance().myLibraryCatalog
}

/*
 * Predicate that accepts a resource URL update only when its service name matches the book catalog
 * service.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.events.ResourceUrlUpdated
import com.evsanor.pressreader.android.core.resources.ResourceUrl

object BookCatalogUpdateFilter16 : (ResourceUrlUpdated) -> Boolean {

    override fun invoke(it: ResourceUrlUpdated): Boolean {
        return it.serviceName == ResourceUrl.BOOK_CATALOG_SERVICE.service
    }
}

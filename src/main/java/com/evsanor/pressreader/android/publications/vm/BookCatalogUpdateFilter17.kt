/*
 * Filter on resource URL updates: true only for the book catalog service's name, false for every
 * other service.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.events.ResourceUrlUpdated
import com.evsanor.pressreader.android.core.resources.ResourceUrl

object BookCatalogUpdateFilter17 : (ResourceUrlUpdated) -> Boolean {

    override fun invoke(it: ResourceUrlUpdated): Boolean {

        return it.serviceName == ResourceUrl.BOOK_CATALOG_SERVICE.service
    }
}

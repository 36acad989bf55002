/*
 * Maps one page record of a document format into the reader's Page model. Number, name and section
 * all come from the page number, and the bounds are the page's width and height at the origin.
 */
package com.evsanor.pressreader.android.core.mylibrary.document

import com.evsanor.pressreader.android.core.layout.LayoutRect
import com.evsanor.pressreader.android.core.layout.Link
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity

class DocumentPage(val data: FeaturedContentEntity.Document.Format.Page) : Page() {
    init {
        mNumber = data.pageNumber
        mName = mNumber.toString()
        mSection = mNumber.toString()
        mZoomScales = intArrayOf(50, 50)
        mRect = LayoutRect(0, 0, data.width, data.height)
        // Only elements typed "Hyperlink" become links, and their float areas are truncated to
        // ints (x = 10.9 gives 10). mLinks stays null when the page has no element list.
        mLinks = data.elements
                ?.filter { it.type == "Hyperlink" }
                ?.map { Link(it.type, it.url, it.areas.map { LayoutRect(it.x.toInt(), it.y.toInt(), it.width.toInt(), it.height.toInt()) }) }
                ?.toList()
    }
}

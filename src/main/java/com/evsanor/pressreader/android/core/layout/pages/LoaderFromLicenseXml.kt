/*
 * Hooks SAX listeners onto the given pages element so that each child Page element becomes a Page
 * built from its attributes. The collected list is saved through PageDbAdapter when the pages
 * element ends. Results exist only after the parse has run, and before the first Page getCount
 * returns 0 and getPages returns null.
 */
package com.evsanor.pressreader.android.core.layout.pages

import android.sax.Element
import com.evsanor.pressreader.android.core.layout.IssueLayout
import com.evsanor.pressreader.android.core.layout.LayoutRect
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.layout.pages.trx.PageDbAdapter

/**
 * Loads pages and their metadata from license.xml files
 */
class LoaderFromLicenseXml(
    issueLayout: IssueLayout?,
    uri: String?,
    pages: Element
) {

    /**
     * Stays null until the first Page element is seen.
     */
    private var pageList: MutableList<Page>? = null

    init {

        pages.setEndElementListener {
            // No save happens when no Page element appeared.
            if (pageList != null) {
                PageDbAdapter.insert(pageList!!)
            }
        }

        pages.getChild(uri, "Page").setStartElementListener { attributes ->
            if (pageList == null) {
                pageList = ArrayList()
            }
            val page = Page().apply {
                mIssueLayout = issueLayout
                val pageNumber = attributes.getValue("PageNumber")
                mNumber = Integer.parseInt(pageNumber)
                mName = attributes.getValue("PageName")
                mSection = attributes.getValue("Section")
                mRect = LayoutRect.create("0 0 " + attributes.getValue("W") + " " + attributes.getValue("H"))
                // ZoomScales such as "100,200" becomes [100, 200]; a missing attribute or a
                // non-integer entry throws and stops the parse.
                val scales = attributes.getValue("ZoomScales").split(",").toTypedArray()
                mZoomScales = IntArray(scales.size)
                for (i in scales.indices) {
                    mZoomScales[i] = Integer
                        .parseInt(scales[i])
                }
            }

            pageList?.add(page)
        }

    }

    fun getCount(): Int {
        return if (pageList == null) 0 else pageList!!.size
    }

    fun getPages(): List<Page>? {
        return pageList
    }

}

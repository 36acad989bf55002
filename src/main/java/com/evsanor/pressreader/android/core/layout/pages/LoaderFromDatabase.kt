/*
 * Rebuilds an issue's pages from rows that PageDbAdapter returns for its library item, making one
 * Page per cursor row in cursor order. A null layout or a null cursor gives an empty list.
 */
package com.evsanor.pressreader.android.core.layout.pages

import com.evsanor.pressreader.android.core.layout.IssueLayout
import com.evsanor.pressreader.android.core.layout.LayoutRect
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.layout.pages.trx.PageDbAdapter

class LoaderFromDatabase(private val issueLayout: IssueLayout?) {

    fun getPages(): List<Page> {
        val pages = ArrayList<Page>()

        if (issueLayout == null) {
            return pages
        }

        val cursor = PageDbAdapter.getPages(issueLayout.myLibraryItem) ?: return pages

        // use closes the cursor both when the loop ends and when it throws.
        cursor.use {
            // Get the indexes of the columns we need
            val indexPageNumber = cursor.getColumnIndex("page_number")
            val indexPageName = cursor.getColumnIndex("page_name")
            val indexPageSection = cursor.getColumnIndex("section_name")
            val indexPageWidth = cursor.getColumnIndex("width")
            val indexPageHeight = cursor.getColumnIndex("height")
            val indexPageZoomScales = cursor.getColumnIndex("zoom_scales")


            // Build a page from each row
            while (cursor.moveToNext()) {
                val page = Page()
                // Each page keeps a reference back to the layout it was loaded for.
                page.mIssueLayout = issueLayout
                page.mNumber = cursor.getInt(indexPageNumber)
                page.mName = cursor.getString(indexPageName)
                page.mSection = cursor.getString(indexPageSection)
                // The page rect is always anchored at the origin and is built from text such as "0
                // 0 800 1200".
                page.mRect = LayoutRect.create(
                    "0 0 " + cursor.getInt(indexPageWidth) + " " + cursor
                        .getInt(indexPageHeight)
                )
                // Zoom scales are stored comma-separated, so "100,200" becomes [100, 200]; a
                // non-integer entry throws NumberFormatException and aborts the whole load.
                val zoomScales = cursor.getString(indexPageZoomScales).split(",").toTypedArray()
                page.mZoomScales = IntArray(zoomScales.size)
                for (i in zoomScales.indices) {
                    page.mZoomScales[i] = Integer.parseInt(zoomScales[i])
                }
                pages.add(page)
            }
        }

        return pages
    }


}

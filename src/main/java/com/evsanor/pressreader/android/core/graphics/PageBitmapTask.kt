/*
 * Runs LoadPageThumbnailTask's page loading, then posts postExecute to the HandlerHolder handler.
 */
package com.evsanor.pressreader.android.core.graphics

import android.widget.ImageView
import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import ep.odyssey.PdfDocument

class PageBitmapTask(
    pdfDocument: PdfDocument?,
    img: ImageView?, item: MyLibraryItem?,
    page: Int, width: Int, private val postExecute: Runnable
) : LoadPageThumbnailTask(pdfDocument, img, item, page, width) {

    override fun run() {
        super.run()
        // Posted only after super.run returns.
        HandlerHolder.getHandler().post(postExecute)
    }
}

/*
 * Receives issue pages either as a local library item or as web thumbnail URLs paired with a
 * right-to-left flag.
 */
package com.evsanor.pressreader.android.view.presenter.view

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem

interface IssuePagesView {
    fun dataReady(item: MyLibraryItem)
    fun dataReady(data: WebIssueData)

    data class WebIssueData(
        val imageUrls: MutableList<String>,
        val isRightToLeft: Boolean
    )
}

/*
 * Derives an issue's download state from its My Library entry and builds lookup keys from a cid
 * and a date. The caller can pass the entry in; otherwise the injected use case fetches it by cid
 * and date.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.helper

import com.lanvinix.pressreader.android.domain.interactor.issue.GetMyLibraryItemUseCase
import com.lanvinix.pressreader.android.domain.model.issue.IssueDownloadState
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class MyLibraryHelper @Inject constructor(
    private val getMyLibraryItemUseCase: GetMyLibraryItemUseCase,
) {
    private val keyDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Appends the date as yyyyMMdd after the cid and skips whichever is null. For example, cid
     * "x1" with a date gives "x1" followed by eight digits.
     */
    fun getIssueKey(cid: String?, date: Date?): String {
        val builder = StringBuilder()
        cid?.let { builder.append(cid) }
        date?.let { builder.append(keyDateFormat.format(date)) }
        return builder.toString()
    }

    fun getCurrentIssueState(
        cid: String? = null,
        date: Date? = null,
        myLibraryItem: MyLibraryItem? = null
    ): IssueDownloadState {
        // A passed item takes priority, and the use case runs only when no item is passed and cid
        // is non-null.
        val item = myLibraryItem ?: cid?.let { findMyLibraryItem(cid = cid, date = date) }
        return if (item != null && item.isAdvice.not()) {
            when {
                // Ready is checked before paused, so an item flagged as both reports Ready. Advice
                // entries and missing items give None.
                item.isReady -> IssueDownloadState.Ready
                item.isPaused -> IssueDownloadState.Cloud
                else -> IssueDownloadState.Downloading(item.progress)
            }
        } else IssueDownloadState.None
    }

    private fun findMyLibraryItem(cid: String, date: Date?): MyLibraryItem? =
        getMyLibraryItemUseCase(GetMyLibraryItemUseCase.Params(cid = cid, date = date))
}

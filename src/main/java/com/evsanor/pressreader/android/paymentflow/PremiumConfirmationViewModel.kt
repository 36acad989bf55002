/*
 * Holds the confirmation dialog's state, written once by initViewModel from the fragment's
 * arguments and read back through private-set properties and two issue helpers.
 */
package com.evsanor.pressreader.android.paymentflow

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import javax.inject.Inject

class PremiumConfirmationViewModel @Inject constructor() : ViewModel() {

    var newspaperInfo: NewspaperInfo? = null
        private set
    var issueSchedule: Period? = null
        private set
    var isSkipDownload = true
        private set
    /**
     * This default of true lasts only until initViewModel runs, which the fragment does before any
     * read.
     */
    var showCancelWarning = true
        private set

    fun initViewModel(
        newspaperInfo: NewspaperInfo?,
        issueSchedule: Period?,
        isSkipDownload: Boolean,
        showCancelWarning: Boolean
    ) {
        this.newspaperInfo = newspaperInfo
        this.issueSchedule = issueSchedule
        this.isSkipDownload = isSkipDownload
        this.showCancelWarning = showCancelWarning
    }

    fun haveIssueInfo(): Boolean {
        // Both cid and date must be non-null; a null newspaperInfo gives false.
        return newspaperInfo?.cid != null && newspaperInfo?.date != null
    }

    fun getNewspaperInfoByCid(): NewspaperInfo {
        // Builds a new NewspaperInfo from cid and date alone; the fragment calls it only after
        // haveIssueInfo returns true.
        return NewspaperInfo.fromCidAndDate(newspaperInfo?.cid, newspaperInfo?.date)
    }
}

package com.lanvinix.pressreader.android.domain.model.issue

import androidx.annotation.DrawableRes
import com.evsanor.pressreader.android.catalog.R

/**
 * Each state carries the drawable shown on its action button; None and Stopped share the same
 * download icon.
 */
sealed class IssueDownloadState(@DrawableRes val icon: Int) {
    /**
     * Issue has been downloaded and is ready to open
     */
    data object Ready : IssueDownloadState(R.drawable.ic_check)

    /**
     * Issue is not downloaded and downloading is available
     */
    data object None : IssueDownloadState(R.drawable.ic_download)

    /**
     * Issue is not downloaded and is waiting in the cloud
     */
    data object Cloud : IssueDownloadState(R.drawable.ic_download_cloud)

    /**
     * Issue download has been stopped
     */
    data object Stopped : IssueDownloadState(R.drawable.ic_download)

    /**
     * Issue is being downloaded
     */
    data class Downloading(val progress: Int) : IssueDownloadState(R.drawable.ic_stop_black_24dp) {

        /**
         * True only at exactly 100; progress above 100 does not count as completed.
         */
        val isCompleted: Boolean
            get() = progress == 100
    }
}

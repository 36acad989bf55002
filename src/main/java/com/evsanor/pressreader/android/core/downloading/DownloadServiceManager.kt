/*
 * Contract for starting and stopping a download identified by a Long id.
 */
package com.evsanor.pressreader.android.core.downloading

interface DownloadServiceManager {
    fun startDownloading(mId: Long)
    fun stopDownloading(mMessageId: Long)
}

package com.evsanor.pressreader.android.core

/**
 * What the thumbnail, library and order screens read of an issue, whatever holds it: a catalog
 * [com.evsanor.pressreader.android.core.catalog.Newspaper], a downloaded
 * [com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem], a book or a featured document.
 */
interface NewspaperIssueDescription : NewspaperIssueDescriptionLight {
    /** Changes when the issue content is replaced on the server. */
    val expungeVersion: String
    val issueVersion: Int
    val serviceName: String?
    /** Publication schedule of the title (daily, weekly ...), as the catalog gives it. */
    val schedule: String?
    val previewUrl: String?
    val previewWidth: Int
    val previewHeight: Int
    val enableSmart: Boolean
    val isRadioSupported: Boolean

    fun hasSupplements(): Boolean
}

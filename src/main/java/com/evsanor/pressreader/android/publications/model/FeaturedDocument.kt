/*
 * Adapts a featured document entity into a NewspaperIssueDescription, so it can be passed where an
 * issue is expected. Most values are fixed in init: the entity id becomes the cid, the thumbnail
 * supplies the preview fields, and the item is always free.
 */
package com.evsanor.pressreader.android.publications.model

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity

import java.io.Serializable
import java.util.Date

data class FeaturedDocument(val data: FeaturedContentEntity.Document) :
    NewspaperIssueDescription, Serializable {
    override val cid: String
    override val expungeVersion: String
    override var issueVersion: Int = 0
    override val title: String
    override var serviceName: String? = null
    override var schedule: String? = null
    override val previewUrl: String
    override val previewWidth: Int
    override val previewHeight: Int
    override val isFree: Boolean
    override val issueDate: Date

    /**
     * Sponsorship, smart and radio flags start false, and supplements are never reported.
     */
    override var isSponsored = false
    override var enableSmart = false
    override var isRadioSupported = false
    override fun hasSupplements() = false

    init {
        cid = data.id.toString()
        expungeVersion = ""
        title = data.title
        isFree = true
        // With no thumbnail, the preview URL is empty and the size is 0 by 0.
        previewUrl = data.thumbnail?.imageId.orEmpty()
        previewWidth = data.thumbnail?.width ?: 0
        previewHeight = data.thumbnail?.height ?: 0
        // The issue date is fixed to Date(0), the Unix epoch.
        issueDate = Date(0)
    }

}

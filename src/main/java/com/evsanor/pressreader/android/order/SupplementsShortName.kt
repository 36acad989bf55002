/*
 * Presents a Newspaper through the NewspaperIssueDescription interface. Each property value is
 * read from the newspaper once, at construction, while hasSupplements asks the newspaper on every
 * call.
 */
package com.evsanor.pressreader.android.order

import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.catalog.Newspaper

// Snapshot of the newspaper's issue description that shows the supplement name as title when present.
class SupplementsShortName(private val newspaper: Newspaper) : NewspaperIssueDescription {
	override val issueVersion = newspaper.issueVersion
	override val expungeVersion = newspaper.expungeVersion
	override val previewWidth = newspaper.previewWidth
	override val previewHeight = newspaper.previewHeight
	override val enableSmart = newspaper.enableSmart
	override val schedule = newspaper.schedule
	override val serviceName = newspaper.serviceName
	override val isRadioSupported = newspaper.isRadioSupported
	override val previewUrl = newspaper.previewUrl
	override val cid: String = newspaper.cid
	/**
	 * The newspaper's own title is used only when getSupplementName returns null.
	 */
	override val title: String? = newspaper.getSupplementName() ?: newspaper.title
	override val issueDate = newspaper.issueDate
	override val isFree = newspaper.isFree
	override val isSponsored = newspaper.isSponsored

	/**
	 * Delegated rather than stored, so it tracks the newspaper's current answer.
	 */
	override fun hasSupplements(): Boolean = newspaper.hasSupplements()
}

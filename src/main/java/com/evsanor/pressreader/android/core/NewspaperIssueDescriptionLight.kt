package com.evsanor.pressreader.android.core

import java.util.Date

/**
 * The little that a publication cell shows of a title or issue: its name, cid, issue date and the
 * free / sponsored ribbons.
 */
interface NewspaperIssueDescriptionLight {
    /**
     * May be null; a cell must cope with a missing title.
     */
    val title: String?
    val cid: String
    val issueDate: Date?
    val isFree: Boolean
    val isSponsored: Boolean
}

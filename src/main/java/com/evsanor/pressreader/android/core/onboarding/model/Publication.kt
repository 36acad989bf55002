/*
 * Publication summary exposed through NewspaperIssueDescriptionLight, identified by its cid rather
 * than its nullable numeric id.
 */
package com.evsanor.pressreader.android.core.onboarding.model

import com.evsanor.pressreader.android.core.NewspaperIssueDescriptionLight
import java.util.Date

data class Publication(
    val id: Int?,
    override val title: String,
    override val cid: String,
    val slug: String?,
    override val issueDate: Date?,
    override val isFree: Boolean,
    override val isSponsored: Boolean = false
    ) : NewspaperIssueDescriptionLight {


    /**
     * Compares cid only, so entries with differing titles or dates but the same cid are treated as
     * duplicates; hashCode below keeps the same key.
     */
    override fun equals(other: Any?): Boolean {
        if(other != null && other is Publication) {
            return cid == other.cid;
        }
        return false;
    }
    override fun hashCode(): Int {
        return cid.hashCode()
    }
}

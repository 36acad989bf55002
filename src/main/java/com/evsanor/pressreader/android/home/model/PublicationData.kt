/*
 * Holds one home-screen publication section's state in a mutable object: the filter, the
 * newspapers, the issues and lists keyed by string. data returns issues when there are any,
 * otherwise newspapers. copyFrom overwrites every field in place.
 */
package com.evsanor.pressreader.android.home.model

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.publications.model.HubItem

data class PublicationData (
        var isSingleTitle: Boolean = false,
        var thumbnailUrl: String? = null,
        var filter: NewspaperFilter = createEmptyFilter(),
        var newspapers: List<HubItem.Newspaper> = emptyList(),
        var issues: List<HubItem.Newspaper> = emptyList(),
        var latestIssues: HashMap<String, List<HubItem.Newspaper>> = hashMapOf()

){
    companion object {
        /**
         * A single shared instance with var fields, so changing it, for example through copyFrom,
         * changes it for every holder.
         */
        val empty = PublicationData()
    }

    val data get() = if (issues.isEmpty()) newspapers else issues

    /**
     * Copies references only, so the lists, the map and the filter stay shared with the source.
     */
    fun copyFrom(data: PublicationData) {
        isSingleTitle = data.isSingleTitle
        thumbnailUrl = data.thumbnailUrl
        filter = data.filter
        newspapers = data.newspapers
        issues = data.issues
        latestIssues = data.latestIssues

    }
}

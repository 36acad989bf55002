/*
 * Holds a stored publication record as an immutable value, with its latest issue, publisher and
 * mastheads nested as separate objects.
 */
package com.lanvinix.pressreader.android.data.database.model.publication

import com.lanvinix.pressreader.android.data.database.model.common.MastheadLocalDto

/**
 * Only id, cid, type and the four Boolean flags are non-null, and every other property may be
 * null. Data-class equality and copy cover all properties, nested objects included.
 */
data class PublicationItemLocalDto(
    val id: Long,
    val cid: String,
    val type: String,
    val name: String?,
    val displayName: String?,
    val issn: String?,
    val alternateNames: String?,
    val slug: String?,
    val language: String?,
    val isSupplement: Boolean,
    val isFree: Boolean,
    val isSmart: Boolean,
    val isVirtual: Boolean,
    val mastheads: MastheadLocalDto?,
    val categories: String?,
    val countries: String?,
    val rank: Long?,
    val latestIssue: PublicationLatestIssueLocalDto?,
    val displayNameLang: String?,
    val countrySlug: String?,
    val shortDescription: String?,
    val shortDescriptionLang: String?,
    val fullDescription: String?,
    val fullDescriptionLang: String?,
    val prn: String?,
    val publisher: PublicationPublisherLocalDto?,
    val maxBackIssues: Int?,
    val media: String?,
    val thumbnailUrl: String?,
)

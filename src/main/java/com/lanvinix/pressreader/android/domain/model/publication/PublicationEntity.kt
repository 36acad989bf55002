/*
 * Immutable record of one publication's catalog data: identity (id, cid), kind, names, language,
 * flags, descriptions, plus nested masthead, latest-issue and publisher values. Most fields are
 * nullable, so readers must handle absent data. Data-class equality and copy cover every
 * constructor field, nested lists and entities included.
 */
package com.lanvinix.pressreader.android.domain.model.publication

import com.lanvinix.pressreader.android.domain.model.common.MastheadEntity

/**
 * Implements CatalogEntity, so a publication can be passed wherever that interface type is
 * expected.
 */
data class PublicationEntity(
    val id: Long,
    val cid: String,
    val type: PublicationType,
    val name: String?,
    val displayName: String?,
    val issn: String?,
    val alternateNames: List<String>?,
    val slug: String?,
    val language: String?,
    val isSupplement: Boolean,
    val isFree: Boolean,
    val isSmart: Boolean,
    val isVirtual: Boolean,
    val mastheads: MastheadEntity?,
    val categories: List<Long>?,
    val countries: List<String>?,
    val rank: Long?,
    val latestIssue: PublicationLatestIssueEntity?,
    val displayNameLang: String?,
    val countrySlug: String?,
    val shortDescription: String?,
    val shortDescriptionLang: String?,
    val fullDescription: String?,
    val fullDescriptionLang: String?,
    val prn: String?,
    val publisher: PublicationPublisherEntity?,
    val maxBackIssues: Int?,
    val media: String?,
    val thumbnailUrl: String?
) : CatalogEntity

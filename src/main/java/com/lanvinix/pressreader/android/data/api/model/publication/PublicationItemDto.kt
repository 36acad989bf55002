/*
 * Holds one publication record as Gson reads it from JSON, with each property bound to its JSON
 * key through @SerializedName. Nested objects and arrays become the other DTO types and lists
 * here, so a single parse fills in the latest issue, publisher, mastheads, supplements and
 * regional editions together.
 */
package com.lanvinix.pressreader.android.data.api.model.publication

import com.google.gson.annotations.SerializedName
import com.lanvinix.pressreader.android.data.api.model.common.MastheadDto

/**
 * Gson sets these fields reflectively, so the non-null Kotlin types on id, cid, type and the four
 * flags are not checked: a key missing from the JSON leaves cid or type null and a flag false. The
 * property regionalEditions reads the key otherRegionalEditions, so renaming either side breaks
 * that binding.
 */
data class PublicationItemDto(
    @SerializedName("id") val id: Long,
    @SerializedName("supplements") val supplements: List<SupplementItemDto>?,
    @SerializedName("otherRegionalEditions") val regionalEditions: List<RegionalEditionsDto>?,
    @SerializedName("cid") val cid: String,
    @SerializedName("type") val type: String,
    @SerializedName("name") val name: String?,
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("issn") val issn: String?,
    @SerializedName("alternateNames") val alternateNames: List<String>?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("language") val language: String?,
    @SerializedName("isSupplement") val isSupplement: Boolean,
    @SerializedName("isFree") val isFree: Boolean,
    @SerializedName("isSmart") val isSmart: Boolean,
    @SerializedName("isVirtual") val isVirtual: Boolean,
    @SerializedName("mastheads") val mastheads: MastheadDto?,
    @SerializedName("categories") val categories: List<Long>?,
    @SerializedName("countries") val countries: List<String>?,
    @SerializedName("rank") val rank: Long?,
    @SerializedName("latestIssue") val latestIssue: PublicationLatestIssueDto?,
    @SerializedName("displayNameLang") val displayNameLang: String?,
    @SerializedName("countrySlug") val countrySlug: String?,
    @SerializedName("shortDescription") val shortDescription: String?,
    @SerializedName("shortDescriptionLang") val shortDescriptionLang: String?,
    @SerializedName("fullDescription") val fullDescription: String?,
    @SerializedName("fullDescriptionLang") val fullDescriptionLang: String?,
    @SerializedName("prn") val prn: String?,
    @SerializedName("publisher") val publisher: PublicationPublisherDto?,
    @SerializedName("maxBackIssues") val maxBackIssues: Int?,
    @SerializedName("media") val media: String?
)

/*
 * Gson-mapped record for one featured publication. Every field is nullable because any of them may
 * be missing from the JSON. The record also maps itself into the entity layer's Publication type.
 */
package com.evsanor.pressreader.android.v3.featured.data.model

import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity

data class FeaturedPublicationDto(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("cid")
    val cid: String?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("displayName")
    val displayName: String?,
    @SerializedName("displayNameLang")
    val displayNameLang: String?,
    @SerializedName("slug")
    val slug: String?,
    @SerializedName("language")
    val language: String?,
    @SerializedName("isSupplement")
    val isSupplement: Boolean?,
    @SerializedName("isFree")
    val isFree: Boolean?,
    @SerializedName("isSmart")
    val isSmart: Boolean?,
    @SerializedName("mastheads")
    val mastheads: FeaturedPublicationMastheadsDto?,
    @SerializedName("rank")
    val rank: Int?,
    @SerializedName("latestIssue")
    val latestIssue: LatestIssueDto?,
    @SerializedName("categories")
    val categories: List<Int>?,
    @SerializedName("countries")
    val countries: List<String>?,
) {
    /**
     * Copies fields one-to-one and turns latestIssue into an entity through its own toEntity,
     * leaving it null when absent. Mastheads is not passed to the entity, so masthead data stops
     * at this layer.
     */
    fun toEntity(): FeaturedContentEntity.Publication {
        return FeaturedContentEntity.Publication(
            id = id,
            cid = cid,
            type = type,
            displayName = displayName,
            displayNameLang = displayNameLang,
            slug = slug,
            language = language,
            isSupplement = isSupplement,
            isFree = isFree,
            isSmart = isSmart,
            rank = rank,
            latestIssue = latestIssue?.toEntity(),
            categories = categories,
            countries = countries
        )
    }
}

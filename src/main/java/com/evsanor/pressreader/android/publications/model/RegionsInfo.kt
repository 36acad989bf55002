/*
 * Groups Region entries under one title for PublicationsSearchResult.regions.
 */
package com.evsanor.pressreader.android.publications.model

data class RegionsInfo(
    val title: String,
    val regions: List<Region>
)

/*
 * Lists the kinds a Section's type field can hold, each matched to the JSON string in its
 * SerializedName; a Section with no type uses All.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class Type {
    @SerializedName("all") All,
    @SerializedName("today_editions") TodayEditions,
    @SerializedName("co_branding_banner") CoBrandingBanner,
    @SerializedName("recommended") Recommended,

    /**
     * JSON value filter maps to CommonFilterButtons, so the key and constant differ.
     */
    @SerializedName("filter") CommonFilterButtons,
    @SerializedName("categories") Categories,
    @SerializedName("category_buttons") CategoryButtons,
    /**
     * favorites maps to MyPublications, and downloaded to MyDownloaded.
     */
    @SerializedName("favorites") MyPublications,
    @SerializedName("downloaded") MyDownloaded,
    @SerializedName("latest_issues") LatestIssues,
    @SerializedName("linked_services") LinkedServices,
    @SerializedName("recently_read") RecentlyRead,

    @SerializedName("top_magazines") TopMagazines,
    @SerializedName("top_newspapers") TopNewspapers,
    @SerializedName("books") Books,
    @SerializedName("hotspot") HotSpot
}

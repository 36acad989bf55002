/*
 * Menu entry kinds for the app's navigation, read from JSON through Gson by the lowercase or
 * camel-case names given in each annotation.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.annotations.SerializedName

enum class MenuItemType {
    @SerializedName("home") HOME,
    @SerializedName("catalog") CATALOG,
    @SerializedName("library") LIBRARY,
    @SerializedName("bookmarks") BOOKMARKS,
    @SerializedName("order") ORDER,
    @SerializedName("account") ACCOUNT,
    @SerializedName("hotspot") HOTSPOT,
    @SerializedName("settings") SETTINGS,
    @SerializedName("about") ABOUT,
    @SerializedName("blog") BLOG,
    @SerializedName("help") HELP,
    @SerializedName("sendFeedback") SEND_FEEDBACK,
    @SerializedName("webView") WEBVIEW,
    /**
     * NavBarConfiguration adds an entry of this kind itself as the last navigation bar slot, with
     * no other data.
     */
    @SerializedName("more") MORE,
    @SerializedName("customerSupport") CUSTOMER_SUPPORT
}

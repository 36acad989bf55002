package com.evsanor.pressreader.android.view

/**
 * Pages of the HTML banner content; [value] is the page segment of the content URL.
 */
enum class WebContentType(val value: String) {
    NONE("none"),
    HOME("home"),
    EXPLORE("explore"),
    ORDER("order"),
    PAGE_0("page0"),
    PAGE_N1("pagen1"),
    LIBRARY("library")
}

/*
 * Lists menu icon aliases, each paired with the string key it is known by.
 */
package com.evsanor.pressreader.android.publications.model

enum class MenuIconAlias(val value: String) {
    HOME("home"),
    FOR_YOU("forYou"),
    CATALOG("catalog"),
    /**
     * The key is plural, "printEditions", unlike the constant name.
     */
    PRINT_EDITION("printEditions"),
    LIBRARY("library"),
    ACCOUNT("account"),
    /**
     * There are two weather entries, with the distinct keys "weather" and "weather2".
     */
    WEATHER1("weather"),
    WEATHER2("weather2"),
    SETTINGS("settings"),
    HOTSPOT("hotspot"),
    ABOUT("about"),
    HELP("help"),
    SUBSCRIPTIONS("subscriptions"),
    SEND_FEEDBACK("feedback"),
    WEBVIEW("webView"),
    VIDEO("video"),
    MORE("more"),
    CUSTOMER_SUPPORT("customerSupport"),
    SPORTS("sports"),
    FINANCIAL("financial"),
    OBITUARIES("obituaries"),
    PODCASTS("podcasts"),
    PUZZLES("puzzles")
}

/*
 * Enumerates the kinds of content a native reading flow can present.
 */
package com.evsanor.pressreader.android.reading.nativeflow

enum class FlowMode {
    SmartFlow,
    Search,
    TopNews,
    Bookmarks,
    Similar,
    None,
    Category,
    TextView,
    Document,
}

package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

/**
 * True only for a non-null true; null counts as false (RssArticleViewHolder's line-split check
 * gives null when the title has no layout width yet).
 */
val Boolean?.isTrue: Boolean
    get() = this == true

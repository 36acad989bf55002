package com.evsanor.pressreader.android.v2.thumbnail.view

import com.evsanor.pressreader.android.publications.model.HubItem

/**
 * True when the item shows its title and nothing else.
 */
val HubItem.Newspaper.isOnlyTitle: Boolean
    get() = showTitle && !showDate && !showDownload

/**
 * Also requires a visible control panel and the title not being replaced by the date.
 */
val ThumbnailView.isOnlyTitle: Boolean
    get() = showControlPanel &&
            showTitle &&
            !showDate &&
            !showDownload &&
            !replaceTitleWithDate

/**
 * Copies only the three visibility flags; other view options keep their current values.
 */
fun ThumbnailView.applyViewOptions(item: HubItem.Newspaper) {
    showTitle = item.showTitle
    showDate = item.showDate
    showDownload = item.showDownload
}

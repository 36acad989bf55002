/*
 * Contract for list items that supply a title and a subtitle that may depend on a Context.
 */
package com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.model

import android.content.Context

interface CommonSeeAllListItem {
    val title: String?

    fun getSubTitle(context: Context?): String?
}

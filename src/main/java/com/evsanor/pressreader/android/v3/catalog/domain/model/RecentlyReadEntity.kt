/*
 * A recently read record keyed by cid; date, width and height may each be null.
 */
package com.evsanor.pressreader.android.v3.catalog.domain.model

import java.util.Date

data class RecentlyReadEntity(
    val cid: String,
    val date: Date?,
    val width: Int?,
    val height: Int?
)

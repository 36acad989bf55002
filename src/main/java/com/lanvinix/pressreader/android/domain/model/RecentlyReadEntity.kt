/*
 * Records a recently read item by cid; its date, width and height may each be null.
 */
package com.lanvinix.pressreader.android.domain.model

import java.util.Date

data class RecentlyReadEntity(
    val cid: String,
    val date: Date?,
    val width: Int?,
    val height:Int?
)

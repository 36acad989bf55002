/*
 * Room row for the recently_read table, keyed by cid, with optional date, width and height.
 */
package com.lanvinix.pressreader.android.data.database.model.publication

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "recently_read")
data class RecentlyReadLocalDto(
    @PrimaryKey val cid: String,
    val date: Long?,
    val width: Int?,
    val height: Int?
)

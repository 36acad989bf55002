/*
 * Room row for the recommended_category table, holding a publication cid and its position in the
 * recommended list.
 */
package com.lanvinix.pressreader.android.data.database.model.publication

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Deleting the publication row with the same cid also deletes this row.
 */
@Entity(
    tableName = "recommended_category",
    foreignKeys = [
        ForeignKey(
            entity = PublicationItemLocalDto::class,
            parentColumns = ["cid"],
            childColumns = ["cid"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["cid"])]
)
data class RecommendedLocalDto(
    @PrimaryKey val cid: String,
    val order: Int
)

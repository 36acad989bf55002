/*
 * Holds a publication's cid, title and alert flag; data class equality compares all three.
 */
package com.lanvinix.pressreader.android.domain.model.publication

data class FollowPublicationEntity(
    val cid: String,
    val title: String,
    val alert: Boolean
)

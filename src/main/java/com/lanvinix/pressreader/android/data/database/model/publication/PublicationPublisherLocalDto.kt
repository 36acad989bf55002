/*
 * Holds the publisher nested inside a stored publication, and only its id is required.
 */
package com.lanvinix.pressreader.android.data.database.model.publication

data class PublicationPublisherLocalDto(
    val id: Long,
    val name: String?,
)

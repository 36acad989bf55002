/*
 * Minimal publisher reference nested in PublicationEntity, where only the id is guaranteed and the
 * name may be null.
 */
package com.lanvinix.pressreader.android.domain.model.publication

data class PublicationPublisherEntity(
    val id: Long,
    val name: String?
)

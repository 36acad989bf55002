/*
 * Converts a domain notification titles entity into its presentation item. All of the work is
 * delegated to the item's fromEntity factory, so the mapping rules live there.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.cobranding.domain.model.NotificationTitlesEntity
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem

/**
 * Mapper for converting NotificationTitlesEntity to NotificationTitlesItem.
 */
class NotificationTitlesMapper {
    
    suspend fun mapFrom(entity: NotificationTitlesEntity): NotificationTitlesItem {
        return NotificationTitlesItem.fromEntity(entity)
    }
}

/*
 * Converts a domain co-branding configuration entity into its presentation item. All of the work
 * is delegated to the item's fromEntity factory, so the mapping rules live there.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.cobranding.domain.model.CoBrandingConfigurationEntity
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem

/**
 * Mapper for converting CoBrandingConfigurationEntity to CoBrandingConfigurationItem.
 */
class CoBrandingConfigurationMapper {
    
    suspend fun mapFrom(entity: CoBrandingConfigurationEntity): CoBrandingConfigurationItem {
        return CoBrandingConfigurationItem.fromEntity(entity)
    }
}

/*
 * Catalog banner wrapping a co-branding configuration. fromEntity first converts the domain entity
 * into the presentation configuration, and the item's identity comes from that configuration's
 * hash.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.publications

import com.lanvinix.pressreader.android.presentation.ui.model.base.CatalogListItem
import com.evsanor.pressreader.android.core.cobranding.domain.model.CoBrandingConfigurationEntity
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem

class CoBrandingBannerItem(
    val configuration: CoBrandingConfigurationItem
) : CatalogListItem {

    /**
     * The Int hash is widened to Long, so two distinct configurations can collide on the same
     * itemId.
     */
    override val itemId = configuration.hashCode().toLong()

    companion object {
        fun fromEntity(entity: CoBrandingConfigurationEntity) = CoBrandingBannerItem(
            configuration = CoBrandingConfigurationItem.fromEntity(entity)
        )
    }

}

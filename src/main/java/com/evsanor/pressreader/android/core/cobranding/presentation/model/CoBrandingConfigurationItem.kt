/*
 * Holds a presentation-layer copy of a co-branding configuration, built from the domain entity by
 * the companion factory, which passes each field through unchanged except the color list.
 */
package com.evsanor.pressreader.android.core.cobranding.presentation.model

import com.evsanor.pressreader.android.core.cobranding.domain.model.CoBrandingConfigurationEntity

data class CoBrandingConfigurationItem(
    val colors: List<String?>,
    val colorAngle: Int?,
    val textColor: String?,
    val logoSvg: String,
    val bannerText: String,
) {
    companion object {
        /**
         * A null color list from the entity becomes an empty list, so colors itself is never null,
         * though single entries may still be null.
         */
        fun fromEntity(entity: CoBrandingConfigurationEntity): CoBrandingConfigurationItem {
            return CoBrandingConfigurationItem(
                colors = entity.colors ?: listOf(),
                colorAngle = entity.colorAngle,
                textColor = entity.textColor,
                logoSvg = entity.logoSvg,
                bannerText = entity.bannerText,
            )
        }
    }
}

/*
 * Domain co-branding styling data, in which only logoSvg and bannerText are non-null.
 */
package com.evsanor.pressreader.android.core.cobranding.domain.model

data class CoBrandingConfigurationEntity(
    val colors: List<String>?,
    val colorAngle: Int?,
    val textColor: String?,
    val logoSvg: String,
    val bannerText: String
)

/*
 * Gson model of the co-branding response that turns itself into the domain entity through
 * toEntity. It flattens the Style, PartnerBanner and Background nesting into one flat object.
 */
package com.evsanor.pressreader.android.core.cobranding.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.cobranding.domain.model.CoBrandingConfigurationEntity

@Keep
data class CoBrandingConfigurationDto(
    @SerializedName("Style") val style: CoBrandingConfigurationStyleDto,
    @SerializedName("Logo") val logo: String,
    @SerializedName("BannerText") val bannerText: String
) {
    /**
     * Gradient colors win over Color. A lone Color becomes a one-item list, and colors is null
     * when neither is present. colorAngle stays null without a gradient, even when Color is set.
     * logoSvg is BASE_URL_LOGO followed directly by logo.
     */
    fun toEntity() = CoBrandingConfigurationEntity(
        colors = style.coBrandingConfigurationPartnerBannerDto.coBrandingConfigurationBackgroundDto.gradient?.colors
            ?: style.coBrandingConfigurationPartnerBannerDto.coBrandingConfigurationBackgroundDto.color?.let { listOf(it) },
        colorAngle = style.coBrandingConfigurationPartnerBannerDto.coBrandingConfigurationBackgroundDto.gradient?.angle,
        textColor = style.coBrandingConfigurationPartnerBannerDto.bannerTextColor,
        logoSvg = "${BASE_URL_LOGO}$logo",
        bannerText = bannerText
    )

    private companion object {
        private const val BASE_URL_LOGO = "https://ingress-cdn.example/imageserver/v1/image/"
    }
}

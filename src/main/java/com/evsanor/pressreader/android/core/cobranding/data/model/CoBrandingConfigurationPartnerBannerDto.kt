/*
 * Gson model of the partner banner style, pairing a required background with an optional text
 * color that toEntity passes on as textColor.
 */
package com.evsanor.pressreader.android.core.cobranding.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoBrandingConfigurationPartnerBannerDto(
    @SerializedName("Background") val coBrandingConfigurationBackgroundDto: CoBrandingConfigurationBackgroundDto,
    @SerializedName("TextColor") val bannerTextColor: String?
)

/*
 * Gson model wrapping the PartnerBanner object, the only style section that toEntity reads from
 * the response.
 */
package com.evsanor.pressreader.android.core.cobranding.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoBrandingConfigurationStyleDto(
    @SerializedName("PartnerBanner") val coBrandingConfigurationPartnerBannerDto: CoBrandingConfigurationPartnerBannerDto
)

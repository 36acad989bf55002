/*
 * Gson model of a banner background, holding an optional gradient and an optional single color.
 */
package com.evsanor.pressreader.android.core.cobranding.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoBrandingConfigurationBackgroundDto(
    @SerializedName("Gradient") val gradient: CoBrandingConfigurationGradientDto?,
    @SerializedName("Color") val color: String?
)

/*
 * Gson model of a background gradient: an integer angle and a list of color strings, both copied
 * into the entity.
 */
package com.evsanor.pressreader.android.core.cobranding.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CoBrandingConfigurationGradientDto(
    @SerializedName("Angle") val angle: Int,
    @SerializedName("Colors") val colors: List<String>
)

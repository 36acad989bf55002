/*
 * Converts a saved reading position to and from the SDK's Locator, flattening its nested Location
 * fields into one Gson-mapped record.
 */
package com.evsanor.pressreader.android.core.model

import android.os.Build
import com.google.gson.annotations.SerializedName
import io.flowpub.androidsdk.publication.Location
import io.flowpub.androidsdk.publication.Locator

data class BookSingleLocation(
    @SerializedName("href") val href: String,
    @SerializedName("partialCfi") val partialCfi: String,
    @SerializedName("position") val position: Int,
    @SerializedName("relativePosition") val relativePosition: Int,
    @SerializedName("type") val type: String,
    @SerializedName("deviceName") val deviceName: String,
) {
    /**
     * deviceName is not carried into the Locator, so a round trip through fromLocator replaces it
     * with this device's model.
     */
    fun toLocator(): Locator {
        return Locator(
            href = href,
            type = type,
            locations = Location(
                position = position,
                relativePosition = relativePosition,
                partialCfi = partialCfi,
            )
        )
    }

    companion object {
        /**
         * Missing type, CFI or location values become empty strings or zero, so a locator without
         * locations yields position 0; deviceName is always this device's Build.MODEL.
         */
        fun fromLocator(locator: Locator) = BookSingleLocation(
            href = locator.href,
            type = locator.type ?: "",
            position = locator.locations?.position ?: 0,
            relativePosition = locator.locations?.relativePosition ?: 0,
            partialCfi = locator.locations?.partialCfi ?: "",
            deviceName = Build.MODEL,
        )
    }
}

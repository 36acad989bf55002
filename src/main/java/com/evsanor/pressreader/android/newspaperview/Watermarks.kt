/*
 * Builds watermark text by passing the configured format and a placeholder map to formatString.
 */
package com.evsanor.pressreader.android.newspaperview

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.utils.misc.formatString

class Watermarks(private val readingSettings: AppConfiguration.ReadingSettings) {

    /**
     * An account number of 0 falls back to the activation id, so both placeholders then produce
     * the same text.
     */
    fun getAsString(service: Service): String {
        return formatString(readingSettings.watermarkFormat, hashMapOf(
                "{account_id}" to if (service.accountNumber != 0L) service.accountNumber.toString() else service.activationId,
                "{activation_id}" to service.activationId))
    }
}

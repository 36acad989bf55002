/*
 * Parses a 'Z'-suffixed timestamp while the default zone is UTC+9, and checks the instant is read
 * as UTC.
 */
package com.evsanor.pressreader.android.core.utils

import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Book bookmark and highlight dates, as Serializer.gsonBookUserContent reads them: ISO text in UTC.
 */
class GsonCustomDateAdapterTest {

    @Test
    fun utcTimestampIsReadAsUtcOnADeviceInAnotherZone() {
        val deviceZone = TimeZone.getDefault()
        // A zone-dependent parse would come out nine hours early, at 1_781_139_600_000.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            val adapter = GsonCustomDateAdapter("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

            assertEquals(1_781_172_000_000L, adapter.fromJson("\"2026-06-11T10:00:00.000Z\"").time)
        } finally {
            // The default zone is JVM-wide and would otherwise carry into later tests.
            TimeZone.setDefault(deviceZone)
        }
    }
}

/*
 * Contract for reporting an exception the app has already caught.
 */
package com.evsanor.pressreader.android.core.crashreporting

interface CrashReportService {
    fun sendHandledException(e: Throwable)
}

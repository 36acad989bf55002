/*
 * Sends handled exceptions to Firebase Crashlytics except in SDK mode, logging any failure while
 * reporting instead of throwing it.
 */
package com.evsanor.pressreader.android.core.crashreporting

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evsanor.pressreader.android.core.configuration.AppConfiguration

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class FabricCrashReportService @Inject constructor(
    private val appConfiguration: AppConfiguration
) : CrashReportService {
    override fun sendHandledException(e: Throwable) = try {
        if (!appConfiguration.appMode.isSdkMode) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        // Gives the try branch a Unit value, since an else-less if is no expression.
        Unit
    } catch (e1: Throwable) {
        Timber.e(e1)
    }
}

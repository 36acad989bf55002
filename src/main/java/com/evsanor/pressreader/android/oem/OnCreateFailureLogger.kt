/*
 * Forwards each Throwable to Timber's error log, adding no message of its own.
 */
package com.evsanor.pressreader.android.oem

import timber.log.Timber

object OnCreateFailureLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}

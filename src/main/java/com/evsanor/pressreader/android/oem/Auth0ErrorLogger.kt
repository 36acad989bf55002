/*
 * Logs any Throwable it receives through Timber at error level.
 */
package com.evsanor.pressreader.android.oem

import timber.log.Timber

object Auth0ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}

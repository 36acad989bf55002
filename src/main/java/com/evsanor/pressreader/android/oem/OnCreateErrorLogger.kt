/*
 * Logs any Throwable passed to it through Timber at error level.
 */
package com.evsanor.pressreader.android.oem

import timber.log.Timber

object OnCreateErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}

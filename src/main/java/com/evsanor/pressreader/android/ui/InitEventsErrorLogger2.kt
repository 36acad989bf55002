/*
 * Sends any throwable it receives to Timber as an error-level log entry.
 */
package com.evsanor.pressreader.android.ui

import timber.log.Timber

internal object InitEventsErrorLogger2 : Function1<Throwable, Unit> {
    override operator fun invoke(e: Throwable) {
        Timber.e(e)
    }
}

/*
 * Reports any throwable handed to it to Timber as an error log.
 */
package com.evsanor.pressreader.android.ui

import timber.log.Timber

internal object InitEventsErrorLogger8 : Function1<Throwable, Unit> {
    override operator fun invoke(e: Throwable) {
        Timber.e(e)
    }
}

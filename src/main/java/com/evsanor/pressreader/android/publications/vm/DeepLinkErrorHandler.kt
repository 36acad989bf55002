package com.evsanor.pressreader.android.publications.vm

import timber.log.Timber

/**
 * Error handler for deep link processing.
 */
object DeepLinkErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Failures are only logged, never rethrown.
        Timber.e(error)
    }
}

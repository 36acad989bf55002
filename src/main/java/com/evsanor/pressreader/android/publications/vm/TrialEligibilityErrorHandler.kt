package com.evsanor.pressreader.android.publications.vm

import timber.log.Timber

/**
 * Error handler for trial eligibility checks.
 */
object TrialEligibilityErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Failures are only logged, never rethrown.
        Timber.e(error)
    }
}

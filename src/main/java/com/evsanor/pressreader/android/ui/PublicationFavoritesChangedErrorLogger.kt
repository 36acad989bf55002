/*
 * Logs the throwable it is given to Timber at error level and does nothing else.
 */
package com.evsanor.pressreader.android.ui

import timber.log.Timber

internal object PublicationFavoritesChangedErrorLogger : Function1<Throwable, Unit> {

    override operator fun invoke(e: Throwable) {
        Timber.e(e)
    }
}

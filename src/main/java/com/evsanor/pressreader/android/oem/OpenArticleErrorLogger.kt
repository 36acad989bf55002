/*
 * Logs each Throwable through Timber at error level, with the message openArticle.
 */
package com.evsanor.pressreader.android.oem

import timber.log.Timber

object OpenArticleErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "openArticle")
    }
}

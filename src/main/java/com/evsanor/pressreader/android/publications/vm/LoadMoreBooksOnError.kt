/*
 * Logs book loading errors under BOOK; null messages log as empty.
 */
package com.evsanor.pressreader.android.publications.vm

import timber.log.Timber

object LoadMoreBooksOnError : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Timber.tag("BOOK").e(e.message ?: "")
    }
}

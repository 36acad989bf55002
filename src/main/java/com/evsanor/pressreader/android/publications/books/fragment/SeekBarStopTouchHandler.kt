/*
 * Callback that logs any exception message under the Book tag, or an empty message when there is
 * none, and restarts the toolbar auto-hide timer so it fires 3000 ms later.
 */
package com.evsanor.pressreader.android.publications.books.fragment

import com.evsanor.pressreader.android.core.HandlerHolder

import timber.log.Timber

private class SeekBarStopTouchHandler(private val fragment: BookReaderFragment) : (Boolean?, Exception?) -> Unit {
    override fun invoke(b: Boolean?, e: Exception?) {
        Timber.tag("Book").d("${e?.message ?: ""}")

        HandlerHolder.getHandler().removeCallbacks(fragment.autoHideToolbarRunnable)
        HandlerHolder.getHandler().postDelayed(fragment.autoHideToolbarRunnable, 3000L)
    }
}

/*
 * Waits 2000 ms, then runs the fade on the main dispatcher; cancelling the coroutine during the
 * wait skips the fade.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun View.fadeOutAfterDelay() {
    delay(2000)
    withContext(Dispatchers.Main) { fadeOutView() }
}

/*
 * Feeds integer pairs to processTimeLine while the owner is resumed, cancelling collection when it
 * drops below resumed.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun RadioFragment.collectTimeLineWhenResumed(
    owner: LifecycleOwner,
    radioStateFlow: Flow<Pair<Int, Int>>
) {
    // Suspends the caller until the owner is destroyed.
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        radioStateFlow.collectLatest(::processTimeLine)
    }
}

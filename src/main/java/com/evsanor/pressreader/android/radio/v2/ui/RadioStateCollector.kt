/*
 * Feeds radio states to processRadioState only while the owner is resumed, restarting collection
 * on each resume.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun RadioFragment.collectRadioStateWhenResumed(
    owner: LifecycleOwner,
    radioStateFlow: Flow<RadioState>
) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // A newer state cancels any unfinished handling of the previous one.
        radioStateFlow.collectLatest(::processRadioState)
    }
}

/*
 * Routes view states into processViewState during each resumed period of the owner, like the radio
 * state and timeline collectors.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun RadioFragment.collectViewStateWhenResumed(
    owner: LifecycleOwner,
    viewStateFlow: Flow<ViewState>
) {
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Newer view states cancel an in-progress processViewState call.
        viewStateFlow.collectLatest(::processViewState)
    }
}

/*
 * Collects view states only while the owner is resumed, restarting collection on each resume, and
 * renders each through the fragment.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AuthorizationFragment.collectStatesWhenResumed(
    lifecycleOwner: LifecycleOwner,
    stateFlow: Flow<AuthorizationContract.State>
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // A newer state cancels an unfinished render.
        stateFlow.collectLatest { state -> processViewState(state) }
    }
}

/*
 * Collects effects only while the owner is resumed, restarting on each resume, and hands each to
 * the fragment's handler.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AuthorizationFragment.collectEffectsWhenResumed(
    lifecycleOwner: LifecycleOwner,
    effectFlow: Flow<AuthorizationContract.Effect>
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // A newer effect cancels any still-running handler call.
        effectFlow.collectLatest { effect -> processViewEffect(effect) }
    }
}

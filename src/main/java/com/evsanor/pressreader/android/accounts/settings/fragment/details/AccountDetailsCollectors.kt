/*
 * Feeds the fragment's state and effect flows into its processViewState and processViewEffect
 * handlers, but only while the given owner is RESUMED.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun AccountDetailsFragment.collectStateWhenResumed(owner: LifecycleOwner, flow: Flow<AccountDetailsContract.State>) {
	// Suspends until the owner is destroyed, cancelling collection when it leaves RESUMED and
	// restarting it on each return.
	owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
		// collectLatest cancels a still-running handler when a newer value arrives.
		flow.collectLatest(::processViewState)
	}
}

internal suspend fun AccountDetailsFragment.collectEffectWhenResumed(owner: LifecycleOwner, flow: Flow<AccountDetailsContract.Effect>) {
	owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
		flow.collectLatest(::processViewEffect)
	}
}

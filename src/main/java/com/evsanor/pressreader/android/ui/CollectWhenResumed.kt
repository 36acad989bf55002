package com.evsanor.pressreader.android.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectWhenResumed(
    owner: LifecycleOwner,
    flow: Flow<NewOrderContract.State>,
    fragment: NewOrderFragment
) {
    // Collection runs only while resumed and restarts on each resume; collectLatest drops an
    // unfinished state update when a newer one arrives.
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collectLatest { fragment.processViewState(it) }
    }
}

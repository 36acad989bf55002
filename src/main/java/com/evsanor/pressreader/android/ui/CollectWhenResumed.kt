/*
 * Feeds the new-order screen's state and effect flows to the fragment, collecting only while the
 * owner is resumed; collection stops below resumed and restarts on each resume, and a newer value
 * cancels unfinished handling of the previous one.
 */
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
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collectLatest { fragment.processViewState(it) }
    }
}

/**
 * Both overloads erase to the same JVM signature, so this one needs a distinct JVM name.
 */
@JvmName("collectEffectsWhenResumed")
suspend fun collectWhenResumed(owner: LifecycleOwner, flow: Flow<NewOrderContract.Effect>, fragment: NewOrderFragment){
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collectLatest { effect ->
            fragment.processViewEffect(effect)
        }
    }
}

package com.evsanor.pressreader.android.radio.v2.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

// Collects the flow only while the owner is at least RESUMED, restarting on each resume.
internal suspend fun LifecycleOwner.collectWhenResumed(flow: Flow<*>, fragment: RadioFragment) {
    // repeatOnLifecycle suspends until the owner is destroyed, so this call does not return while
    // the owner lives.
    this.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collectFlowBlock(fragment)
    }
}

/**
 * Hands each value of the flow to the fragment's processor for its kind: radio state, view
 * state, or the (position, duration) time line pair.
 */
private suspend fun Flow<*>.collectFlowBlock(fragment: RadioFragment) {
    collect { value ->
        when (value) {
            is RadioState -> fragment.processRadioState(value)
            is ViewState -> fragment.processViewState(value)
            is Pair<*, *> -> {
                val (position, duration) = value
                if (position is Int && duration is Int) fragment.processTimeLine(position to duration)
            }
        }
    }
}

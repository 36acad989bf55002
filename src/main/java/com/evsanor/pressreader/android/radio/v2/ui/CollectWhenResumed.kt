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

package com.evsanor.pressreader.android.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun collectWhenResumed(owner: LifecycleOwner, flow: Flow<NewOrderContract.Effect>, fragment: NewOrderFragment){
    // Collection stops when the owner drops below RESUMED and restarts on each return, so effects
    // are handled only while resumed.
    owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // A newer effect cancels handling of the previous one still in progress.
        flow.collectLatest { effect ->
            fragment.processViewEffect(effect)
        }
    }
}

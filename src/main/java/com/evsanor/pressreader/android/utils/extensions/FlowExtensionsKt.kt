/*
 * Collects a Flow so that each new value cancels the action still running for the previous one.
 * The lifecycle variants launch in the owner's lifecycleScope, so they stop when that scope ends.
 */
package com.evsanor.pressreader.android.utils.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Suspends until the flow completes, because collectLatest returns only then.
 */
suspend fun <T> Flow<T>.collect(action: suspend (T) -> Unit) = coroutineScope {
    collectLatest { action.invoke(it) }
}

// Handles the first emission only, then cancels the collecting coroutine.
fun <T> Flow<T>.collectOnce(lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit) {
    lifecycleOwner.lifecycleScope.launch {
        collectLatest {
            action.invoke(it)
            // cancel acts on the launched coroutine's scope, ending the whole collection after the
            // first action finishes.
            cancel("collectOnce")
        }
    }
}

fun <T> Flow<T>.collectOnceWhenResumed(lifecycleOwner: LifecycleOwner, action: suspend (T) -> Unit) {
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            collectLatest {
                action.invoke(it)
                // Here cancel acts on the repeatOnLifecycle block's scope, ending collection for
                // the current RESUMED period.
                cancel("collectOnceWhenResumed")
            }
        }
    }
}

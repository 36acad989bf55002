/*
 * Forwards view states from the flow to the fragment's processViewState, but only while the owner
 * is at least resumed; collection restarts on each resume.
 */
package com.evsanor.pressreader.android.flow.articles

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class ArticleStateCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<ArticleContract.State>,
    private val fragment: ArticleFragment
) {

    /**
     * Suspends until the owner is destroyed, so callers should launch it in a coroutine.
     */
    suspend fun collect() {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // A processViewState call still suspended when a newer state arrives is cancelled.
            flow.collectLatest(fragment::processViewState)
        }
    }
}

/*
 * Forwards view effects from the flow to the fragment's processViewEffect, but only while the
 * owner is at least resumed; collection restarts on each resume.
 */
package com.evsanor.pressreader.android.flow.articles

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class ArticleEffectCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<ArticleContract.Effect>,
    private val fragment: ArticleFragment
) {

    /**
     * Suspends until the owner is destroyed, so callers should launch it in a coroutine.
     */
    suspend fun collect() {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // A handler still suspended when a newer effect arrives is cancelled.
            flow.collectLatest(fragment::processViewEffect)
        }
    }
}

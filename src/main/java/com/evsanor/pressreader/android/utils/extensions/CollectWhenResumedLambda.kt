/*
 * Runs the action for every value the flow emits. If a newer value arrives first, collectLatest
 * cancels the action that is still running.
 */
package com.evsanor.pressreader.android.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class CollectWhenResumedLambda<T>(
    private val flow: Flow<T>,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        flow.collectLatest(CollectWhenResumedActionLambda(action))
    }
}

/*
 * Collects the flow inside the given scope; the first action that finishes cancels that scope, so
 * only one value is handled. A newer value cancels an unfinished action.
 */
package com.evsanor.pressreader.android.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class CollectOnceWhenResumedLambda<T>(
    private val flow: Flow<T>,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        scope: CoroutineScope
    ) {
        flow.collectLatest(CollectOnceWhenResumedActionLambda(action, scope))
    }
}

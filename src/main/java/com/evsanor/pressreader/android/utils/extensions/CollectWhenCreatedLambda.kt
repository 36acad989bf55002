/*
 * Collects the flow in the given scope; after the action completes for one value, the wrapper
 * cancels that scope, which ends collection.
 */
package com.evsanor.pressreader.android.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class CollectWhenCreatedLambda<T>(
    private val flow: Flow<T>,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        scope: CoroutineScope
    ) {
        flow.collectLatest(CollectWhenCreatedActionLambda(action, scope))
    }
}

/*
 * Collects the flow in the given scope; the wrapper cancels that scope after one action completes,
 * so later values are not handled.
 */
package com.evsanor.pressreader.android.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class CollectWhenStartedLambda<T>(
    private val flow: Flow<T>,
    private val action: suspend (T) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(
        scope: CoroutineScope
    ) {
        flow.collectLatest(CollectWhenStartedActionLambda(action, scope))
    }
}

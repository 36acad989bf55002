package com.evsanor.pressreader.android.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Cancels the scope after the action returns, so a failing action leaves collection running.
 */
class CollectWhenStartedActionLambda<T>(
    private val action: suspend (T) -> Unit,
    private val scope: CoroutineScope
) : suspend (T) -> Unit {
    override suspend operator fun invoke(
        value: T
    ) {
        action(value)
        // Stop collecting once the first value has been handled
        scope.cancel("collectOnceWhenResumed")
    }
}

package com.evsanor.pressreader.android.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Runs the action for one value, then cancels the given scope, so only the first value completes.
 */
class CollectOnceWhenResumedActionLambda<T>(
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

/*
 * Passes each collected value straight to the wrapped action and adds nothing else.
 */
package com.evsanor.pressreader.android.utils.extensions

class CollectWhenResumedActionLambda<T>(
    private val action: suspend (T) -> Unit
) : suspend (T) -> Unit {
    override suspend operator fun invoke(
        value: T
    ) {
        action(value)
    }
}

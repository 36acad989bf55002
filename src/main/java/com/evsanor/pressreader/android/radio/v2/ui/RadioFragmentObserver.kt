/*
 * Adapts a Kotlin function to a lifecycle Observer by passing each onChanged value straight to
 * that function.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class RadioFragmentObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so two wrappers around the same function
     * count as one observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
                other is FunctionAdapter &&
                getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}

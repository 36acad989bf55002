/*
 * Wraps a Kotlin lambda as a lifecycle Observer and implements FunctionAdapter, so equality and
 * hashing follow the wrapped function rather than the adapter instance.
 */
package com.evsanor.pressreader.android.oem

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    // Two adapters are equal when they wrap the same function
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    /**
     * Hashing the delegate keeps hashCode consistent with equals for adapters that wrap the same
     * lambda.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}

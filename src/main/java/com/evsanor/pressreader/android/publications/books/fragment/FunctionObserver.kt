/*
 * Adapts a plain function into a lifecycle Observer that forwards every changed value to it, with
 * equality and hashing delegated to the wrapped function.
 */
package com.evsanor.pressreader.android.publications.books.fragment

import androidx.lifecycle.Observer

internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        function(t)
    }

    // Observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    override fun hashCode(): Int = function.hashCode()
}

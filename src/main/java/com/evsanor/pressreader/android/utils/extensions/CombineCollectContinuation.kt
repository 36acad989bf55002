/*
 * Holds the resume state for CombineCollector.collect. When resumed, invokeSuspend saves the
 * incoming result, flags label and calls collect again with this object, so collect can continue
 * where it suspended.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.evsanor.pressreader.android.utils.extensions

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CombineCollectContinuation<T, R>(
    private val outer: CombineCollector<T, R>,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    /**
     * For example, label 2 becomes -2147483646 once flagged.
     */
    var label: Int = 0
    var result: Result<Any?> = Result.success(null)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks the call as a resumption
        label = label or Int.MIN_VALUE
        return this.outer.collect(null, this)
    }
}

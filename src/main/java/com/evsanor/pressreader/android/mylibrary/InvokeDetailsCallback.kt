/*
 * Zero-argument callback that forwards the captured open details to the stored close handler each
 * time it is invoked.
 */
package com.evsanor.pressreader.android.mylibrary

import kotlin.Unit

internal class InvokeDetailsCallback(
    private val doOnMessageClose: (OpenBookHelper.OpenBookDetails) -> Unit,
    private val details: OpenBookHelper.OpenBookDetails
) : () -> Unit {
    override fun invoke() {
        doOnMessageClose(details)
    }
}

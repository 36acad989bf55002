/*
 * Exposes OrderBinding.inflate as a function object, so code expecting a (LayoutInflater,
 * ViewGroup?, Boolean) -> OrderBinding factory can inflate the order layout.
 */
package com.evsanor.pressreader.android.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.pressreader.android.publications.databinding.OrderBinding

internal object NewOrderBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> OrderBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): OrderBinding {
        return OrderBinding.inflate(inflater, parent, attachToParent)
    }
}

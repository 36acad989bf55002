/*
 * Resolves the creation extras for building a view model, falling back from an explicit producer
 * to the owner's defaults and then to an empty set.
 */
package com.evsanor.pressreader.android.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class CreationExtrasProducer(private val extrasProducer: Function0<CreationExtras?>?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // A null producer or a null result falls through, and only a non-null value returns early.
        extrasProducer?.invoke()?.let { return it }
        // The lazy owner is resolved only here, after the producer gave nothing.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}

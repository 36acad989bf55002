/*
 * Produces the CreationExtras for a ViewModel lookup, trying an optional explicit producer before
 * the owner.
 */
package com.evsanor.pressreader.android.flow.articles

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    // Explicit extras first, then the owner's defaults, then empty extras.
    override fun invoke(): CreationExtras {
        // When extrasProducer is non-null its result is used, so owner.value is never read and the
        // Lazy owner is not initialized by this call.
        return extrasProducer?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}

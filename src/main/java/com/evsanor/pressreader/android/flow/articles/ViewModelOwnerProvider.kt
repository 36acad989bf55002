/*
 * Yields a ViewModelStoreOwner by running ownerProducer anew on each call, without caching the
 * result.
 */
package com.evsanor.pressreader.android.flow.articles

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}

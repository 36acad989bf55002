/*
 * Forwards every call to the wrapped producer without caching, so calls may return different
 * owners.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}

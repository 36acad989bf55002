/*
 * Returns the viewModelStore of the Lazy owner; reading owner.value initializes that owner if
 * needed, and later calls reuse it.
 */
package com.evsanor.pressreader.android.flow.articles

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return owner.value.viewModelStore
    }
}

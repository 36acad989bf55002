/*
 * Hands over the store owner's view model store, resolving the lazy owner only at call time.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}

/*
 * Resolves the lazy owner on the first invoke and returns that same owner's viewModelStore on each
 * call.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}

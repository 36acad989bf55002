/*
 * Picks the ViewModelProvider.Factory: the owner's default factory if the owner offers one,
 * otherwise the fragment's own default factory.
 */
package com.evsanor.pressreader.android.flow.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    /**
     * owner.value is read on every call, which initializes the Lazy owner if that has not already
     * happened.
     */
    override fun invoke(): ViewModelProvider.Factory =
        ((owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory)
}

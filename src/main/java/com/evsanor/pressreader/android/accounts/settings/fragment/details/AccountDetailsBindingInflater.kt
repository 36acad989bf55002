/*
 * Exposes AccountDetailsBinding inflation as one function object of type (LayoutInflater,
 * ViewGroup?, Boolean) -> AccountDetailsBinding.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.pressreader.android.accounts.databinding.AccountDetailsBinding

internal object AccountDetailsBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> AccountDetailsBinding {
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): AccountDetailsBinding {
        // Passes all three arguments unchanged, so attachToParent decides whether the inflated
        // root is added to container.
        return AccountDetailsBinding.inflate(inflater, container, attachToParent)
    }
}

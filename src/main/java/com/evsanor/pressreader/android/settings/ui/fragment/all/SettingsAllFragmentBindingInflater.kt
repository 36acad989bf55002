/*
 * Wraps the generated binding's static inflate in a three-argument function object, so callers
 * expecting a (LayoutInflater, ViewGroup?, Boolean) function can build this layout's binding.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.pressreader.android.settings.databinding.FragmentSettinsAllBinding

internal object SettingsAllFragmentBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentSettinsAllBinding> {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentSettinsAllBinding {
        // With attachToRoot true the inflated root is added to container; with false the caller
        // attaches it later.
        return FragmentSettinsAllBinding.inflate(inflater, container, attachToRoot)
    }
}

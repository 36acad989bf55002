/*
 * Switch callback for the debug section: it sets the service name item's enabled state to the new
 * flag, then forwards that flag to the fragment's view model.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import com.evsanor.pressreader.android.settings.databinding.LayoutDebugSettingsSectionBinding

/**
 * Handles the debug mode toggle option
 */
internal class SettingsAllFragmentDebugModeToggle(
    private val binding: LayoutDebugSettingsSectionBinding,
    private val fragment: SettingsAllFragment
) : (Boolean) -> Unit {
    override fun invoke(isEnabled: Boolean) {
        binding.itemServiceName.setSettingEnabled(isEnabled)
        // The view model gets the same value the item was just given.
        fragment.viewModel.enableDebugMode(isEnabled)
    }

}

package com.evsanor.pressreader.android.settings.ui.fragment.all

import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.settings.databinding.LayoutInfoSettingsSectionBinding

/**
 * Disables the version item and pops the main router back to its root
 */
internal class SettingsAllFragmentVersionAction(
    private val binding: LayoutInfoSettingsSectionBinding,
    private val fragment: SettingsAllFragment
) : Function0<Unit> {

    /**
     * The item is disabled first so repeated taps cannot pop the router again during navigation.
     */
    override fun invoke() {
        binding.itemVersion.setSettingEnabled(false)
        // When the activity has no main router, nothing is popped, but the item stays disabled.
        NavigationController.getMainRouter(fragment.activity)?.popToRoot()
    }

}

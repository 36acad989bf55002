/*
 * Each call passes the reset straight on to the fragment's view model.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

/**
 * Resets the user's activation status
 */
internal class SettingsAllFragmentResetActivation(private val fragment: SettingsAllFragment) : Function0<Unit> {

    override fun invoke() {
        fragment.viewModel.resetActivation()
    }
}

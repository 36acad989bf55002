/*
 * Exposes settings flags to the settings screen by passing each query straight to
 * SettingsRepository, and forwards the local debug toggle to it; the view model keeps no state, so
 * every call reads the repository anew.
 */
package com.evsanor.pressreader.android.settings.ui.fragment

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.settings.repository.SettingsRepository
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository
) : ViewModel() {
    fun isDebugEnabled(): Boolean {
        return settingsRepository.isDebugEnabled()
    }

    fun isInfoEnabled(): Boolean {
        return settingsRepository.isInfoEnabled()
    }

    fun isHotSpotEnabled(): Boolean {
        return settingsRepository.isHotspotEnabled()
    }

    //info can be displayed only in Smart Edition and SDK
    fun isInfoDisplayed():Boolean{
        return settingsRepository.isSmartEdition()||settingsRepository.isSdkMode()

    }

    /**
     * The value goes straight to the repository without being cached here.
     */
    fun setLocalDebugEnable(enable: Boolean) {
        settingsRepository.setLocalDebug(enable)
    }
}

package com.evsanor.pressreader.android.settings.ui.fragment.all.helper

import android.content.Context
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.settings.repository.SettingsRepository
import javax.inject.Inject

class DebugCommandHelper @Inject constructor(
    private val context: Context,
    private val navigationController: NavigationController,
    private val settingsRepository: SettingsRepository
) {

    companion object {
        private const val DEBUG_RATE = "debug_rate"
        private const val DO_CRASH = "do crash"
        private const val OPEN_DEVICE_MANAGEMENT = "open device_management"
        private const val SET = "set"
        private const val SUBSCRIPTION_COUNTRY = "subscription_country"
        private const val DO_SCREENLOCK = "do screenlock"
        private const val DO_RESET_ACTIVATION = "do reset_activation"
    }

    /**
     * Commands are matched against the whole string, except set commands, which are matched by
     * their first word; any command with no matching branch is ignored.
     */
    fun handleCommand(
        command: String,
        resetActivation: () -> Unit
    ) {
        when (if (command.startsWith("$SET ")) SET else command) {
            DEBUG_RATE -> {
                settingsRepository.debugRate()
            }
            DO_CRASH -> {
                // Deliberately crashes the app with an uncaught exception.
                throw RuntimeException()
            }
            OPEN_DEVICE_MANAGEMENT -> {
                navigationController.openDeviceManagement(NavigationController.getMainRouter(context), null)
            }
            // This branch runs for "set" followed by a key and a value; a set command without
            // both is ignored.
            SET -> {
                val args: Array<String> = command.split("\\s+".toRegex()).toTypedArray()
                if (args.size < 3) return
                if (args[1] == SUBSCRIPTION_COUNTRY) {
                    settingsRepository.setSubscriptionCountry(args[2])
                } else {
                    settingsRepository.storeCustomSetting(args[1], args[2])
                }
            }
            DO_SCREENLOCK -> {
                settingsRepository.setScreenShotLock()
            }
            DO_RESET_ACTIVATION -> {
                resetActivation.invoke()
            }
        }
    }

}

/*
 * Defines the actions the device screen sends to the view model and the states it gets back. Error
 * tells whether a retry is offered.
 */
package com.evsanor.pressreader.android.devicemanagement

import android.os.Bundle
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice

interface DeviceManagementContract {

    sealed interface ViewAction {
        /**
         * A null list makes the view model fetch the activations itself.
         */
        class LoadDeviceList(val deviceList: List<AccountDevice>?) : ViewAction
        class DeactivateDevice(
            val activationNumber: String,
            val clientNumber: String,
            val default: Bundle? = null
        ) : ViewAction
    }

    sealed interface ViewState {
        object Loading : ViewState
        object Loaded : ViewState

        data class Error(val canTryAgain: Boolean = true) : ViewState
    }
}

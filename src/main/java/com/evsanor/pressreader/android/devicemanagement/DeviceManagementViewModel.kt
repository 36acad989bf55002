/*
 * Loads and deactivates the account's devices off the main thread and publishes the results
 * through two flows. The view calls processViewAction. Each action launches an IO coroutine that
 * calls the device checker and updates the shared list. It then sends the reversed list and a
 * Loaded state, or sends Error if anything throws. Deactivation prunes the cached list instead of
 * fetching it again, so it relies on a load having filled the list first.
 */
package com.evsanor.pressreader.android.devicemanagement

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import com.evsanor.pressreader.android.devicemanagement.model.UiAccountDevice
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.extensions.send
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import timber.log.Timber

class DeviceManagementViewModel @Inject constructor(context: Context) : ViewModel() {

    companion object {
        const val USERNAME_KEY = "username"
    }

    private val deviceChecker = DeviceAuthorizationChecker(context)
    /**
     * Mapped devices from the last load are written from IO coroutines. The list starts empty, so
     * deactivating before any load emits an empty list.
     */
    private var list: List<UiAccountDevice> = emptyList()

    /**
     * An unbuffered channel; receiveAsFlow hands each list to only one collector.
     */
    private val _deviceListFlow = Channel<List<UiAccountDevice>>()
    val deviceListFlow = _deviceListFlow.receiveAsFlow()

    /**
     * CONFLATED keeps only the newest state, so a late collector may see Loaded and never see
     * Loading.
     */
    private val _viewStateFlow = Channel<DeviceManagementContract.ViewState>(Channel.CONFLATED)
    val viewStateFlow = _viewStateFlow.receiveAsFlow()

    /**
     * Loading is queued at construction, so the screen can show progress before the first action
     * arrives.
     */
    init {
        setNewViewState(DeviceManagementContract.ViewState.Loading)
    }

    fun processViewAction(action: DeviceManagementContract.ViewAction) {
        Timber.i(action.toString())
        when (action) {
            is DeviceManagementContract.ViewAction.LoadDeviceList -> loadDeviceList(action.deviceList)
            is DeviceManagementContract.ViewAction.DeactivateDevice -> deactivateDevice(
                action.activationNumber,
                action.clientNumber,
                action.default
            )
        }
    }

    private fun setNewViewState(state: DeviceManagementContract.ViewState) {
        _viewStateFlow.send(viewModelScope, state)
    }

    private fun loadDeviceList(deviceList: List<AccountDevice>?) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // Throws if both the given list and the fetched activations are null; the
                // failure is reported as an error state, as with deactivation.
                val devices = (deviceList ?: deviceChecker.getActivations())!!
                list = devices.map { mapDeviceToUi(it) }
                processListLoaded()
            }.onFailure { processError(it) }
        }
    }

    private fun deactivateDevice(
        activationNumber: String,
        clientNumber: String,
        default: Bundle? = null
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                deviceChecker.deactivateDevice(
                    activationNumber,
                    clientNumber,
                    default?.getString(USERNAME_KEY)
                )
                // Runs only when deactivateDevice returned without throwing.
                processDeactivationResult(activationNumber)
            }.onFailure { processError(it) }
        }
    }

    private fun processDeactivationResult(activationNumber: String) {
        // Drops every entry with that activation number; the other entries keep their order.
        list = list.filter { it.activationNumber != activationNumber }
        processListLoaded()
    }

    private fun processListLoaded() {
        // Sent newest-last reversed; for example, [A, B, C] is sent as [C, B, A].
        _deviceListFlow.send(viewModelScope, list.asReversed())
        setNewViewState(DeviceManagementContract.ViewState.Loaded)
    }

    private fun mapDeviceToUi(device: AccountDevice): UiAccountDevice {
        val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
        return UiAccountDevice(
            device.activationNumber,
            device.clientNumber,
            device.clientName,
            Date(device.lastActiveAt * 1000),
            primaryService?.activationNumber == device.activationNumber
        )
    }

    private fun processError(it: Throwable) {
        // Error() offers a retry, because canTryAgain defaults to true.
        setNewViewState(DeviceManagementContract.ViewState.Error())
        Timber.e(it)
    }
}

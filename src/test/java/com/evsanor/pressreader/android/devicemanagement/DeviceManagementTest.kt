/*
 * Drives the device management view model through its view actions and records every list its
 * device flow emits. Each action's outcome is then read as the next recorded entry: entry 0 after
 * loading, entry 1 after unregistering.
 */
package com.evsanor.pressreader.android.devicemanagement

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.accounts.AccountsStart
import com.evsanor.pressreader.android.devicemanagement.model.UiAccountDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * J52: the device management screen's view model lists the account's activations (get-activations) with this
 * device marked current, and unregistering a device (unregister) takes it off the list.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceManagementTest {

    @Test
    fun listsTheAccountsDevicesAndUnregistersOne() {
        val service = AccountsStart.signIn()
        val viewModel = DeviceManagementViewModel(ReaderStart.activity())
        // A thread-safe list is needed because the collector adds from an IO thread while the test
        // thread polls its size and reads entries.
        val lists = CopyOnWriteArrayList<List<UiAccountDevice>>()
        val scope = CoroutineScope(Dispatchers.IO)
        // This collect keeps running until scope.cancel at the end of the test.
        scope.launch { viewModel.deviceListFlow.collect { lists.add(it) } }

        viewModel.processViewAction(DeviceManagementContract.ViewAction.LoadDeviceList(null))
        // This counts emissions, not contents: lists[0] must be the load's result, so an extra
        // earlier emission would shift the indexes the asserts use.
        ReaderStart.await("the device list") { lists.size == 1 }
        // single() fails unless the account has exactly one device.
        val device = lists[0].single()
        assertEquals(service.activationNumber, device.activationNumber)
        assertTrue(device.isCurrentDevice)

        viewModel.processViewAction(DeviceManagementContract.ViewAction.DeactivateDevice(device.activationNumber, device.clientNumber))
        ReaderStart.await("the list after unregister") { lists.size == 2 }
        assertEquals(emptyList<UiAccountDevice>(), lists[1])
        scope.cancel()
    }
}

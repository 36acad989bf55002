/*
 * Shows an account's devices in a full-screen dialog fragment and lets the user deauthorize one.
 * Injection sets the view model factory when the view is created. initViews then wires the
 * toolbar, adapter and retry button, starts collecting the view model's state and list flows, and
 * asks for the first load. A confirmed deactivation sends a DeactivateDevice action to the view
 * model, and each later state update refreshes the status view and closes the progress dialog.
 */
package com.evsanor.pressreader.android.devicemanagement

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.databinding.FragmentDeviceManagementBinding
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementContract.ViewAction
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementContract.ViewAction.DeactivateDevice
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementContract.ViewAction.LoadDeviceList
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementContract.ViewState
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice
import com.evsanor.pressreader.android.devicemanagement.model.UiAccountDevice
import com.evsanor.pressreader.android.di.FragmentInjection
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class DeviceManagementFragment :
    BaseDialogBindingFragment<FragmentDeviceManagementBinding>() {
    override val bindingInflater = { inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean ->
        FragmentDeviceManagementBinding.inflate(
            inflater,
            parent,
            attach
        )
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Resolved lazily through viewModelProvider, so it must not be read before injection sets that
     * lateinit factory, or the access throws.
     */
    private val viewModel: DeviceManagementViewModel by viewModels { viewModelProvider }
    private val adapter = DeviceManagementAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection runs before super.onCreateView so the factory is set before later use; if no
        // component is returned, the factory stays unset.
        FragmentInjection.getComponent()?.let {
            it.inject(this)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stretches the dialog window to fill the screen; when the fragment has no dialog, nothing
        // changes.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.MATCH_PARENT)

        // This listener is set whether or not the toolbar is hidden; it and the one in initToolbar
        // both just call finish.
        view.findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            finish()
        }
    }

    override fun FragmentDeviceManagementBinding.initViews() {
        initToolbar()
        initAdapter()

        dataStatusView.button.setOnClickListener {
            loadDeviceList()
        }

        initializeViewModel()
    }

    private fun initToolbar() = with(binding) {
        // A missing key or null arguments both read as false, so the toolbar shows by default.
        val hideToolbar = arguments?.getBoolean("hideToolbar", false) ?: false

        toolbar.visibility = if (hideToolbar) View.GONE else View.VISIBLE
        if (!hideToolbar) {
            toolbar.setNavigationOnClickListener { finish() }
        }
    }

    private fun initAdapter() = with(binding) {
        // Deactivate taps on a row go through a confirmation dialog, not straight to the view
        // model.
        adapter.deactivateCallback = {
            handleDeactivation(it)
        }

        recyclerView.adapter = adapter
    }

    private fun initializeViewModel() {
        // Both flows are collected only while the view lifecycle is resumed
        val viewStateFlow = viewModel.viewStateFlow
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            // Collection stops when the view drops below RESUMED and restarts on resume;
            // collectLatest cancels handling of an older value when a newer one arrives.
            stateOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewStateFlow.collectLatest {
                    processViewState(it)
                }
            }
        }

        val deviceListFlow = viewModel.deviceListFlow
        val listOwner = viewLifecycleOwner
        listOwner.lifecycleScope.launch {
            listOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                deviceListFlow.collectLatest {
                    adapter.submitList(it)
                }
            }
        }

        // Requested after both collectors are launched, though they only start collecting once the
        // view reaches RESUMED.
        loadDeviceList()
    }

    /**
     * Error shows the server error text, or an empty string without a context, with retry
     * depending on canTryAgain; the progress dialog is hidden for every state.
     */
    private fun processViewState(state: ViewState) = with(binding) {
        if (state == ViewState.Loading) {
            dataStatusView.showProgress()
        } else if (state == ViewState.Loaded) {
            dataStatusView.hideElements()
        } else if (state is ViewState.Error) {
            dataStatusView.showText(
                context?.getString(R.string.error_contacting_server) ?: "",
                state.canTryAgain
            )
        }
        hideProgressDialog()
    }

    private fun loadDeviceList() {
        // From API 33 the typed overload is used; either branch yields null when arguments or the
        // key are missing, and that null is passed on in LoadDeviceList.
        val devices = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArrayList("devices", AccountDevice::class.java)
        } else {
            arguments?.getParcelableArrayList("devices")
        }

        sendNewAction(LoadDeviceList(devices))
    }

    private fun handleDeactivation(device: UiAccountDevice) {
        // Returns without showing anything when the fragment is not attached to an activity.
        val activity = activity ?: return

        AlertDialog.Builder(activity).setTitle(
            String.format(
                activity.getString(R.string.device_management_dialog_title),
                device.clientName
            )
        ).setMessage(
            R.string.device_management_dialog_message
        ).setPositiveButton(R.string.device_management_deauthorize) { dialog, _ ->
            showProgressDialog(null)
            // The progress dialog shown just before stays up until processViewState handles the
            // next state; the fragment's arguments bundle goes along with the device numbers.
            sendNewAction(
                DeactivateDevice(
                    device.activationNumber,
                    device.clientNumber,
                    arguments
                )
            )
            dialog.dismiss()
        }
            .setNegativeButton(R.string.btn_cancel) { dialog, _ -> dialog.dismiss() }
            .setOnCancelListener { dialog -> dialog.dismiss() }
            .show()
    }

    private fun sendNewAction(viewAction: ViewAction) = viewModel.processViewAction(viewAction)

    companion object {
        // args become the fragment arguments, read for "hideToolbar" and "devices"; null args
        // leave the toolbar visible and load with a null device list.
        fun newInstance(args: Bundle?) =
            DeviceManagementFragment().apply {
                arguments = args
            }
    }
}

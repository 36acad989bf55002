/*
 * Shows the account's devices in a RecyclerView list. Updates are diffed by activation number.
 * Taps on a row's deauthorize button go to a callback that the caller assigns. Each holder fills
 * its row from one UiAccountDevice and hides the button on the current device.
 */
package com.evsanor.pressreader.android.devicemanagement

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.databinding.DeviceManagementViewHolderBinding
import com.evsanor.pressreader.android.devicemanagement.model.UiAccountDevice
import java.text.SimpleDateFormat
import java.util.Locale

class DeviceManagementAdapter() : ListAdapter<UiAccountDevice, DeviceManagementAdapter.DeviceViewHolder>(DeviceManagementAdapter.DeviceComparator) {

    /**
     * Defaults to a no-op, so taps do nothing until the owner assigns a handler.
     */
    var deactivateCallback: (UiAccountDevice) -> Unit = {}
    /**
     * One formatter is shared by every holder, with a fixed US month-first pattern.
     */
    private val dateFormat = SimpleDateFormat("MM.dd.yyyy", Locale.US)


    object DeviceComparator : DiffUtil.ItemCallback<UiAccountDevice>() {
        override fun areItemsTheSame(
            oldItem: UiAccountDevice,
            newItem: UiAccountDevice
        ): Boolean {
            // A row keeps its identity while its activation number stays the same, even if other
            // fields change.
            return oldItem.activationNumber == newItem.activationNumber
        }

        override fun areContentsTheSame(
            oldItem: UiAccountDevice,
            newItem: UiAccountDevice
        ): Boolean {
            // Relies on UiAccountDevice equality to decide whether a row must be rebound.
            return oldItem == newItem
        }
    }

    /**
     * Inner so that bind can read the adapter's dateFormat and deactivateCallback.
     */
    inner class DeviceViewHolder(private val binding: DeviceManagementViewHolderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(device: UiAccountDevice) {
            with(binding) {
                // The device in use cannot deauthorize itself, so its row shows a label instead of
                // a date and has no button.
                deauthorize.isVisible = !device.isCurrentDevice
                lastActive.text = if (device.isCurrentDevice) {
                    itemView.context.getString(R.string.device_management_this_device)
                } else {
                    // For example, a lastActiveAt of 5 March 2024 becomes "03.05.2024" and is
                    // placed into the resource's format string.
                    String.format(
                        itemView.context.getString(R.string.device_management_date),
                        dateFormat.format(device.lastActiveAt)
                    )
                }
                name.text = device.clientName
                // The listener is set again on every bind, so a recycled holder reports the device
                // it shows now and not an earlier one.
                binding.deauthorize.setOnClickListener {
                    deactivateCallback.invoke(device)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        return DeviceViewHolder(
            DeviceManagementViewHolderBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        holder.bind(getItem(position))
    }


}

package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel

/**
 * Holder of the publication details list. Besides thumbnails it binds the two header rows: the
 * auto-download switch and the service selection spinner, both against the details view model.
 * The observers it adds are removed when the row is recycled.
 */
class PublicationDetailsItemViewHolder(view: View) : PublicationAdapter.ItemViewHolder(view) {

    /**
     * These are kept so they can be removed on rebind or recycle. A holder uses whichever of the
     * two rows its layout has.
     */
    private var subscriptionCheckedObserver: Observer<Boolean>? = null
    private var progressObserver: Observer<Boolean>? = null
    private var selectedServiceObserver: Observer<Service>? = null

    /**
     * The switch shows the view model's auto-download state; a change made by the user is sent to
     * setSubscription, a change coming from the view model is not sent back.
     */
    fun bindAutoDownload(viewModel: PublicationDetailsViewModel, lifecycleOwner: LifecycleOwner) {
        val switch = itemView.findViewById<SwitchCompat>(R.id.order_cb_subscribe) ?: return
        val progress = itemView.findViewById<View>(R.id.order_cb_subscribe_progress)
        // Drops observers from an earlier bind, so a reused holder does not stack them.
        onViewRecycled(viewModel, lifecycleOwner)

        // Both lambdas capture this flag. It is set while the observer writes the switch, so that
        // write is not sent back to setSubscription.
        var ignoreCheckedChange = false
        switch.setOnCheckedChangeListener { _, isChecked ->
            if (!ignoreCheckedChange) {
                viewModel.setSubscription(isChecked)
            }
        }
        subscriptionCheckedObserver = Observer<Boolean> { checked ->
            ignoreCheckedChange = true
            // A null value shows as unchecked.
            switch.isChecked = checked == true
            ignoreCheckedChange = false
        }.also { viewModel.isSubscriptionChecked.observe(lifecycleOwner, it) }
        progressObserver = Observer<Boolean> { visible ->
            progress?.visibility = if (visible == true) View.VISIBLE else View.GONE
        }.also { viewModel.isSubscriptionCheckProgressVisible.observe(lifecycleOwner, it) }
    }

    /**
     * The spinner lists the registered services and shows the view model's selected one; picking
     * another service sets it as the selected service. With one service or none the row is hidden.
     */
    fun bindServiceSelectionWhenAvailable(viewModel: PublicationDetailsViewModel, lifecycleOwner: LifecycleOwner) {
        val spinner = itemView.findViewById<Spinner>(R.id.service_spinner) ?: return
        onViewRecycled(viewModel, lifecycleOwner)

        val services = ServiceLocator.getInstance().serviceManager.services
        // With fewer than two services the whole row is hidden, but it is still bound.
        itemView.visibility = if (services.size > 1) View.VISIBLE else View.GONE
        val adapter = ArrayAdapter(itemView.context, android.R.layout.simple_spinner_item, services)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        // The old listener is removed before the adapter changes, so it is not told about the new
        // adapter's selection.
        spinner.onItemSelectedListener = null
        spinner.adapter = adapter

        selectedServiceObserver = Observer<Service> { service ->
            val position = adapter.getPosition(service)
            // A service missing from the list (position -1) leaves the spinner as it is. A service
            // already shown is not selected again.
            if (position >= 0 && position != spinner.selectedItemPosition) {
                spinner.setSelection(position, false)
            }
        }.also { viewModel.selectedService.observe(lifecycleOwner, it) }

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val service = adapter.getItem(position) ?: return
                // Only a different service is written, so the selection echoed from the observer
                // does not set the same value again.
                if (service != viewModel.selectedService.value) {
                    viewModel.selectedService.value = service
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * This is also called at the start of each bind. Observers that were never added are skipped.
     */
    fun onViewRecycled(viewModel: PublicationDetailsViewModel, lifecycleOwner: LifecycleOwner) {
        subscriptionCheckedObserver?.let { viewModel.isSubscriptionChecked.removeObserver(it) }
        progressObserver?.let { viewModel.isSubscriptionCheckProgressVisible.removeObserver(it) }
        selectedServiceObserver?.let { viewModel.selectedService.removeObserver(it) }
        subscriptionCheckedObserver = null
        progressObserver = null
        selectedServiceObserver = null
    }
}

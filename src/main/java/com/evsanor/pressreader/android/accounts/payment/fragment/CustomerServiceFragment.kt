/*
 * Shows the customer-service contact details from the app's settings options and turns each one
 * into an action. When the binding's views are set up, the toolbar is shown or hidden from a
 * fragment argument. The phone and email rows are filled from the settings, and tapping a row
 * hands the row's displayed text to another app as a `tel` or `mailto` URI. The hide-toolbar flag
 * travels only in the arguments bundle built by `newInstance`, so an instance created any other
 * way reads it as false.
 */
package com.evsanor.pressreader.android.accounts.payment.fragment

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.databinding.PrCustomerServiceBinding
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import timber.log.Timber

class CustomerServiceFragment : BaseBindingFragment<PrCustomerServiceBinding>() {

    /**
     * Gives the base class the generated binding's `inflate`, so the base class inflates the
     * layout and exposes `binding`.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PrCustomerServiceBinding =
        PrCustomerServiceBinding::inflate

    /**
     * Resolved once, when the fragment object is constructed, not each time the views are rebuilt.
     */
    val settings: AppConfiguration.SettingsOption = ServiceLocator.getInstance().appConfiguration.settingsOptions
    /**
     * Reads false when there are no arguments or the key is missing.
     */
    val hideToolbar: Boolean
        get() = arguments?.getBoolean(HIDE_TOOLBAR, false) ?: false

    companion object {
        private const val HIDE_TOOLBAR = "hideToolbar"
        /**
         * Stores the flag in the arguments bundle, so it is present again when the system
         * recreates the fragment.
         */
        fun newInstance(hideToolbar: Boolean) =
            CustomerServiceFragment().apply {
                arguments = bundleOf(HIDE_TOOLBAR to hideToolbar)
            }
    }

    override fun PrCustomerServiceBinding.initViews() {
        updateToolbarVisibility()
        // When `routerFragment` is null, the back tap does nothing.
        toolbar.setNavigationOnClickListener { routerFragment?.handleBack() }

        // A null or empty number hides the row; otherwise the number becomes the row's text, which
        // the click handler below dials.
        if (settings.prefFeedbackPhoneNumber.isNullOrEmpty()) {
            customerServicePhone.visibility = View.GONE
        } else {
            customerServicePhone.text = settings.prefFeedbackPhoneNumber
        }

        if (settings.prefFeedbackEmail.isNullOrEmpty()) {
            customerServiceEmail.visibility = View.GONE
        } else {
            customerServiceEmail.text = settings.prefFeedbackEmail
        }

        // The address comes from the view's text, so it is whatever the settings put there above.
        customerServiceEmail.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", customerServiceEmail.text.toString(), null)
            )
            // `startActivity` throws when no app handles the intent. The error is only logged, and
            // a detached fragment with a null activity skips the call silently.
            try {
                activity?.startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        customerServicePhone.visibility =
            if (getString(R.string.pref_feedback_phone_number).isEmpty())
                View.GONE
            else
                View.VISIBLE

        // `ACTION_DIAL` opens the dialer with the number filled in but does not place the call.
        customerServicePhone.setOnClickListener {
            val intent = Intent(
                Intent.ACTION_DIAL,
                Uri.fromParts("tel", customerServicePhone.text.toString(), null)
            )
            try {
                activity?.startActivity(intent)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override val title: String get() = getString(R.string.customer_service)

    /**
     * The resulting state is fixed for the view's life: VISIBLE unless the argument asked to hide
     * it.
     */
    private fun updateToolbarVisibility() {
        binding.toolbar.visibility = if (!hideToolbar) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}

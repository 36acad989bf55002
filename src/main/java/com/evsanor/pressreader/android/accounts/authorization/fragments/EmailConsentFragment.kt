/*
 * Builds the consent view in code with LinearViewBuilder: two checkbox rows with per-instance view
 * ids, then a confirm button. A user toggle reaches the view model through optionListener. Values
 * from viewStateFlow are pushed back onto the matching switch while the view is started. The
 * REVERTING tag marks those programmatic changes, so optionListener does not send them back to the
 * view model. The confirm button notifies the target fragment, if it is a Listener, and closes the
 * dialog.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.view.LinearViewBuilder
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Asks a newly signed-up user for the two email permissions (news digest, offers and promotions).
 * Each toggle is saved at once by EmailConsentViewModel; the button closes the screen and tells the
 * target fragment (a Listener, e.g. RegistrationFragment) that the choice is made.
 */
class EmailConsentFragment : BaseDialogFragment() {

    /**
     * The target fragment implements this. A target of any other type simply gets no call.
     */
    interface Listener {
        fun onEmailSubmitted()
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var appConfiguration: AppConfiguration

    private val viewModel: EmailConsentViewModel by viewModels { viewModelProvider }

    /**
     * Generated per fragment instance. viewStateFlow values find their switch through these ids,
     * so each option must keep its own id.
     */
    private val newsSwitchId = ViewCompat.generateViewId()
    private val promoSwitchId = ViewCompat.generateViewId()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AccountsComponent.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The smart edition uses the on-secondary color; other app modes use on-primary.
        val textColor = if (appConfiguration.appMode.isSmartEdition)
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
        else
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
        // The same margin goes above and below each row and the button.
        val margin = GlobalConfiguration.getDimensionSize(16).toInt()
        return LinearViewBuilder(requireContext())
            .addCheckBox(
                title = getString(R.string.news_digest),
                description = getString(R.string.news_digest_description),
                topMargin = margin,
                bottomMargin = margin,
                listener = optionListener(EmailConsentViewModel.ConsentOption.NEWS),
                viewId = newsSwitchId,
                textColor = textColor
            )
            .addCheckBox(
                title = getString(R.string.offers_and_promotions),
                description = getString(R.string.offers_and_promotions_description, getString(R.string.app_name)),
                topMargin = margin,
                bottomMargin = margin,
                listener = optionListener(EmailConsentViewModel.ConsentOption.PROMO),
                viewId = promoSwitchId,
                textColor = textColor
            )
            .addButton(
                R.string.btn_confirm,
                topMargin = margin,
                bottomMargin = margin,
                listener = { submit() },
                viewId = ViewCompat.generateViewId()
            )
            .build()
            .apply {
                // Fills its parent at no less than the dialog's minimum height, with the rows
                // centered.
                minimumHeight =
                    resources.getDimensionPixelSize(R.dimen.authorization_dialog_min_height)
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
                gravity = Gravity.CENTER
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A failed save sends the option back with its previous value: the switch flips back
        // without saving again.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts after each
            // start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.viewStateFlow.collect { (option, isChecked) ->
                    val id = when (option) {
                        EmailConsentViewModel.ConsentOption.NEWS -> newsSwitchId
                        EmailConsentViewModel.ConsentOption.PROMO -> promoSwitchId
                    }
                    // If the switch cannot be found, the value is dropped.
                    view.findViewById<CompoundButton>(id)?.let { switch ->
                        switch.tag = REVERTING
                        switch.isChecked = isChecked
                        switch.tag = null
                    }
                }
            }
        }
    }

    private fun optionListener(option: EmailConsentViewModel.ConsentOption) =
        CompoundButton.OnCheckedChangeListener { button, isChecked ->
            if (button.tag != REVERTING) {
                viewModel.onOptionSelected(option, isChecked)
            }
        }

    private fun submit() {
        (getTargetBaseFragment() as? Listener)?.onEmailSubmitted()
        dismiss()
    }

    companion object {
        /**
         * Marks a switch only while the code itself is changing it.
         */
        private const val REVERTING = "reverting"

        fun newInstance() = EmailConsentFragment()
    }
}

/*
 * A dialog fragment that shows a welcome title, a body and the remaining complimentary-access
 * time, and closes itself when the close icon or the continue button is tapped. newInstance stores
 * the three strings in the arguments bundle. The getters read them back each time they are used,
 * and initViews copies them into the bound text views. Dependencies are injected in onAttach,
 * before the views are set up.
 */
package com.evsanor.pressreader.android.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.evsanor.pressreader.android.databinding.FragmentHotspotWelcomeBinding
import com.evsanor.pressreader.android.di.FragmentInjection

class HotspotWelcomeFragment : BaseDialogBindingFragment<FragmentHotspotWelcomeBinding>() {

    /**
     * Bundle.getString with a default returns an empty string when the key is missing or holds
     * null, and the whole value is null only when there are no arguments.
     */
    private val welcomeMessageTitle: String?
        get() = arguments?.getString(ARG_WELCOME_MESSAGE_TITLE, "")

    private val welcomeMessageBody: String?
        get() = arguments?.getString(ARG_WELCOME_MESSAGE_BODY, "")

    private val complimentaryAccessRemainingTime: String?
        get() = arguments?.getString(ARG_REMAINING_TIME, "")


    companion object {
        private const val ARG_WELCOME_MESSAGE_TITLE = "WELCOME_MESSAGE_TITLE"
        private const val ARG_WELCOME_MESSAGE_BODY = "WELCOME_MESSAGE_BODY"
        private const val ARG_REMAINING_TIME = "REMAINING_TIME"

        // Any of the three strings may be null; the getters then give back an empty string in its
        // place.
        fun newInstance(welcomeMessageTitle: String?, welcomeMessageBody: String?, complimentaryAccessRemainingTime: String?) =
            HotspotWelcomeFragment().apply {
                arguments = bundleOf(
                    ARG_WELCOME_MESSAGE_BODY to welcomeMessageBody,
                    ARG_WELCOME_MESSAGE_TITLE to welcomeMessageTitle,
                    ARG_REMAINING_TIME to complimentaryAccessRemainingTime
                )
            }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHotspotWelcomeBinding
        get() = FragmentHotspotWelcomeBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If getComponent returns null, injection is skipped and the dialog still shows.
        FragmentInjection.getComponent()?.inject(this)
    }

    override fun FragmentHotspotWelcomeBinding.initViews() {
        ivClose.setOnClickListener { dismiss() }
        btnContinue.setOnClickListener { dismiss() }
        tvTitle.text = welcomeMessageTitle
        tvTime.text = complimentaryAccessRemainingTime
        tvDescription.text = welcomeMessageBody
    }



}

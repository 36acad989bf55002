package com.evsanor.pressreader.android.oem.authentication

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import timber.log.Timber

/**
 * Stands in for Gigya's (SAP Customer Data Cloud) sign-in screen in the Gigya slot of OemFragmentFactory
 * (features.isGigyaEnabled). No served SDK fills it, so the screen signs nobody in: it shows an empty frame,
 * closes right after it is shown (posted, outside the transaction that shows it) with RESULT_CANCELED, and
 * the caller stays signed out.
 */
class GigyaFragment : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View = FrameLayout(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.w("Gigya sign-in is not available in this build")
        // Runs on every view creation, including a recreated one, so the screen never stays open.
        view.post { dismissWithResult(Activity.RESULT_CANCELED) }
    }

    companion object {
        /**
         * The arguments are set but not read here.
         */
        fun newInstance(args: Bundle?): GigyaFragment = GigyaFragment().apply {
            arguments = args
        }
    }
}

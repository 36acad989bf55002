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
 * The Gigya sign-in slot of OemFragmentFactory (features.isGigyaEnabled). The Gigya SDK is not part
 * of this app, so the screen signs nobody in: it closes at once with RESULT_CANCELED and the caller
 * stays signed out.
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
        dismissWithResult(Activity.RESULT_CANCELED)
    }

    companion object {
        fun newInstance(args: Bundle?): GigyaFragment = GigyaFragment().apply {
            arguments = args
        }
    }
}

/*
 * Shows a dialog that hosts a RequestUserInfoView for collecting user details. Dependencies are
 * injected in onAttach, before onCreateView uses userProfileRepository to set up the view. The
 * view reports close and saved through a listener, and both hide the keyboard and dismiss the
 * dialog. A reference to the view is kept from onCreateView to onDestroyView so activity results
 * can be forwarded to it.
 */
package com.evsanor.pressreader.android.accounts.registration.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository
import com.evsanor.pressreader.android.utils.extensions.hideKeyboard
import javax.inject.Inject

class RequestAccountInfoFragment : DialogFragment() {

    /**
     * This is null while no view exists, so activity results arriving then are not forwarded.
     */
    private var requestUserInfoView: RequestUserInfoView? = null

    @Inject
    lateinit var userProfileRepository: UserProfileRepository

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This must run before onCreateView, because the lateinit repository is read there.
        AccountsComponent.getComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return RequestUserInfoView(requireActivity(), null).apply {
            id = R.id.root_view
            setListener(object : BaseUserInfoView.Listener {
                override fun close() {
                    view.hideKeyboard()
                    dismiss()
                }

                override fun saved() {
                    view.hideKeyboard()
                    dismiss()
                }
            })
            // The listener is set before initView, so callbacks raised during setup already reach
            // this fragment.
            initView(userProfileRepository)
            requestUserInfoView = this
        }
    }

    override fun onDestroyView() {
        // Clearing the reference keeps the destroyed view from outliving it.
        requestUserInfoView = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view receives every result the fragment gets, with the arguments unchanged.
        requestUserInfoView?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * The bundle is passed through as it is, and a null bundle leaves the fragment without
         * arguments.
         */
        fun newInstance(arguments: Bundle?): RequestAccountInfoFragment {
            val fragment = RequestAccountInfoFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

}

/*
 * Shows a dialog for editing personal details, built in code as an EditPersonalInfoView instead of
 * inflated from a layout. onAttach injects the repository and factory and clears the userSettings
 * request flag, so the repository is ready when onCreateView hands it to the view. Arguments
 * passed to newInstance supply the user info and preferred service id. Closing hides the keyboard
 * and dismisses, and saving also posts the "account_update_key" result before dismissing.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.utils.extensions.hideKeyboard
import com.evsanor.pressreader.android.view.model.UserInfo
import javax.inject.Inject

class EditPersonalInfoFragment : BaseDialogFragment() {
    @Inject
    lateinit var userProfileRepository: UserProfileRepository

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Falls back to -1 both when the fragment has no arguments and when the key is missing.
     */
    private inline val preferredService: Long
        get() = arguments?.getLong("preferred_service", -1L) ?: -1L
    /**
     * Unlike a lazy property, this re-reads the arguments bundle on every access, giving null when
     * either is absent.
     */
    private val userInfo: UserInfo?
        get() = arguments?.getParcelable("user_info")

    companion object {
        fun newInstance(args: Bundle?): EditPersonalInfoFragment {
            return EditPersonalInfoFragment().apply {
                arguments = args
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to happen here, before onCreateView reads userProfileRepository; reading
        // either lateinit field earlier throws UninitializedPropertyAccessException.
        AccountsComponent.getComponent().inject(this)
        ServiceLocator.getInstance().userSettings.isRequestUserInfo = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        return EditPersonalInfoView(requireActivity(), userInfo).apply {
            id = R.id.root_view

            setListener(object : BaseUserInfoView.Listener {
                override fun close() {
                    this@EditPersonalInfoFragment.view.hideKeyboard()
                    dismiss()
                }

                override fun saved() {
                    this@EditPersonalInfoFragment.view.hideKeyboard()
                    routerFragment?.setFragmentResult("account_update_key", bundleOf("account_update_value" to true))
                    dismiss()
                }
            })
            // The listener and service id are set before initView receives the repository.
            setService(preferredService)
            initView(userProfileRepository)
        }
    }

}

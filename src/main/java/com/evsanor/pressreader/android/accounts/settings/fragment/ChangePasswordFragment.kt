/*
 * Shows a password-change dialog whose ChangePasswordView is inflated through the binding and
 * given the service and user info read from the fragment arguments. The view reports back through
 * its Listener: close hides the keyboard and dismisses, while saved also posts a true
 * "account_update_key" result before dismissing.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.evsanor.pressreader.android.accounts.databinding.FragmentChangePasswordBinding
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.view.model.UserInfo

class ChangePasswordFragment :
    BaseDialogBindingFragment<FragmentChangePasswordBinding>() {
    /**
     * Read once, on first access; null when the fragment has no arguments or the key is absent, as
     * with newInstance, which sets no arguments.
     */
    private val service by lazy { arguments?.getParcelable<Service>("preferred_service") }
    private val userInfo by lazy { arguments?.getParcelable<UserInfo>("user_info") }

    companion object {
        fun newInstance(): ChangePasswordFragment {
            return ChangePasswordFragment()
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChangePasswordBinding
        get() = FragmentChangePasswordBinding::inflate

    override fun FragmentChangePasswordBinding.initViews() {
        binding.changePasswordView.apply {
            initView(service, userInfo)
            setListener(object : ChangePasswordView.Listener {
                override fun close() {
                    hideKeyboard()
                    dismiss()
                }

                override fun saved() {
                    hideKeyboard()
                    // Posted through routerFragment, so a listener registered there for this key
                    // receives the flag as true.
                    routerFragment?.setFragmentResult("account_update_key", bundleOf("account_update_value" to true))
                    dismiss()
                }
            })
        }
    }

    fun hideKeyboard() {
        view?.let {
            // The safe cast leaves manager null when there is no activity, and then nothing is
            // hidden.
            val manager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            manager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}

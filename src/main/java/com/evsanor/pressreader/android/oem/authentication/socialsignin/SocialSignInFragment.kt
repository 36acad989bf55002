/*
 * Runs a social sign-in flow inside an otherwise empty dialog. Dependencies are injected on
 * attach, and a device authorization checker is built there as well. Once the view exists, the
 * fragment asks the view model for the primary service and the first configured provider, then
 * starts that provider's login. A successful provider result passes the auth key to the checker,
 * which shows progress and, on authorization, records the login and closes. Provider errors,
 * library card links and negative checker results only hide progress and close.
 */
package com.evsanor.pressreader.android.oem.authentication.socialsignin

import com.evsanor.pressreader.android.core.BaseChecker
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import javax.inject.Inject
import timber.log.Timber

class SocialSignInFragment : BaseDialogFragment() {
    @Inject
    lateinit var navigationController: NavigationController

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The factory comes from an injected field, so the view model must not be accessed before
     * onAttach has run inject.
     */
    private val viewModel by viewModels<SocialSignInViewModel> { viewModelProvider }

    private lateinit var checker: DeviceAuthorizationChecker

    companion object {
        fun newInstance(bundle: Bundle?): SocialSignInFragment {
            return SocialSignInFragment().apply { arguments = bundle }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        DependencyLocator.component?.inject(this)
        // Needs navigationController, which the injection above sets, and must exist before the
        // login callbacks in onViewCreated use it.
        checker = navigationController.buildDeviceAuthorizationChecker(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // An empty container, because the dialog shows no content of its own beyond progress
        // dialogs.
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no primary service or no sign-in option, the method returns without starting login,
        // and the dialog stays open.
        val service = viewModel.service ?: return
        val provider = viewModel.getPrimarySignInOption() ?: return

        // The third argument is true only for a service that is not a device account. Any
        // subscription returned is added to subscription.
        provider.requestLogin(
            requireActivity(),
                service,
                !service.isDeviceAccount,
                null,
                object : SocialSingInProvider.LibraryLinkProviderCallback, SocialSingInProvider.SocialSingInProviderCallback {

                    override fun onAuthorized(authKey: String, isUserNew: Boolean) {
                        // Listeners are attached before authorizeByAuthKey is called, so progress
                        // and both results come back to this fragment.
                        checker
                                .setProgressListener(object : DeviceAuthorizationChecker.ProgressDialogPresenter {
                                    override fun show() { showProgressDialog(null) }
                                    override fun hide() = hideProgressDialog()
                                })
                                .setAuthorization(DeviceAuthorizationChecker.OnAuthorization { _, _, _ ->
                                    viewModel.loginFinished()
                                    // On success, the login is recorded first, then the progress
                                    // dialog is hidden and the dialog is closed.
                                    hideProgressDialog()
                                    finish()
                                })
                                .setNegativeResult(BaseChecker.OnNegativeResult {
                                    hideProgressDialog()
                                    finish()
                                })

                        Timber.i("authorizeByAuthKey is called")
                        checker.authorizeByAuthKey(authKey, viewModel.generalInfo.systemModel)
                    }

                    override fun onLibraryCardLinked() {
                        hideProgressDialog()
                        finish()
                    }

                    // The message is ignored, and the dialog closes the same way it does after a
                    // library card link.
                    override fun onError(message: String) {
                        hideProgressDialog()
                        finish()
                    }
                }
        )?.let { subscription.add(it) }
    }
}

package com.evsanor.pressreader.android.oem.authentication

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.core.net.ExternalSystemsService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.oem.CredentialsSaveCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import timber.log.Timber

/**
 * Sign-in through Auth0's universal login (WebAuthProvider), picked by OemFragmentFactory when an
 * Auth0 client id is configured. The credentials are stored for Main.checkAuth0SessionIfNeeded;
 * the id token goes to PR-OS ExternalAuth/AuthorizeToken("auth0"), and the auth key it answers
 * authorizes the device, as in PianoAuthFragment.
 */
class Auth0Fragment : BaseDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View = FrameLayout(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Login starts once per fragment, not again after a configuration change.
        if (savedInstanceState == null) {
            login()
        }
    }

    private fun login() {
        val oemParams = ServiceLocator.getInstance().appConfiguration.oemParams
        // A new Auth0 client is built on each login from the configured client id and domain.
        val auth0 = Auth0(oemParams.auth0ClientId, oemParams.auth0Domain)
        // Credentials are kept in shared preferences, so they outlive this fragment.
        val credentialsManager = CredentialsManager(
            AuthenticationAPIClient(auth0),
            SharedPreferencesStorage(requireContext())
        )
        // Both outcomes pass through saveCallback before this screen reacts.
        val saveCallback = CredentialsSaveCallback(credentialsManager)

        var builder = WebAuthProvider.login(auth0)
            .withScheme(requireActivity().getString(R.string.scheme))
        // An empty scope or audience is not set, so the SDK's own defaults apply.
        if (oemParams.auth0Scope.isNotEmpty()) builder = builder.withScope(oemParams.auth0Scope)
        if (oemParams.auth0Audience.isNotEmpty()) builder = builder.withAudience(oemParams.auth0Audience)
        builder.start(requireActivity(), object : Callback<Credentials, AuthenticationException> {
            override fun onSuccess(result: Credentials) {
                saveCallback.onSuccess(result)
                authorize(result.idToken)
            }

            override fun onFailure(error: AuthenticationException) {
                saveCallback.onFailure(error)
                // A failure can come at once, inside the transaction that shows this screen.
                view?.post { dismissWithResult(Activity.RESULT_CANCELED) }
            }
        })
    }

    private fun authorize(idToken: String) {
        val locator = ServiceLocator.getInstance()
        val checker = locator.navigationController.buildDeviceAuthorizationChecker(requireActivity())
        // The progress dialog is hidden on both the success and the error path.
        showProgressDialog()
        subscription.add(
            ExternalSystemsService.authorizeToken(
                locator.serviceManager.primaryService, "auth0", idToken, "signup", false, false
            )
                // An answer without authKey fails here and ends in the error branch.
                .map { it.asJsonObject.get("authKey").asString }
                .flatMap { authKey -> checker.authorizeByAuthKeySingle(authKey, locator.generalInfo.systemModel) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideProgressDialog()
                    // Only success carries the back_command back.
                    dismissWithResult(Activity.RESULT_OK, backCommandResult())
                }, {
                    Timber.e(it)
                    hideProgressDialog()
                    dismissWithResult(Activity.RESULT_CANCELED)
                })
        )
    }

    /** The caller's "back_command" goes back with the result, as PianoAuthFragment does. */
    private fun backCommandResult(): Intent? {
        // -1 means no back_command, whether the arguments are missing or hold no value.
        val value = arguments?.getInt("back_command", -1) ?: -1
        // The cast picks the Serializable overload, so the value is stored as a serialized Integer
        // rather than an int extra.
        return if (value != -1) Intent().apply { putExtra("back_command", value as Serializable) } else null
    }

    companion object {
        /**
         * Arguments are passed on as given. Null means no back_command.
         */
        fun newInstance(args: Bundle?): Auth0Fragment = Auth0Fragment().apply {
            arguments = args
        }
    }
}

/*
 * A dialog fragment that starts Piano ID sign-in when its view is first created and handles the
 * result in onActivityResult. It closes itself with an optional back-command result, then turns a
 * successful token into an auth key through the primary service and passes that key to the device
 * authorization checker. The result handling uses checker and progressDialog, so it relies on
 * onViewCreated having already set them. A progress dialog stays up while the network chain runs.
 * Failures are only logged.
 */
package com.evsanor.pressreader.android.oem.authentication

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.net.ExternalSystemsService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import io.piano.android.id.PianoId
import io.piano.android.id.PianoIdAuthResultContract
import io.piano.android.id.models.PianoIdAuthFailureResult
import io.piano.android.id.models.PianoIdAuthSuccessResult
import java.io.Serializable
import timber.log.Timber

class PianoAuthFragment : BaseDialogFragment() {

    /**
     * Set in onViewCreated and used only on the success path. Reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var checker: DeviceAuthorizationChecker
    @Suppress("DEPRECATION")
    private val pianoAuthResult = PianoIdAuthResultContract()
    private var generalInfo: GeneralInfo = ServiceLocator.getInstance().generalInfo

    lateinit var progressDialog: AlertDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View {
        // Sign-in starts when the view is first created. The returned FrameLayout is an empty host that
        // waits for the result.
        if (savedViewState == null) {
            // The saved-state check means sign-in starts only on first creation. A recreated view
            // does not launch a second sign-in screen.
            @Suppress("DEPRECATION")
            startActivityForResult(
                pianoAuthResult.createIntent(requireActivity(), PianoId.instance.signIn()),
                PIANO_ID_RESULT_CODE
            )
        }
        return FrameLayout(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checker =
            ServiceLocator.getInstance().navigationController.buildDeviceAuthorizationChecker(
                requireActivity()
            )

        progressDialog = AlertDialog.Builder(requireActivity())
            .setView(ProgressBar(requireActivity()).apply {
                val dimensionSize = GlobalConfiguration.getDimensionSize(16)
                setPadding(dimensionSize, dimensionSize, dimensionSize, dimensionSize)
            })
            .create()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == PIANO_ID_RESULT_CODE) {

            // A result Intent is built only when requestForResult is not 0. For example,
            // {requestForResult=1, back_command=5} yields an Intent carrying back_command 5, and
            // {requestForResult=1} with no back_command falls back to -1, giving null. A bundle
            // without requestForResult reads as 0, which also gives null.
            val result = if (
                arguments == null
                || arguments?.getInt("requestForResult") != 0
            ) {
                val value = arguments?.getInt("back_command", -1)
                if (value != -1) {
                    Intent().apply {
                        putExtra("back_command", value as Serializable?)
                    }
                } else {
                    null
                }
            } else {
                null
            }

            // The fragment is dismissed with RESULT_OK before the Piano result is parsed, so the
            // caller gets the same code whether sign-in succeeded, failed or was empty.
            dismissWithResult(Activity.RESULT_OK, result)

            // parse the Piano ID result from the activity result
            when (val authResult = pianoAuthResult.parseResult(resultCode, data)) {
                is PianoIdAuthSuccessResult -> {
                    // extract tokens from result AuthSuccess
                    val tokens = authResult.token

                    progressDialog.show()

                    // First a request key is fetched, then it is sent with the Piano access token
                    // (which may be null) under the "PIANOID" type. The key this emits is what the
                    // checker authorizes with the device's system model.
                    ServiceLocator.getInstance().serviceManager
                        .primaryService
                        .let { primaryService ->
                            ExternalSystemsService.getRequestKey(primaryService)
                                .flatMap { authKey ->
                                    ExternalSystemsService.authorizeExtAuth(
                                        primaryService,
                                        tokens?.accessToken,
                                        "PIANOID",
                                        authKey
                                    )
                                }
                        }
                        .subscribe(
                            { authKey ->
                                checker.authorizeByAuthKeySingle(
                                    authKey,
                                    generalInfo.systemModel
                                ).subscribe(
                                    {
                                        progressDialog.dismiss()
                                    },
                                    {
                                        // The progress dialog is dismissed whether device
                                        // authorization succeeds or fails. The error itself is not
                                        // surfaced here.
                                        progressDialog.dismiss()
                                    })
                            },
                            {
                                // Fetching the request key or the external authorization can fail;
                                // either way, only the progress dialog is closed.
                                progressDialog.dismiss()
                            })
                }
                is PianoIdAuthFailureResult -> {
                    // A sign-in failure is only logged under the "Piano" tag; no dialog is shown.
                    Timber.tag("Piano").e(authResult.exception)
                }
                // A null parse result does nothing more, since the fragment was already dismissed
                // above.
                null -> {}
            }
        }
    }

    companion object {
        /**
         * The request code passed to startActivityForResult. onActivityResult ignores any other
         * code.
         */
        const val PIANO_ID_RESULT_CODE = 1

        /**
         * The arguments are read for the keys "requestForResult" and "back_command" when the
         * sign-in result arrives.
         */
        fun newInstance(args: Bundle?): PianoAuthFragment = PianoAuthFragment().apply {
            arguments = args
        }
    }

}

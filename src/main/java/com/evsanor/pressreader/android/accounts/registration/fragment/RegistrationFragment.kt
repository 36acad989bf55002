/*
 * Runs an email sign-up dialog: it builds a field map from a raw config, validates the typed
 * values and hands them to RegistrationViewModel, then reacts to the view model's state. On
 * success it asks a device authorization checker to sign in with the entered email and password;
 * on failure it shows the error. Dependencies are injected in onAttach before the themed inflater
 * and the view model are first used. initView must fill registrationFieldsMapping before done() or
 * processRegistrationState read it. finishRegistration posts a "registration" fragment result and
 * then picks between closing with a result code, showing a confirmation alert, or asking for email
 * consent.
 */
package com.evsanor.pressreader.android.accounts.registration.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.authorization.fragments.EmailConsentFragment
import com.evsanor.pressreader.android.accounts.databinding.CreateAccountBinding
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.registration.model.RegistrationFieldViewData
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.accounts.registration.view.RegistrationViewAnalyser
import com.evsanor.pressreader.android.accounts.registration.view.RegistrationViewUtils
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.utils.ui.resolveAttributeResourceId
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Implements EmailConsentFragment.Listener so the consent screen opened after a successful
 * registration can report back through onEmailSubmitted.
 */
class RegistrationFragment : BaseDialogBindingFragment<CreateAccountBinding>(),
    EmailConsentFragment.Listener {

    /**
     * Set by the injection in onAttach, which runs before onGetLayoutInflater reads the e-ink
     * flag.
     */
    @Inject
    lateinit var userSettings: UserSettings

    /**
     * Looked up from the service locator on every access rather than injected.
     */
    private val navigationController: NavigationController
        get() = ServiceLocator.getInstance().navigationController

    /**
     * The factory is read lazily on the first viewModel access, so it must be injected before
     * then.
     */
    private val viewModel: RegistrationViewModel by viewModels { viewModelProvider }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Maps field view ids to their field data. It stays null until initView creates it; readConfig
     * fills it, readTextValues copies typed text into it, and processRegistrationState reads the
     * email and password entries by id.
     */
    private var registrationFieldsMapping: SparseArray<RegistrationFieldViewData>? = null
    /**
     * Validates the mapped fields against the views and converts the mapping into the registration
     * model.
     */
    private var analyser = RegistrationViewAnalyser()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> CreateAccountBinding
        get() = CreateAccountBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AccountsComponent.component.injectRegistrationFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Yields null when the fragment has no context, and the line below then falls back to the
        // same default gradient.
        val backgroundId = context?.resolveAttributeResourceId(
            R.attr.authorizationSocialBg,
            R.drawable.gradient_background
        )

        dialog?.window?.setBackgroundDrawableResource(
            backgroundId ?: R.drawable.gradient_background
        )

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * initView runs first so the field map exists before collected states can reach
     * processRegistrationState.
     */
    override fun CreateAccountBinding.initViews() {
        initView()
        initViewModel()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The e-ink setting picks the theme used for every view this fragment inflates.
        val theme = if (userSettings.isEinkMode) {
            R.style.Theme_Pressreader_Eink
        } else {
            R.style.Theme_Pressreader
        }

        // Cloning the inflater around a ContextThemeWrapper applies the chosen theme without
        // changing the activity theme.
        return inflater.cloneInContext(ContextThemeWrapper(requireContext(), theme))
    }

    private fun initViewModel() {
        viewModel.trackSignUpScreen()
        parseArgs()
        val viewState = viewModel.viewState

        // Collection is tied to the view lifecycle and runs only while RESUMED; it stops on pause
        // and restarts on resume. collectLatest cancels handling of a state when a newer one
        // arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewState.collectLatest(::processViewState)
            }
        }
    }

    private fun parseArgs() {
        // With null arguments setUpArgs is never called; a missing key reads as false, or as 0 for
        // the int.
        arguments?.let {
            val returnToPayment = it.getBoolean("return_to_payment")
            val navigateToTrialDialog = it.getBoolean("navigate_to_trial_dialog")
            val isSkipButtonShown = it.getBoolean("show_skip_button")
            val regForResultCode = it.getInt("requestForResult")

            viewModel.setUpArgs(
                returnToPayment,
                navigateToTrialDialog,
                isSkipButtonShown,
                regForResultCode
            )
        }
    }

    private fun processViewState(state: RegistrationContract.State) {
        // Only RegistrationState does work; Idle is ignored.
        when (state) {
            is RegistrationContract.State.RegistrationState -> processRegistrationState(state.error)
            RegistrationContract.State.Idle -> Unit
        }
    }

    private fun processRegistrationState(error: Throwable?) {
        // A null error means the server accepted the data, so the account is signed in on this
        // device next.
        if (error == null) {
            navigationController.buildDeviceAuthorizationChecker(requireActivity())
                .also { checker ->
                    checker.setAuthorization { authorized, _, _ ->
                        viewModel.trackSingUp("email")
                        finishRegistration(authorized)
                    }
                    // A negative result closes the flow as a failure, which reports false in the
                    // fragment result.
                    checker.setNegativeResult {
                        finishRegistration(false)
                    }
                }
                .also { checker ->
                    registrationFieldsMapping?.let {
                        // Authorization runs only when the field map exists, using the values
                        // copied in by done().
                        checker.authorize(
                            it[R.id.user_email].xmlEntryValue,
                            it[R.id.user_pwd].xmlEntryValue,
                            viewModel.getSystemModel(),
                            viewModel.getServiceName(),
                            false
                        )
                    }
                }
        } else {
            // The progress dialog shown by done() is hidden before any error alert appears.
            hideProgressDialog()
            // Error code 617 closes the registration dialog after the message
            if (error is ResponseException &&
                error.responseErrorCode == ResponseException.RESPONSE_CODE_VERIFY_EMAIL
            ) {
                val message = error.message ?: ""
                // The trailing block calls finish(), so for this code the dialog closes after the
                // message.
                showErrorAlertDialog(0, { finish() }, message)
            } else {
                showErrorAlertDialog(error.message ?: "")
            }
        }
    }

    private fun initView() {
        // A fresh map is created on every view setup, before the early-exit check below.
        registrationFieldsMapping = SparseArray()
        // When adding an account is not allowed, the dialog closes at once and no listener or
        // config is set up.
        if (viewModel.allowAddAccount().not()) {
            finish()
            return
        }

        viewModel.trackSingUpForm()
        bindToolbar()

        binding.createAccountView.setListener(object : CreateAccountView.CreateAccountViewListener {
            override fun onAuthorize() {
                var args: Bundle
                // When returning to payment, all incoming arguments are passed on to the
                // authorization screen; otherwise it starts with an empty bundle.
                if (viewModel.isReturnToPayment) {
                    args = Bundle(arguments)
                } else {
                    args = Bundle()
                }

                val fieldsToCopy = listOf(
                    "navigate_to_trial_dialog",
                    "skip_registration_confirmation",
                    "show_onboarding_text",
                    "show_skip_button"
                )
                // These four flags are always written, as false when absent or when there are no
                // arguments, and they overwrite any copied values.
                fieldsToCopy.forEach {
                    val value = arguments?.getBoolean(it) ?: false
                    args.putBoolean(it, value)
                }

                navigationController.openAuthorization(
                    dialogRouter,
                    args,
                    requestCode
                )
            }

            override fun onDone() {
                done()
            }
        })

        // Loads the field definitions into the map; validation and reading values depend on this.
        RegistrationViewUtils.readConfig(
            registrationFieldsMapping,
            R.raw.registration_config_base
        )

        arguments?.let {
            // Two alerts are chained: the first names the preferred service, and its trailing
            // block shows the second.
            if (it.getBoolean("authorized_on_other_host")) {
                showAlertDialog(
                    "",
                    getString(
                        R.string.authorized_at,
                        it.getString("preferred_service")
                    )
                ) {
                    showAlertDialog(
                        "",
                        getString(R.string.authorization_text, "PressDisplay.com"),
                        null
                    )
                }
            }
        }

        // Gives the email field initial focus, when it exists.
        binding.createAccountView.findViewById<View>(R.id.user_email)?.requestFocus()
    }

    private fun bindToolbar() {
        binding.rootView.apply {
            findViewById<View>(R.id.dialog_title).toGone()

            // The confirm button is reused as a skip button. It is widened to full width with end
            // gravity only when it sits in a LinearLayout.
            if (viewModel.isSkipButtonShown) {
                findViewById<TextView>(R.id.dialog_confirm).also { skipButton ->
                    skipButton.text = resources.getText(R.string.onboarding_authorization_skip)

                    val layoutParams = skipButton.layoutParams
                    if (layoutParams is LinearLayout.LayoutParams) {
                        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                        skipButton.layoutParams = layoutParams
                        skipButton.gravity = Gravity.END
                    }

                    skipButton.setOnClickListener {
                        // Skipping counts as success but passes false so no email consent is
                        // asked.
                        finishRegistration(true, false)
                    }
                }
            }

            findViewById<ImageButton>(R.id.dialog_close)?.run {
                visibility = View.GONE
            }

            // The back arrow replaces the hidden close button; it hides the keyboard before
            // dismissing.
            findViewById<ImageView>(R.id.dialog_back)?.run {
                setImageResource(R.drawable.ic_arrow_back_white_24dp)
                toVisible()
                setOnClickListener {
                    showKeyboard(false)
                    dismiss()
                }
            }
        }
    }

    /**
     * Reads the fields into the map, validates them and, if they pass, sends them to the view
     * model. The outcome arrives later through the viewState collection.
     */
    fun done() {
        val view = binding.rootView
        // Text is copied into the map first because the analyser validates and converts the map.
        readTextValues(view, R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name)

        // When validation fails, the method returns before any progress dialog is shown.
        if (analyser.validate(
                activity,
                binding.rootView,
                intArrayOf(R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name),
                registrationFieldsMapping
            ).not()
        ) {
            return
        }

        // Cancelling the progress dialog closes the registration dialog.
        showProgressDialog(
            DialogInterface.OnCancelListener { finish() },
            true
        )

        val model = analyser.convertViewModelToModel(registrationFieldsMapping)
        viewModel.setAction(RegistrationContract.Action.OnRegistrationDataProvided(model!!))
    }

    /**
     * Work is posted to the UI thread. With needActivate true, an "account created" alert is shown
     * whose OK and cancel both lead to openCatalogOrHome. With false, the dialog just finishes.
     */
    private fun showConfirmation(needActivate: Boolean) {
        val fragment = this
        requireActivity().runOnUiThread {
            fragment.hideProgressDialog()
            if (needActivate) {
                val alert = AlertDialog.Builder(
                    fragment.requireActivity(),
                    R.style.Theme_Pressreader_Info_Dialog_Alert
                )
                alert.setMessage(
                    ServiceLocator.getInstance().context.getString(R.string.account_created)
                )
                alert.setCancelable(true)
                alert.setOnCancelListener { dialog ->
                    dialog.dismiss()
                    fragment.openCatalogOrHome()
                }

                alert.setPositiveButton(fragment.getString(R.string.btn_ok)) { _, _ ->
                    fragment.openCatalogOrHome()
                }

                alert.show()
            } else {
                fragment.finish()
            }
        }
    }

    private fun openCatalogOrHome() {
        // The router is captured before finish() dismisses the dialog, and navigation then uses
        // that captured value.
        val mainRouter = this.mainRouter
        // finish with RESULT_OK and true also opens the email consent screen.
        finish(Activity.RESULT_OK, true)
        mainRouter?.let { router ->
            (viewModel.userSettings.startFragment).let { fragment ->
                if (viewModel.userSettings.hasLandingTabExperimentState()) {
                    if (fragment is DeepLinkItem.Newsfeed) {
                        navigationController.openHome(router, Intent())
                    } else {
                        navigationController.openLocalStore(router)
                    }
                } else {
                    navigationController.openLocalStore(router)
                }
            }
        }
    }

    private fun askEmailConsent() {
        // Passing this as the listener routes completion back to onEmailSubmitted.
        navigationController.openEmailConsent(routerFragment, this)
    }

    override fun onEmailSubmitted() {
        // Passes false here so a finished consent screen does not open another one.
        finish(Activity.RESULT_OK, false)
    }

    /**
     * succeeded is the success flag: it selects RESULT_OK or RESULT_CANCELED and is reported as the
     * "registration" fragment result.
     */
    private fun finishRegistration(succeeded: Boolean, askEmailConsent: Boolean = true) {
        // When this is present, the confirmation branch below cannot be chosen.
        val getIssuesResult = arguments?.getParcelable<GetIssuesResponse>("get_issues_result")

        hideProgressDialog()
        showKeyboard(false, null)

        // The result is posted before any branching, so every path below reports the flag.
        routerFragment?.setFragmentResult(
            "registration",
            bundleOf("registration_result" to succeeded)
        )

        val code = if (succeeded) Activity.RESULT_OK else Activity.RESULT_CANCELED
        // Branches are checked in order: trial banner, payment, request-for-result, confirmation,
        // default. Example: succeeded true, none of the first three flags set, no
        // get_issues_result and no skip button leads to showConfirmation(true).
        when {
            viewModel.navigateToTrialBanner -> {
                viewModel.setAction(RegistrationContract.Action.PostServiceEvent)
                finish(code, askEmailConsent)
            }

            viewModel.isReturnToPayment -> {
                finish(code, askEmailConsent)
            }

            viewModel.isRequestForResult -> {
                // A request-for-result flow never asks for email consent.
                finish(code, false)
            }

            getIssuesResult == null && viewModel.isSkipButtonShown.not() -> {
                showConfirmation(succeeded)
            }

            else -> {
                finish(code, askEmailConsent)
            }
        }
    }

    private fun finish(resultCode: Int, askEmailConsent: Boolean) {
        // Only RESULT_OK counts as success; with any other code, no service extra is added and no
        // consent is asked.
        val success = resultCode == Activity.RESULT_OK
        val intent = Intent()
        if (success) {
            intent.putExtra("extra_created_service", viewModel.getLastService() as Parcelable)
        }

        // The dialog is dismissed with its result before the consent screen is opened.
        dismissWithResult(resultCode, intent)
        if (askEmailConsent && success) {
            askEmailConsent()
        }
    }

    private fun readTextValues(view: View, vararg fields: Int) {
        // Copies the text of the given field views into the shared field map.
        RegistrationViewUtils.readTextValues(registrationFieldsMapping, view, *fields)
    }

    companion object {

        /**
         * The keys match those read by parseArgs; requestForResult is not set, so it reads as 0.
         */
        fun newInstance(
            isReturnToPayment: Boolean,
            navigateToTrialBanner: Boolean,
            isSkipButtonShown: Boolean,
        ) = RegistrationFragment().apply {
            arguments = bundleOf(
                "return_to_payment" to isReturnToPayment,
                "navigate_to_trial_dialog" to navigateToTrialBanner,
                "show_skip_button" to isSkipButtonShown
            )
        }

        /**
         * Accepts any bundle, including null, in which case parseArgs does nothing.
         */
        fun newInstance(arguments: Bundle?) = RegistrationFragment().apply {
            this.arguments = arguments
        }
    }
}

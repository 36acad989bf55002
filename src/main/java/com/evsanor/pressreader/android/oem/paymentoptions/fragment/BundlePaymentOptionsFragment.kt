/*
 * Shows a dialog of bundle and single-issue purchase options that a BundlePaymentOptionsViewModel
 * drives. onViewCreated binds the views, sets up the view model twice from the arguments bundle,
 * and then observes its LiveData. The option list fills a RecyclerView, and an empty list turns
 * into an account-status alert followed by dismissal. Purchase-recovery state drives a progress
 * dialog and toasts, and action requests are sent to navigation, ordering, service-selection and
 * network-error handlers. Cell clicks go back into the view model through a binder listener,
 * sometimes behind a registration step, and results from opened screens return through
 * onNavigationResult.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.fragment

import android.app.Activity.RESULT_CANCELED
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.Error
import com.evsanor.pressreader.android.core.Loading
import com.evsanor.pressreader.android.core.Success
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.dialogs.NetworkErrorDialog
import com.evsanor.pressreader.android.dialogs.SelectServiceDialog
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.navigation.NavigationResultCallback
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.paymentoptions.adapter.BundlePaymentOptionsAdapter
import com.evsanor.pressreader.android.oem.paymentoptions.adapter.BundlePaymentOptionsCellBinder
import com.evsanor.pressreader.android.oem.paymentoptions.model.BundlePaymentOptionsItemView
import com.evsanor.pressreader.android.oem.paymentoptions.vm.BundlePaymentOptionsViewModel
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest
import com.evsanor.pressreader.android.paymentflow.PaymentContentType
import com.evsanor.pressreader.android.paymentflow.download
import com.evsanor.pressreader.android.paymentflow.open
import com.evsanor.pressreader.android.paymentflow.orderNewspaper
import com.evsanor.pressreader.android.paymentflow.showScreen
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.bind

import javax.inject.Inject

/**
 * Implements NavigationResultCallback so that screens opened with this fragment as target deliver
 * their results to onNavigationResult, which hands them to the view model.
 */
class BundlePaymentOptionsFragment : BaseDialogFragment(), NavigationResultCallback {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * The factory lambda runs lazily on first access, which happens in onViewCreated, after
     * onAttach has injected viewModelProvider.
     */
    private val viewModel: BundlePaymentOptionsViewModel by viewModels { viewModelProvider }

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var navigationController: NavigationController

    /**
     * The view references stay null until bindView runs, so every use goes through a null-safe
     * call.
     */
    private var signInButton: TextView? = null
    private var loadingStatusView: LoadingStatusView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Cached order helper, reused across StartOrder requests until an order completes and clears
     * it.
     */
    private var orderHelper: OrderHelperBuilder? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fills the lateinit fields, so they can be read only after onAttach.
        DependencyLocator.getComponent()?.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bundles_payment_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView(view)
        initializeViewModel()
    }

    private fun bindView(view: View) {
        signInButton = view.findViewById(R.id.oem_bundles_payment_options_sign_in)
        loadingStatusView = view.findViewById(R.id.oem_bundles_payment_options_loading_status_view)
        // The list gets only a vertical layout manager here; its adapter is created in updateData
        // when the first data arrives.
        recyclerView = view.findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)?.apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        }

        // Closing dismisses with result code 0.
        view.findViewById<View>(R.id.oem_bundles_payment_options_close)
            .setOnClickListener { dismissWithResult(0, null) }
        signInButton?.setOnClickListener { viewModel.onSignInPressed() }
        loadingStatusView?.button?.setOnClickListener { viewModel.onTryAgainPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // OpenNewspaperHelper holds shared state used by onPublicationClicked, and it is cleared
        // whenever this view goes away.
        OpenNewspaperHelper.clear()
    }

    private fun initializeViewModel() {
        // With no arguments, an empty bundle makes every lookup below fall back to null or false.
        val args: Bundle = arguments ?: Bundle()

        viewModel.init(
            args,
            requestSubscriptions = false,
            requestSkuDetails = true,
            authorizeOnCheckTrial = true,
            needShowPremiumConfirmation = false
        )

        // The second init carries the bundle-specific options read from fixed argument keys; the
        // cids array list is copied into a List.
        viewModel.init(
            BundlePaymentOptionsViewModel.BundlePaymentOptions(
                getIssueResponse = args.getParcelable("get_issues_result"),
                cids = args.getStringArrayList("cids")?.toList(),
                notAllowBuyingSingleIssue = args.getBoolean("not_allow_buying_single_issue", false),
                showSingleIssueAsLatest = args.getBoolean("show_single_issue_as_latest"),
            )
        )

        observeViewModel()
    }

    private fun observeViewModel() {
        // Changes the base URL of the binder that already exists; before the adapter exists,
        // createBundlePaymentOptionBinder reads the current value instead.
        viewModel.thumbnailUrl.observe(viewLifecycleOwner) {
            (recyclerView?.adapter as? BundlePaymentOptionsAdapter)?.cellBinder?.baseUrl = it
        }

        viewModel.paymentOptionsLiveData.observe(viewLifecycleOwner) {
            it?.let { state ->
                if (state.data()?.isEmpty() == true) {
                    showNoAvailableIssues()
                } else {
                    updateData(state.data())
                    loadingStatusView?.let { view -> bind(state, view, null, getString(R.string.bundle_empty_result)) }
                    viewModel.onShowContent(PaymentContentType.SingleIssue)
                }
            }
        }

        viewModel.isAuthorized.observe(viewLifecycleOwner) {
            // The sign-in button is shown only to unauthorized users of a non-free app
            signInButton?.isInvisible = if (it == null || !it) viewModel.isFreeApp() else true
        }

        // Kept outside the observer so the dialog shown on Loading can be hidden by a later Error
        // or Success; a second Loading replaces the reference without hiding the earlier dialog.
        var progressDialog: ProgressDialog? = null
        viewModel.iapPurchasesRecoveryState.observe(viewLifecycleOwner) {
            when (it) {
                is Loading -> {
                    progressDialog = ProgressDialog.show(
                        activity, "", ServiceLocator.getInstance().context
                            .getText(com.evsanor.pressreader.android.accounts.R.string.dlg_processing)
                    )
                }
                is Error<*> -> {
                    progressDialog?.hide()

                    finish()

                    // The toast text is null when the error is not a Throwable.
                    Toast.makeText(activity, (it.error as? Throwable)?.message, Toast.LENGTH_SHORT).show()
                }
                is Success<*> -> {
                    // Each branch casts it.data again because the type check does not narrow it
                    // inside the lambda.
                    when (it.data) {
                        is PaymentActionRequest.NothingToRestore -> {
                            Toast.makeText(activity, R.string.restore_purchases_nothing_to_restore, Toast.LENGTH_SHORT).show()
                        }
                        is PaymentActionRequest.OpenAvailableNewspaper -> {
                            activityAsBase?.let { activity ->
                                (it.data as PaymentActionRequest.OpenAvailableNewspaper).open(activity)
                            }
                        }
                        is PaymentActionRequest.DownloadAvailableNewspaper -> {
                            activityAsBase?.let { activity ->
                                (it.data as PaymentActionRequest.DownloadAvailableNewspaper).download(activity)
                            }
                        }
                    }

                    // The progress dialog is hidden and the fragment finished after every Success,
                    // including when there is nothing to restore.
                    progressDialog?.hide()

                    finish()
                }
                else -> {}
            }
        }

        viewModel.actionRequestLiveData.observe(viewLifecycleOwner) {
            handleActionRequest(it)
        }
    }

    private fun showNoAvailableIssues() {
        val context = requireContext()
        // Fills the authorization_text template with the smart edition name.
        val message = "${getString(R.string.authorization_text)}"
            .format(getString(R.string.smart_edition_name))

        val builder = AlertDialog.Builder(
            requireActivity(),
            R.style.Theme_Pressreader_Info_Dialog_Alert
        )
            .setTitle(getString(R.string.account_status))
            .setMessage(message)
            .setCancelable(true)
            .setOnCancelListener { it.dismiss() }

        // Buttons are chosen as follows: a free app or a registered user gets only Cancel; an
        // unregistered user gets Sign in if allowAddAccount is set and Sign up if registration is
        // not hidden. For example, allowAddAccount true with isHideRegister true shows only Sign
        // in, and false with true shows only Cancel.
        if (!appConfiguration.oemParams.isFreeApp) {
            val isAccountAuthorized = ServiceLocator.getInstance().serviceManager.primaryService?.isRegisteredUser

            if (isAccountAuthorized != true) {
                val allowAddAccount = appConfiguration.sdkSettings.allowAddAccount
                val isHideRegister = appConfiguration.features.isHideRegister

                if (allowAddAccount || !isHideRegister) {
                    if (allowAddAccount) {
                        builder.setPositiveButton(R.string.sing_in) { dialog, _ ->
                            dialog.dismiss()
                            // Uses the context captured before the fragment dismisses itself, so
                            // navigation still has a context after dismissal.
                            navigationController.openAuthorization(context)
                        }
                    }

                    if (!isHideRegister) {
                        builder.setNegativeButton(R.string.sign_up) { dialog, _ ->
                            navigationController.openRegistration(context, false)
                            dialog.dismiss()
                        }
                    }
                } else {
                    builder.setNegativeButton(R.string.btn_cancel, null)
                }
            } else {
                builder.setNegativeButton(R.string.btn_cancel, null)
            }
        } else {
            builder.setNegativeButton(R.string.btn_cancel, null)
        }

        // The alert belongs to the activity, so it stays on screen after this fragment dismisses
        // itself with result 0 on the next line.
        builder.create().show()
        dismissWithResult(0, null)
    }

    private fun updateData(data: List<BundlePaymentOptionsItemView<*>>?) {
        // Does nothing if the view was never bound.
        val recyclerView = this.recyclerView ?: return

        val adapter = recyclerView.adapter as? BundlePaymentOptionsAdapter

        // The adapter is created on the first data update; later updates reuse it.
        if (adapter == null) {
            val newAdapter = BundlePaymentOptionsAdapter(createBundlePaymentOptionBinder())
            newAdapter.submitList(data)
            recyclerView.adapter = newAdapter
        } else {
            adapter.submitList(data)
        }
    }

    private fun createBundlePaymentOptionBinder(): BundlePaymentOptionsCellBinder {
        // An empty base URL is used until thumbnailUrl has a value; its observer updates the
        // binder later.
        return BundlePaymentOptionsCellBinder(viewModel.thumbnailUrl.value ?: "").apply {
            listener = object : BundlePaymentOptionsCellBinder.Listener {
                override fun onPurchaseClicked(
                    bundle: com.evsanor.pressreader.android.core.catalog.bundles.Bundle
                ) {
                    // Every purchase path goes through the registration gate in
                    // checkForOpenRegistrationFirst.
                    checkForOpenRegistrationFirst {
                        viewModel.onProductPressed(requireActivity(), bundle, null)
                    }
                }

                override fun onPurchaseClicked(
                    iapProduct: IapProduct
                ) {
                    checkForOpenRegistrationFirst {
                        viewModel.onProductPressed(requireActivity(), iapProduct, featured = false)
                    }
                }

                override fun onPurchaseClicked(
                    newspaperBundleInfo: NewspaperBundleInfo,
                    bundle: com.evsanor.pressreader.android.core.catalog.bundles.Bundle
                ) {
                    checkForOpenRegistrationFirst {
                        viewModel.onProductPressed(requireActivity(), bundle, newspaperBundleInfo)
                    }
                }

                override fun onPublicationClicked(
                    newspaperBundleInfo: NewspaperBundleInfo,
                    bundle: com.evsanor.pressreader.android.core.catalog.bundles.Bundle
                ) {
                    // Opening a publication bypasses the view model: it builds a NewspaperInfo
                    // from the cid and issue date and waits until the issue is ready.
                    val newspaperInfo = NewspaperInfo.fromCidAndDate(newspaperBundleInfo.cid, newspaperBundleInfo.issueDate)
                    OpenNewspaperHelper.openNewspaper(
                        activityAsBase,
                        OrderHelperBuilder.Options(newspaperInfo).setWaitForReady(true)
                    )
                }

                override fun onRestorePurchasesClicked() {
                    viewModel.recoverIapPurchases()
                }

                override fun loadImage(params: LoadIssueThumbnailParams, callback: (Bitmap) -> Unit) {
                    activity?.let {
                        // Image loading is requested only while an activity is attached; otherwise
                        // the callback is never called.
                        viewModel.onImageRequested(it, params, callback)
                    }
                }
            }
        }
    }

    private fun handleActionRequest(request: PaymentActionRequest) {
        // Request types without a branch here are ignored.
        when (request) {
            is PaymentActionRequest.Finish -> dismissWithResult(request.code, null)
            is PaymentActionRequest.OpenPaymentConfirmation -> request.showScreen(dialogRouter)
            is PaymentActionRequest.OpenScreen -> handleScreenRequest(request)
            is PaymentActionRequest.OpenAvailableNewspaper -> activityAsBase?.let { request.open(it) }
            is PaymentActionRequest.DownloadAvailableNewspaper -> activityAsBase?.let { request.download(it) }
            is PaymentActionRequest.StartOrder -> handleStartOrderRequest(request)
            is PaymentActionRequest.SelectService -> handleSelectServiceRequest(request)
            is PaymentActionRequest.ShowNetworkError -> handleShowNetworkError(request)
            else -> {}
        }
    }

    private fun handleStartOrderRequest(request: PaymentActionRequest.StartOrder) {
        // Orders need a BaseActivity host; without one the request is dropped and its completion
        // is never called.
        val activity = activityAsBase ?: return

        // The completion clears the cached helper so the next order builds a new one; if no helper
        // is returned, nothing is ordered.
        createOrderHelper(activity)?.setOnOrderCompleteListener {
            request.completion(it)
            orderHelper = null
        }?.let(request::orderNewspaper)
    }

    private fun createOrderHelper(fragmentActivity: BaseActivity): OrderHelperBuilder? {
        // Asks the service locator only when no helper is cached.
        if (orderHelper == null) {
            orderHelper = ServiceLocator.getInstance().getOrderService(fragmentActivity)
        }

        return orderHelper
    }

    private fun handleSelectServiceRequest(request: PaymentActionRequest.SelectService) {
        // No dialog is shown while the fragment is finishing, so the completion is not called
        // then.
        if (!isFinishing) {
            SelectServiceDialog.show(requireActivity(), request.allServices) { service ->
                request.completion(service)
            }
        }
    }

    private fun handleShowNetworkError(request: PaymentActionRequest.ShowNetworkError) {
        if (!isFinishing) {
            // Confirming retries in the view model and then runs the request's callback;
            // cancelling dismisses with RESULT_CANCELED.
            NetworkErrorDialog.show(
                context = requireActivity(),
                confirmCallback = {
                    viewModel.onTryAgainPressed()
                    request.callback()
                },
                cancelCallback = {
                    dismissWithResult(RESULT_CANCELED, null)
                }
            )
        }
    }

    private fun handleScreenRequest(request: PaymentActionRequest.OpenScreen) {
        when (request.screen) {
            PaymentActionRequest.Screen.AuthorizeAccount -> {
                // Only authorization passes targetFragment = this, so its result comes back to
                // onNavigationResult with the given request code.
                ServiceLocator.getInstance().navigationController.openAuthorization(
                    dialogRouter,
                    args = request.args,
                    requestCode = request.requestCode,
                    targetFragment = this
                )
            }
            PaymentActionRequest.Screen.RegisterAccount -> {
                ServiceLocator.getInstance().navigationController.openRegistration(
                    dialogRouter,
                    arguments = request.args,
                    requestCode = request.requestCode
                )
            }
            PaymentActionRequest.Screen.Confirmation -> {
                ServiceLocator.getInstance().navigationController.openPremiumConfirmation(
                    dialogRouter,
                    arguments = request.args,
                    requestCode = request.requestCode
                )
            }
            else -> {}
        }
    }

    override fun onNavigationResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results from the screens opened above go to the view model, keyed by the request code.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun checkForOpenRegistrationFirst(call: () -> Unit) {
        // In the isFinancialTimes build, the purchase waits for registration. The listener is
        // registered before the screen opens, and call runs only when registration_result is true;
        // otherwise the purchase is dropped.
        if (appConfiguration.appBuild.isFinancialTimes) {
            dialogRouter?.setFragmentResultListener("registration") { _, bundle ->
                if (bundle.getBoolean("registration_result")) {
                    call()
                }
            }

            // Try to open Registration first.
            navigationController.openRegistration(dialogRouter)
        } else {
            call()
        }
    }

    companion object {
        /**
         * Null arguments are allowed; initializeViewModel then uses an empty bundle.
         */
        fun newInstance(args: Bundle?): BundlePaymentOptionsFragment {
            return BundlePaymentOptionsFragment().apply {
                arguments = args
            }
        }
    }

}

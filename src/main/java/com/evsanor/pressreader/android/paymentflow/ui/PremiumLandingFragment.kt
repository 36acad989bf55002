/*
 * Shows a payment dialog for premium access or a single issue and passes the user's choices on to
 * PremiumLandingViewModel. The arguments bundle goes to viewModel.init, and the view model sends
 * back two flows, both collected while the view is resumed. The state flow is drawn by
 * processViewState, which picks a Landing, PaymentOptions or SingleIssue layout and rebuilds the
 * product rows in llProductsView. The effect flow goes to handleActionRequest, which routes each
 * request to navigation, billing, trial, order or dialog code. Clicks go back to the view model as
 * Actions or startPurchaseFlow calls, and activity and navigation results reach it through
 * onActivityResult. The fragment's own shared state is the first-binding flag, the cached order
 * helper and the active trial controller.
 */
package com.evsanor.pressreader.android.paymentflow.ui

import android.animation.LayoutTransition
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.extenstions.collectWhenResumed
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.banners.TrialBannerController
import com.evsanor.pressreader.android.core.Error
import com.evsanor.pressreader.android.core.Loading
import com.evsanor.pressreader.android.core.Success
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.domain.model.FeaturedProduct
import com.evsanor.pressreader.android.core.domain.model.IapFeaturedProduct
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.core.utils.LicenseLinkMovementMethod
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.dialogs.NetworkErrorDialog
import com.evsanor.pressreader.android.dialogs.SelectServiceDialog
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationResultCallback
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest
import com.evsanor.pressreader.android.paymentflow.PaymentContentType
import com.evsanor.pressreader.android.paymentflow.PaymentData
import com.evsanor.pressreader.android.paymentflow.R
import com.evsanor.pressreader.android.paymentflow.databinding.FragmentPremiumLandingBinding
import com.evsanor.pressreader.android.paymentflow.databinding.PaymentProductBundleBinding
import com.evsanor.pressreader.android.paymentflow.di.PaymentFlowComponent
import com.evsanor.pressreader.android.paymentflow.download
import com.evsanor.pressreader.android.paymentflow.mapper.IapProductVmMapper
import com.evsanor.pressreader.android.paymentflow.open
import com.evsanor.pressreader.android.paymentflow.orderNewspaper
import com.evsanor.pressreader.android.paymentflow.showScreen
import com.evsanor.pressreader.android.paymentflow.ui.list.BundleIssueAdapter
import com.evsanor.pressreader.android.paymentflow.view.ItemViewHolder
import com.evsanor.pressreader.android.paymentflow.view.SingleIssueViewHolder
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import javax.inject.Inject

/**
 * Implements NavigationResultCallback so that the authorization screen, opened with this fragment
 * as its callback, reports its result to onNavigationResult.
 */
class PremiumLandingFragment : BaseDialogBindingFragment<FragmentPremiumLandingBinding>(), NavigationResultCallback {

    /**
     * Filled in by PaymentFlowComponent in onCreate. The lazy viewModels delegate reads it the
     * first time viewModel is used, so viewModel must not be touched before injection.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Turns billing product details into display models with title, description, pricing and
     * action texts, used by the landing and bundle rows.
     */
    @Inject
    lateinit var iapMapper: IapProductVmMapper

    private val viewModel by viewModels<PremiumLandingViewModel> { viewModelProvider }
    /**
     * False until showFeaturedProduct has bound texts once. While it is false, the container's
     * layout transition is removed during binding, so the first fill appears without animation.
     */
    private var isTextBound: Boolean = false
    /**
     * Holds no overrides. The same instance is added on tablets in onAttach and removed in
     * onDetach, so it has to stay one stable object for removal to match.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {}
    /**
     * Cached by createOrderHelper and set back to null when an order completes, so the next
     * StartOrder request gets a new helper from ServiceLocator.
     */
    private var orderHelper: OrderHelperBuilder? = null
    /**
     * Only the controller stored here has its callbacks acted on; startTrial compares each
     * callback's own controller against this field.
     */
    private var trialController: TrialBannerController? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPremiumLandingBinding =
        FragmentPremiumLandingBinding::inflate

    /**
     * Injection happens here, before the view is created, because view setup in initViews already
     * uses viewModel and iapMapper.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PaymentFlowComponent.getComponent().inject(this)
    }

    /**
     * Runs with the binding as receiver. The toolbar is set up first, and then the view model is
     * initialised and observed.
     */
    override fun FragmentPremiumLandingBinding.initViews() {
        bindToolbar()
        initializeViewModel()
    }

    /**
     * Dropping the trial controller with the view sets trialController to null, so later callbacks
     * from the old controller fail their identity check.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        destroyTrialController()
    }

    /**
     * If the fragment has no arguments, init is skipped but the flows are still observed.
     */
    private fun initializeViewModel() {
        arguments?.let { viewModel.init(it) }
        observeViewModel()
    }

    /**
     * Both flows are bound to viewLifecycleOwner, so collection follows the view's lifetime rather
     * than the fragment's.
     */
    private fun observeViewModel() {
        viewModel.viewState.collectWhenResumed(viewLifecycleOwner, ::processViewState)
        viewModel.effect.collectWhenResumed(viewLifecycleOwner, ::processViewEffect)
    }

    /**
     * Called for every emitted state. Content is redrawn only when both a content type and loaded
     * payment data exist. Each redraw clears llProductsView first, so repeated states do not stack
     * duplicate rows. actionState drives the progress dialog: Loading shows it, Success closes the
     * dialog with REQUEST_CODE, and Error shows a network toast and keeps the dialog open.
     */
    internal fun processViewState(state: PremiumLandingContract.State) {
        val paymentData = state.paymentData.data()
        if (state.paymentContentType != null && paymentData != null) {
            showCurrentContentType(state.paymentContentType, paymentData)
        }
        val singleIssueThumbnail = state.singleIssueThumbnail
        if (singleIssueThumbnail != null) {
            showSingleIssueThumbnail(singleIssueThumbnail)
        }
        // Loading is compared by equality as a single object, while Success and Error are matched
        // by type, whatever their payload.
        if (state.actionState == Loading) {
            showProgressDialog()
        } else if (state.actionState is Success<*>) {
            hideProgressDialog()
            // When a restore finds nothing, the user first sees an alert, and the dialog closes
            // only from the alert's callback.
            if (state.actionState.data is PaymentActionRequest.NothingToRestore) {
                showAlertDialog(
                    getString(R.string.restore_purchases_nothing_to_restore),
                    getString(R.string.restore_purchases_nothing_to_restore_description)
                ) {
                    dismissWithResult(REQUEST_CODE)
                }
            } else {
                dismissWithResult(REQUEST_CODE)
            }
        } else if (state.actionState is Error<*>) {
            hideProgressDialog()
            Toast.makeText(
                activity,
                ServiceLocator.getInstance().context.getString(R.string.error_network_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Effects are one-time commands, unlike the state, which is redrawn: payment requests go to
     * handleActionRequest, and the loading flag toggles between the loader and the content
     * container.
     */
    internal fun processViewEffect(effect: PremiumLandingContract.Effect) {
        when (effect) {
            is PremiumLandingContract.Effect.PaymentAction -> handleActionRequest(effect.paymentActionRequest)
            is PremiumLandingContract.Effect.Loading -> setLoaderVisibility(effect.isLoading)
        }
    }

    /**
     * Landing clears the list, adds a sign-in row and then the subscription pitch. PaymentOptions
     * draws the pitch and then all options, and showProducts clears the list itself. SingleIssue
     * has its own layout. The view model is told which content was shown even for unhandled types.
     */
    private fun showCurrentContentType(contentType: PaymentContentType, paymentData: PaymentData) {
        when (contentType) {
            PaymentContentType.Landing -> {
                val binding = binding
                binding.llProductsView.removeAllViews()

                // A missing bundle or key gives false, and that value is stored in the view model
                // when the sign-in row is created.
                val processOrderAfterSignIn = arguments?.getBoolean("process_after_sign_in", false) ?: false

                showSignInButton(binding.llProductsView, processOrderAfterSignIn )
                showSubscription(paymentData)
            }
            PaymentContentType.PaymentOptions -> {
                showSubscription(paymentData)
                showAllPaymentOptions(paymentData)
            }
            PaymentContentType.SingleIssue -> showSingleIssue(paymentData)
            else -> Unit
        }

        viewModel.onShowContent(contentType, paymentData.selectedProduct)
    }

    /**
     * A selected billing product gets its own landing. Otherwise the view model's premium
     * subscription is shown as a featured product, and if it returns null nothing in the pitch
     * area changes.
     */
    private fun showSubscription(data: PaymentData?) {
        val selectedProduct = data?.selectedProduct
        if (selectedProduct != null) {
            bindProductLanding(selectedProduct)
        } else {
            viewModel.getPremiumSubscription(data)?.let {
                showFeaturedProduct(it)
            }
        }
    }

    /**
     * Replaces the generic header with the mapped product texts and hides the second pricing line.
     * The order button starts the purchase of this exact product, passing false as the third
     * argument, while featured products pass true.
     */
    private fun bindProductLanding(selectedProduct: ProductDetails) {
        val vm = iapMapper.map(selectedProduct)
        with(binding) {
            tvGoPremium.toGone()

            tvProductTitle.apply {
                toVisible()

                text = vm.title
            }

            tvGoPremiumAd1.text = vm.description
            tvGoPremiumAd2.text = vm.pricingInfo
            tvGoPremiumAd2Line2.toGone()

            btnOrderBtnOk.apply {
                text = vm.actionTitle

                setOnClickListener {
                    viewModel.startPurchaseFlow(requireActivity(), selectedProduct, false)
                }

                toVisible()
            }

            bindProductFooter()
        }
    }

    /**
     * The progress dialog is hidden for every request before dispatch, including the types that
     * fall through to the empty else branch.
     */
    private fun handleActionRequest(request: PaymentActionRequest) {
        hideProgressDialog()
        when (request) {
            is PaymentActionRequest.Finish -> {
                dismissWithResult(request.code, null)
            }
            is PaymentActionRequest.OpenPaymentConfirmation -> {
                request.showScreen(dialogRouter)
            }
            is PaymentActionRequest.OpenScreen -> {
                handleScreenRequest(request)
            }
            is PaymentActionRequest.StartTrial -> {
                startTrial()
            }
            is PaymentActionRequest.OpenAvailableNewspaper -> {
                // Opening and downloading need the host as BaseActivity; if activityAsBase is
                // null, the request is dropped.
                activityAsBase?.let {
                    request.open(it)
                }
            }
            is PaymentActionRequest.DownloadAvailableNewspaper -> {
                activityAsBase?.let {
                    request.download(it)
                }
            }
            is PaymentActionRequest.StartOrder -> {
                handleStartOrderRequest(request)
            }
            is PaymentActionRequest.Purchase -> {
                handlePurchaseRequest(request)
            }
            is PaymentActionRequest.SelectService -> {
                handleSelectServiceRequest(request)
            }
            is PaymentActionRequest.GetThumbnailMetrics -> {
                // The callback runs only while the fragment is attached to an activity; otherwise
                // it is never called.
                activity?.let { activity ->
                    request.callback.invoke(activity, GlobalConfiguration.getDimensionSize(174))
                }
            }
            is PaymentActionRequest.ShowNetworkError -> {
                handleShowNetworkError(request)
            }
            else -> {}
        }
    }

    /**
     * No dialog is shown while the fragment is finishing. The dialog receives the request's
     * callback, and its other action closes this fragment with result code 0.
     */
    private fun handleShowNetworkError(request: PaymentActionRequest.ShowNetworkError) {
        if (!this.isFinishing) {
            NetworkErrorDialog.show(requireActivity(), request.callback) {
                dismissWithResult(0, null)
            }
        }
    }

    /**
     * Registration and authorization open over this dialog and leave it open. Authorization also
     * passes this fragment as the result callback. Confirmation opens its screen and then
     * dismisses this fragment. Any other screen value is ignored.
     */
    private fun handleScreenRequest(request: PaymentActionRequest.OpenScreen) {
        when (request.screen) {
            PaymentActionRequest.Screen.RegisterAccount -> {
                ServiceLocator.getInstance().navigationController
                    .openRegistration(dialogRouter, request.args, request.requestCode)
            }
            PaymentActionRequest.Screen.AuthorizeAccount -> {
                ServiceLocator.getInstance().navigationController
                    .openAuthorizationWithCallback(dialogRouter, request.args, request.requestCode, this)
            }
            PaymentActionRequest.Screen.Confirmation -> {
                ServiceLocator.getInstance().navigationController
                    .openPremiumConfirmation(dialogRouter, request.args, request.requestCode)

                dismiss()
            }
            else -> Unit
        }
    }

    /**
     * Any earlier controller is cleared first. Each callback checks that its own controller is
     * still the active one, so a replaced controller's late events are ignored. Both controller
     * and trialController are assigned only after tryTrial returns. Starting the trial sends
     * OnTrialStarted and releases the controller, a premium press forwards OnByPremiumPressed and
     * keeps it, and a cancel only releases it.
     */
    private fun startTrial() {
        destroyTrialController()
        var controller: TrialBannerController? = null
        controller = TrialBannerController(activity)
            .onStarted {
                if (controller == trialController) {
                    setViewModelAction(PremiumLandingContract.Action.OnTrialStarted)
                    destroyTrialController()
                }
            }
            .onPurchasePremium {
                if (controller == trialController) {
                    setViewModelAction(PremiumLandingContract.Action.OnByPremiumPressed)
                }
            }
            .onCanceled {
                if (controller == trialController) {
                    destroyTrialController()
                }
            }
            .tryTrial()
        trialController = controller
    }

    /**
     * clear is called before the reference is dropped, so the controller gets its cleanup call
     * while it is still reachable.
     */
    private fun destroyTrialController() {
        trialController?.clear()
        trialController = null
    }

    /**
     * Creates the helper once and then reuses it until an order completion sets the field back to
     * null. Returns null if ServiceLocator gives none.
     */
    private fun createOrderHelper(activity: BaseActivity): OrderHelperBuilder? {
        if (orderHelper == null) {
            orderHelper = ServiceLocator.getInstance().getOrderService(activity)
        }

        return orderHelper
    }

    /**
     * Works only when the host is a BaseActivity. The completion listener forwards the result to
     * the request and empties the cache. orderNewspaper runs only if setOnOrderCompleteListener
     * returns a non-null helper.
     */
    private fun handleStartOrderRequest(request: PaymentActionRequest.StartOrder) {
        activityAsBase?.let { activity ->
            createOrderHelper(activity)?.setOnOrderCompleteListener { result ->
                request.completion(result)
                orderHelper = null
            }?.let {
                request.orderNewspaper(it)
            }
        }
    }

    /**
     * The billing PendingIntent is read from the request bundle under BUY_INTENT. If it is absent,
     * nothing starts. Otherwise its sender is launched from the activity with the request's code,
     * an empty fill-in Intent and no flag changes.
     */
    private fun handlePurchaseRequest(request: PaymentActionRequest.Purchase) {
        val buyIntent = request.bundle.getParcelable<PendingIntent>("BUY_INTENT")
        buyIntent?.let { intent ->
            activity?.startIntentSenderForResult(
                intent.intentSender,
                request.requestCode,
                Intent(),
                0,
                0,
                0
            )
        }
    }

    /**
     * Skipped while finishing. The user's pick from the dialog goes straight to the request's
     * selected callback.
     */
    private fun handleSelectServiceRequest(request: PaymentActionRequest.SelectService) {
        if (!isFinishing) {
            SelectServiceDialog.show(requireActivity(), request.allServices) { service ->
                request.selected(service)
            }
        }
    }

    //region featured product
    private fun showFeaturedProduct(featuredProduct: FeaturedProduct) {
        // Does nothing without a view. Animation is disabled only on the first binding. Afterwards
        // the saved transition is put back, and only when one was actually taken.
        val view = view ?: return
        var layoutTransition: LayoutTransition? = null
        if (!isTextBound) {
            // If we doing first time bindings, we should disable animation
            layoutTransition = disableAnimation()
        }

        bindTexts(view, featuredProduct)
        bindButtons(featuredProduct)

        isTextBound = true
        // restore original animation
        if (layoutTransition != null) {
            enableLayoutTransition(layoutTransition)
        }
    }

    /**
     * Puts back whatever transition the container had before the block ran, even if that was null.
     */
    private fun runWithoutAnimation(block: () -> Unit) {
        val transition = disableAnimation()
        block()

        enableLayoutTransition(transition)
    }

    /**
     * Returns the container's current transition, which may be null, and leaves the container with
     * none, so that layout changes made next are not animated.
     */
    private fun disableAnimation(): LayoutTransition? {
        val layoutTransition = binding.llGoPremiumContainer.layoutTransition
        binding.llGoPremiumContainer.layoutTransition = null
        return layoutTransition
    }

    private fun enableLayoutTransition(layoutTransition: LayoutTransition?) {
        binding.llGoPremiumContainer.layoutTransition = layoutTransition
    }

    /**
     * Keeps exactly one of the loading view and the product container visible.
     */
    private fun setLoaderVisibility(visible: Boolean) {
        binding.productsLoadingView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.llGoPremiumContainer.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Change-listener registration is limited to tablets, and onDetach removes it under the same
     * check.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (GlobalConfiguration.isTablet()) {
            dialogRouter?.addChangeListener(fragmentLifecycleCallbacks)
        }
    }

    override fun onDetach() {
        super.onDetach()

        if (GlobalConfiguration.isTablet()) {
            dialogRouter?.removeChangeListener(fragmentLifecycleCallbacks)
        }
    }

    /**
     * The close icon finishes the flow instead of sending an Action to the view model.
     */
    private fun bindToolbar() {
        with(binding.toolbar) {
            setNavigationIcon(R.drawable.ic_close_white)
            setNavigationOnClickListener {
                finish()
            }
        }
    }

    /**
     * With a trial available, the second ad line is filled from the product, and a link line with
     * a green HTML link sends TryForFreePressed when tapped. Without a trial, the no-trial text
     * replaces it and the link line is hidden.
     */
    private fun bindTexts(view: View, featuredProduct: FeaturedProduct) {
        if (viewModel.isTrialAvailable()) {
            binding.tvGoPremiumAd2.text = featuredProduct.getFormatterString(resources.getString(R.string.go_premium_ad2))

            with(binding.tvGoPremiumAd2Line2) {
                // The result of Html.fromHtml is cast to Spannable so that
                // URLSpanNoUnderline.format can work on its link spans.
                text = URLSpanNoUnderline.format(
                    Html.fromHtml(
                        featuredProduct.getFormatterString(
                            resources.getString(R.string.go_premium_ad2_line2)
                        )
                    ) as Spannable
                )
                setLinkTextColor(ContextCompat.getColorStateList(context, R.color.pressreader_main_green))
                setOnClickListener { setViewModelAction(PremiumLandingContract.Action.TryForFreePressed) }
                toVisible()
            }
        } else {
            binding.tvGoPremiumAd2.text = resources.getString(R.string.go_premium_ad2_notrial)
            binding.tvGoPremiumAd2Line2.visibility = View.GONE
        }
    }

    /**
     * The button text is the free-trial label when a trial is available, or else the term label
     * filled with the product price. A click starts a billing purchase, with true as the third
     * argument, only for IapFeaturedProduct. Any other featured product sends TryForFreePressed.
     */
    private fun bindButtons(featuredProduct: FeaturedProduct) {
        bindProductFooter()
        val isTrialAvailable = viewModel.isTrialAvailable()
        with(binding.btnOrderBtnOk) {
            visibility = View.VISIBLE
            text = if (isTrialAvailable) {
                resources?.getString(R.string.go_premium_start_free_trial)
            } else {
                resources?.getString(featuredProduct.term.label, featuredProduct.price)
            }
            setOnClickListener {
                if (featuredProduct is IapFeaturedProduct) {
                    viewModel.startPurchaseFlow(requireActivity(), featuredProduct.iapProduct, true)
                } else {
                    setViewModelAction(PremiumLandingContract.Action.TryForFreePressed)
                }
            }
        }
    }

    /**
     * LicenseLinkMovementMethod makes the links in the footer HTML respond to taps. The
     * restore-purchases line appears only when direct payments are disabled, and a tap on it asks
     * the view model to recover purchases.
     */
    private fun bindProductFooter() {
        with(binding.tvProductFooter) {
            text = URLSpanNoUnderline.format(
                Html.fromHtml(
                    ServiceLocator.getInstance().context.getString(R.string.product_footer)
                ) as Spannable
            )
            movementMethod = LicenseLinkMovementMethod.getInstance(context)
            setLinkTextColor(ContextCompat.getColorStateList(context, R.color.pressreader_main_green))
        }

        with(binding.tvRecoverPurchases) {
            visibility = if (viewModel.isEnableDirectPayments()) View.GONE else View.VISIBLE
            text = Html.fromHtml(getString(R.string.premium_restore_purchases))
            setOnClickListener { viewModel.recoverIapPurchases() }
        }
    }

    /**
     * Returns without changes if the view is gone. Otherwise it restyles the landing for the full
     * list and then rebuilds the product rows.
     */
    fun showAllPaymentOptions(data: PaymentData) {
        val view = view ?: return

        adjustUIForAllPaymentOptions(view)
        showProducts(view, data)
    }

    /**
     * Enlarges the texts and changes the spacing for the options list. All the layout-param casts
     * assume LinearLayout or margin params from the layout.
     */
    private fun adjustUIForAllPaymentOptions(view: View) {
        with(binding) {
            btnSeeAllPaymentOptions.visibility = View.GONE
            showToolbar(R.string.select_product)
            tvGoPremium.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            tvGoPremiumAd2Line2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)

            // Main logic (gravity and margins)
            val textViews = listOf(tvGoPremiumAd1, tvGoPremiumAd2, tvGoPremiumAd3)
            for (tv in textViews) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

                // Each ad text is centred vertically, except the second one while its link line is
                // visible, which keeps its layout gravity.
                if (tv != tvGoPremiumAd2 || tvGoPremiumAd2Line2.visibility == View.GONE) {
                    (tv.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER_VERTICAL
                }
            }

            // shift icons down

            val imageViews = listOf(tvGoPremiumAd1Icon, tvGoPremiumAd2Icon, tvGoPremiumAd3Icon)
            for (iv in imageViews) {
                (iv.layoutParams as ViewGroup.MarginLayoutParams).topMargin = GlobalConfiguration.getDimensionSize(2)
            }

            for (view in listOf(
                llGoPremiumAd1Container, llGoPremiumAd2Container, llGoPremiumAd3Container, btnOrderBtnOk
            )) {
                (view.layoutParams as ViewGroup.MarginLayoutParams).topMargin = GlobalConfiguration.getDimensionSize(16)
            }

            (tvGoPremium.layoutParams as ViewGroup.MarginLayoutParams).topMargin = GlobalConfiguration.getDimensionSize(16)
        }
    }

    private fun showToolbar(titleRes: Int) {
        binding.toolbarTitle.apply {
            visibility = View.VISIBLE
            setText(titleRes)
        }
    }

    /**
     * Row order is: an optional single-issue row, then IAP rows, bundle rows, sign-in and hotspot.
     * The single-issue row needs direct payments. It is the title-and-date row if any IAP products
     * exist, or the one-option row if priceRaw is above zero. For example, two IAP products with
     * direct payments give one single-issue row and then two named IAP rows.
     */
    private fun showProducts(
        view: View,
        data: PaymentData
    ) {
        val productsView = binding.llProductsView
        productsView.removeAllViews()
        val iapProducts = data.getIssuesResponse.iapProducts.orEmpty()
        if (iapProducts.isNotEmpty() && viewModel.isEnableDirectPayments()) {
            val singleIssueViewHolder = createSingleIssueViewHolder(productsView, data)
            productsView.addView(singleIssueViewHolder.root)
        } else if (data.getIssuesResponse.priceRaw > 0 && viewModel.isEnableDirectPayments()) {
            val singleIssueViewHolder = createSingleIssueOneOptionHolder(productsView, data)
            productsView.addView(singleIssueViewHolder.root)
        }

        showIapProducts(iapProducts, productsView)
        showBundleProducts(data, productsView)
        showSignInButton(productsView)
        showHotspotButtonIfNeeded(productsView)
    }

    /**
     * Without a view, nothing is drawn. The whole single-issue layout change runs with the
     * container's animation disabled.
     */
    private fun showSingleIssue(data: PaymentData) {
        val view = view ?: return

        runWithoutAnimation {
            showSingleIssue(view, data)
        }
    }

    /**
     * The title is "select product" only when direct payments are off and there are more than one
     * IAP products. Two products with direct payments on still give "buy this issue".
     */
    private fun showSingleIssue(view: View, data: PaymentData) {
        val containsMoreThanOneOption = !viewModel.isEnableDirectPayments() &&
                data.getIssuesResponse.iapProducts.size > 1
        showToolbar(if (containsMoreThanOneOption) R.string.select_product else R.string.order_buy_this_issue)

        with(binding) {
            tvGoPremium.toGone()

            llGoPremiumAd1Container.toGone()
            llGoPremiumAd2Container.toGone()
            llGoPremiumAd3Container.toGone()
            btnSeeAllPaymentOptions.toGone()

            showSingleIssueInfo(view, data)
            llProductsView.removeAllViews()
            showIapProducts(data.getIssuesResponse.iapProducts, llProductsView)
            showBundleProducts(data, llProductsView)
            showSignInButton(llProductsView)
            showHotspotButtonIfNeeded(llProductsView)

            bindProductFooter()
        }
    }

    /**
     * Only used with direct payments. The cell is inflated once and then reused. On first
     * inflation the returned view is the container itself, because attachToRoot is true, and the
     * holder's lookups search its descendants. The current thumbnail from the state is applied
     * here, if there is one.
     */
    private fun showSingleIssueInfo(view: View, data: PaymentData) {
        if (!viewModel.isEnableDirectPayments()) return

        with(binding) {
            val container = flIssueImageContainer
            val itemView = if (container.childCount > 0) {
                container.getChildAt(0)
            } else {
                LayoutInflater.from(view.context)
                    .inflate(R.layout.premium_landing_single_issue_cell, container, true)
            }

            SingleIssueViewHolder(itemView).apply {
                val issue = data.getIssuesResponse
                title.text = issue.issueTitle
                date.text = viewModel.getDateString(issue.issueDate)

                showSingleIssueThumbnail(image, viewModel.viewState.value.singleIssueThumbnail)
            }

            // In this layout the order button buys the single issue, showing its price, and gets a
            // fixed top margin.
            with(binding.btnOrderBtnOk) {
                text = data.getIssuesResponse.issuePrice
                setOnClickListener {
                    setViewModelAction(PremiumLandingContract.Action.OnSingleIssuePressed)
                }
                (layoutParams as ViewGroup.MarginLayoutParams).topMargin = GlobalConfiguration.getDimensionSize(16)
            }
        }
    }

    /**
     * If the cell is not inflated yet, this returns, and showSingleIssueInfo applies the thumbnail
     * from the state once the cell exists.
     */
    private fun showSingleIssueThumbnail(thumbnail: Bitmap) {
        val imageView = view?.findViewById<ImageView>(R.id.single_issue_image) ?: return

        showSingleIssueThumbnail(imageView, thumbnail)
    }

    /**
     * The image height only shrinks to fit the bitmap. For example, a height of 300 with a
     * 200-pixel bitmap becomes 200. A wrap_content height is negative and is never changed. The
     * parent must be a CardView, and it is made visible.
     */
    private fun showSingleIssueThumbnail(imageView: ImageView, thumbnail: Bitmap?) {
        thumbnail?.let { bitmap ->
            imageView.setImageBitmap(bitmap)
            if (imageView.layoutParams.height > bitmap.height) {
                imageView.layoutParams.height = bitmap.height
            }
            (imageView.parent as CardView).visibility = View.VISIBLE
        }
    }

    /**
     * Product names are shown only when there are more than one product. Renewable products are
     * sorted first, and the stable sort keeps their relative order. A product with no newspapers
     * and no hasAllCid gets a plain row; any other product gets a bundle card.
     */
    private fun showIapProducts(iapProducts: List<IapProduct>, productsView: ViewGroup) {
        val showName = iapProducts.size > 1
        iapProducts
            .sortedByDescending { it.isRenewable }
            .forEach { product ->
                productsView.addView(if (product.newspapers.isEmpty() && !product.hasAllCid) {
                    createGooglePlayOptionViewHolder(productsView, product, showName).root
                } else {
                    createGooglePlayBundleOptionViewHolder(productsView, product)
                })
            }
    }

    /**
     * Only drawn with direct payments. A null entry in bundleProducts throws at the !! operator.
     */
    private fun showBundleProducts(data: PaymentData, productsView: ViewGroup) {
        if (!viewModel.isEnableDirectPayments()) return

        val bundleProducts = data.getIssuesResponse.bundleProducts
        for (product in bundleProducts) {
            productsView.addView(createIssueSubscriptionViewHolder(productsView, product!!).root)
        }
    }

    /**
     * Defaults to true; only the Landing layout passes the argument value.
     */
    private fun showSignInButton(productsView: ViewGroup, processOrderAfterSignIn: Boolean = true) {
        if (viewModel.canSignIn()) {
            productsView.addView(createSignInView(productsView, processOrderAfterSignIn))
        }
    }

    /**
     * A feature flag from the app configuration decides whether the hotspot row is added.
     */
    private fun showHotspotButtonIfNeeded(productsView: ViewGroup) {
        if (ServiceLocator.getInstance().appConfiguration.features.isHotspotsEnable) {
            productsView.addView(createHotSpotView(productsView))
        }
    }

    /**
     * details2 is optional in this layout, so its text and visibility are set only when it exists.
     * Taps on the row and on the price both send OnSingleIssuePressed.
     */
    private fun createSingleIssueOneOptionHolder(parentView: ViewGroup, data: PaymentData): ItemViewHolder {
        val view = LayoutInflater
            .from(parentView.context)
            .inflate(R.layout.payment_product_info_single_onlyoption, parentView, false)

        return ItemViewHolder(view).apply {
            details.apply {
                text = data.getIssuesResponse.issueTitle
                visibility = View.VISIBLE
            }
            details2?.apply {
                text = viewModel.getDateString(data.getIssuesResponse.issueDate)
            }
            details2?.apply { visibility = View.VISIBLE }
            price.apply {
                text = data.getIssuesResponse.issuePrice
                visibility = View.VISIBLE
            }
            root.setOnClickListener { setViewModelAction(PremiumLandingContract.Action.OnSingleIssuePressed) }
            price.setOnClickListener { setViewModelAction(PremiumLandingContract.Action.OnSingleIssuePressed) }
        }
    }

    /**
     * Shows the view model's combined title and date string. The click target is the inner
     * pressreader_cell view rather than the root, plus the price.
     */
    private fun createSingleIssueViewHolder(parentView: ViewGroup, data: PaymentData): ItemViewHolder {
        val view = LayoutInflater
            .from(parentView.context)
            .inflate(R.layout.payment_product_info_single, parentView, false)

        return ItemViewHolder(view).apply {
            details.apply {
                text = viewModel.getIssueTitleDateString()
                visibility = View.VISIBLE
            }
            price.apply {
                text = data.getIssuesResponse.issuePrice
                visibility = View.VISIBLE
            }
            root.findViewById<ViewGroup>(R.id.pressreader_cell).setOnClickListener {
                setViewModelAction(PremiumLandingContract.Action.OnSingleIssuePressed)
            }
            price.setOnClickListener { setViewModelAction(PremiumLandingContract.Action.OnSingleIssuePressed) }
        }
    }

    /**
     * Uses the same layout in both modes. Direct payments decide whether the row shows a "buy with
     * Play" label or the mapped product texts.
     */
    private fun createGooglePlayOptionViewHolder(
        parentView: ViewGroup,
        product: IapProduct,
        showName: Boolean
    ): ItemViewHolder {
        val view = LayoutInflater
            .from(parentView.context)
            .inflate(R.layout.payment_product_info_google, parentView, false)

        val viewHolder = ItemViewHolder(view)

        if (viewModel.isEnableDirectPayments()) {
            bindGooglePlayOptionWhenDirectPaymentsEnabledViewHolder(viewHolder, product, showName)
        } else {
            bindGooglePlayOptionDirectPaymentsDisabledViewHolder(viewHolder, product)
        }

        return viewHolder
    }

    /**
     * Inflated without a parent, so addView gives the root default layout params. If skuDetails is
     * null, every text is null. The footer shows only for renewable products. The decoration adds
     * edge padding before the first publication only, and the list is hidden when there are no
     * newspapers.
     */
    private fun createGooglePlayBundleOptionViewHolder(parentView: ViewGroup, product: IapProduct): View {
        val binding = PaymentProductBundleBinding.inflate(LayoutInflater.from(parentView.context))
        val vm = product.skuDetails?.let {
            iapMapper.mapWithParam(it, product.productPrice, product.isRenewable)
        }

        binding.apply {
            tvTitle.text = vm?.title
            tvDescription.text = vm?.description
            tvPaymentInfo.text = vm?.pricingInfo
            btnSubscribe.text = vm?.actionTitle
            footer.visibility = if (vm?.isRenewable == true) View.VISIBLE else View.GONE

            val publicationEdgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
            val publicationImageWidth = resources.getDimensionPixelOffset(R.dimen.bundle_payment_options_publication_width)
            if (product.newspapers.isNotEmpty()) {
                rvIssues.apply {
                    addItemDecoration(object : RecyclerView.ItemDecoration() {
                        override fun getItemOffsets(
                            outRect: Rect,
                            view: View,
                            parent: RecyclerView,
                            state: RecyclerView.State
                        ) {
                            // edge padding before the first publication
                            if (parent.getChildAdapterPosition(view) == 0) {
                                outRect.left = publicationEdgePadding
                            }
                        }
                    })
                    adapter =
                        BundleIssueAdapter(
                            requireContext(),
                            product.newspapers,
                            viewModel.getBaseThumbnailUrl(),
                            publicationImageWidth
                        )
                }
            } else {
                rvIssues.toGone()
            }

            btnSubscribe.setOnClickListener {
                viewModel.startPurchaseFlow(requireActivity(), product, false)
            }
        }

        return binding.root
    }

    /**
     * The title is a fixed "buy with Play" label. The product name appears only when several
     * products are listed. Row and price taps both start the purchase.
     */
    private fun bindGooglePlayOptionWhenDirectPaymentsEnabledViewHolder(
        productIapViewHolder: ItemViewHolder,
        product: IapProduct,
        showName: Boolean
    ) {
        with(productIapViewHolder) {
            title.setText(R.string.product_buy_with_play)
            if (showName) {
                details.text = product.name
                details.visibility = View.VISIBLE
            }
            with(price) {
                text = product.productPrice
                visibility = View.VISIBLE
            }

            icon?.visibility = View.VISIBLE

            root.setOnClickListener {
                viewModel.startPurchaseFlow(requireActivity(), product, false)
            }

            price.setOnClickListener {
                viewModel.startPurchaseFlow(requireActivity(), product, false)
            }
        }
    }

    /**
     * Shows the mapped title, description and price, and hides the icon. Any text is null when
     * skuDetails is missing.
     */
    private fun bindGooglePlayOptionDirectPaymentsDisabledViewHolder(
        productIapViewHolder: ItemViewHolder,
        product: IapProduct
    ) {
        val vm = product.skuDetails?.let {
            iapMapper.mapWithParam(it, product.productPrice, product.isRenewable)
        }
        with(productIapViewHolder) {
            title.text = vm?.title
            details.apply {
                text = vm?.description
                toVisible()
            }

            price.apply {
                text = vm?.price
                toVisible()
            }

            icon?.toGone()

            root.setOnClickListener {
                viewModel.startPurchaseFlow(requireActivity(), product, false)
            }

            price.setOnClickListener {
                viewModel.startPurchaseFlow(requireActivity(), product, false)
            }
        }
    }

    /**
     * Details and billing period are filled only when an issue schedule is known and the product
     * is a subscription. Otherwise only the name and price show. Taps go to onProductPressed
     * rather than to a billing purchase.
     */
    private fun createIssueSubscriptionViewHolder(parentView: ViewGroup, product: BundleProduct): ItemViewHolder {
        val view = LayoutInflater
            .from(parentView.context)
            .inflate(R.layout.payment_product_info_subscription, parentView, false)

        return ItemViewHolder(view).apply {
            title.text = product.name
            price.apply {
                text = product.price
                visibility = View.VISIBLE
            }
            val issueSchedule = viewModel.issueSchedule
            if (issueSchedule != null && product.isSubscription) {
                details.text = parentView.resources.getString(
                    R.string.go_premium_issue_subscription_details_format,
                    issueSchedule.toString(parentView.context)
                )
                details.visibility = View.VISIBLE
                details2?.text = getBillingPeriodDescription(product)
            }

            root.setOnClickListener { viewModel.onProductPressed(product) }
            price.setOnClickListener { viewModel.onProductPressed(product) }
        }
    }

    /**
     * Days give an "every N days" text, so 12 days stays "every 12 days". Any other dimension is
     * read as months: 12 gives the yearly text, and for example 3 selects the plural form for 3
     * and inserts 3.
     */
    private fun getBillingPeriodDescription(product: BundleProduct): String? {
        with(product.period) {
            return if (dimension == BundleProduct.Period.PeriodDimension.Days) {
                getString(R.string.go_premium_issue_subscription_payment_period_every_days, value)
            } else {
                if (value == 12) {
                    getString(R.string.go_premium_issue_subscription_payment_period_year)
                } else {
                    resources?.getQuantityString(
                        R.plurals.go_premium_issue_subscription_payment_period_every_month,
                        value,
                        value
                    )
                }
            }
        }
    }

    /**
     * Besides building the row, this stores processOrderAfterSignIn in the view model each time it
     * is called, so the most recently built row decides the stored value.
     */
    private fun createSignInView(parentView: ViewGroup, processOrderAfterSignIn: Boolean): View {
        val view = LayoutInflater
            .from(parentView.context)
            .inflate(R.layout.payment_product_text_cell, parentView, false)
        val buttonView = view.findViewById<TextView>(R.id.button)
        viewModel.updateProcessOrderAfterSignIn(processOrderAfterSignIn)
        buttonView.setText(R.string.sing_in)
        buttonView.setOnClickListener { setViewModelAction(PremiumLandingContract.Action.OnSignInPressed) }
        return view
    }

    /**
     * Opening the hotspot map also finishes this fragment. The bottom divider is shown only on
     * this row.
     */
    private fun createHotSpotView(parentView: ViewGroup): View {
        val view = LayoutInflater
            .from(parentView.context)
            .inflate(R.layout.payment_product_text_cell, parentView, false)
        val buttonView = view.findViewById<TextView>(R.id.button)
        buttonView.setText(R.string.product_find_access)
        buttonView.setOnClickListener {
            ServiceLocator.getInstance().navigationController.openHotspotMapDialog(dialogRouter)
            finish()
        }
        view.findViewById<View>(R.id.bottom_divider).visibility = View.VISIBLE

        return view
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Results from screens opened with this fragment as the callback, such as authorization, go to
     * the same handling as activity results.
     */
    override fun onNavigationResult(requestCode: Int, resultCode: Int, data: Intent?) {
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun setViewModelAction(action: PremiumLandingContract.Action) {
        viewModel.setAction(action)
    }

    /**
     * REQUEST_CODE is both the result code this dialog closes with and the requestForResult
     * argument. RESULT_CODE_RELOAD exposes the same value.
     */
    companion object {
        private const val REQUEST_CODE = 1024

        const val RESULT_CODE_RELOAD = REQUEST_CODE

        /**
         * Writes into the caller's bundle. is_long selects the Landing ordinal and anything else
         * selects PaymentOptions. The schedule ordinal is stored, or -1 when newspaper_info has no
         * schedule, and no key at all when newspaper_info is absent. Null arguments give a
         * fragment without arguments, so viewModel.init is skipped.
         */
        fun create(arguments: Bundle?): PremiumLandingFragment {
            arguments?.let {
                it.putInt(
                    "PaymentViewModelContentTypeKey",
                    if (it.getBoolean("is_long"))
                        PaymentContentType.Landing.ordinal
                    else
                        PaymentContentType.PaymentOptions.ordinal
                )

                it.getParcelable<NewspaperInfo>("newspaper_info")?.let { info ->
                    val schedule = info.schedule
                    it.putInt(
                        "PaymentViewModelIssueScheduleKey",
                        schedule?.ordinal ?: -1
                    )
                }

                it.putInt("requestForResult", REQUEST_CODE)
            }

            return PremiumLandingFragment().apply {
                this.arguments = arguments
            }
        }
    }
}

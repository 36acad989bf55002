/*
 * Builds a dialog that offers ways to get an issue: Google Play products, bundles, featured
 * subscription plans, a hotspot-map row and a sign-in link, or a reduced hotspot/sign-in layout
 * when the enable_purchase_options resource is false. The issue context comes from the
 * "get_issues_result" argument. PaymentViewModel drives most behaviour: each action request it
 * emits is routed here to a dialog, a navigation call or the shared OrderHelperBuilder, and
 * product rows are rebuilt whenever paymentData delivers data. Trial plans run through a
 * registration check and TrialBannerController, which ends in ordering the issue. Results go back
 * to the view model, and onDestroyView releases the controller, subscriptions and order helper.
 */
package com.evsanor.pressreader.android.paymentflow.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.banners.TrialBannerController
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.domain.model.FeaturedProduct
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.dialogs.NetworkErrorDialog
import com.evsanor.pressreader.android.dialogs.SelectServiceDialog
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.OpenNewspaperHelper
import com.evsanor.pressreader.android.mylibrary.OrderHelperBuilder
import com.evsanor.pressreader.android.navigation.NavigationResultCallback
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest
import com.evsanor.pressreader.android.paymentflow.PaymentData
import com.evsanor.pressreader.android.paymentflow.PaymentViewModel
import com.evsanor.pressreader.android.paymentflow.R
import com.evsanor.pressreader.android.paymentflow.databinding.PaymentProductBundleBinding
import com.evsanor.pressreader.android.paymentflow.di.PaymentFlowComponent
import com.evsanor.pressreader.android.paymentflow.download
import com.evsanor.pressreader.android.paymentflow.mapper.IapProductVmMapper
import com.evsanor.pressreader.android.paymentflow.open
import com.evsanor.pressreader.android.paymentflow.orderNewspaper
import com.evsanor.pressreader.android.paymentflow.showScreen
import com.evsanor.pressreader.android.paymentflow.ui.list.BundleIssueAdapter
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.ui.CustomLinkMovementMethod
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import com.evsanor.pressreader.android.view.utils.applyTopAndBottomWindowInsets
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

/**
 * Declared open so subclasses can override initProductsView, and implements
 * NavigationResultCallback so requestAuthorization can register this fragment as the receiver of
 * the authorization result.
 */
open class PaymentOptionsFragment : BaseDialogFragment(), NavigationResultCallback {
    companion object {
        /**
         * Gap between product rows, in dp-like units: createGooglePlayOptionViewHolder multiplies
         * it by GlobalConfiguration.DPI for a top margin, so with DPI 2.0 the margin is 20 px,
         * while bindFeaturedProducts converts it through getDimensionSize for a bottom margin.
         */
        const val IAP_PRODUCTS_GAP = 10
        const val PURCHASE_BUY_INFO = "BUY_INTENT"
        /**
         * The bundle is attached unchanged; with null, arguments stays null, onCreateView then
         * hands the view model an empty Bundle and getIssuesResponse is never set.
         */
        fun newInstance(args: Bundle?): DialogFragment {
            val fragment = PaymentOptionsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled by PaymentFlowComponent in onAttach, which runs before onCreateView first touches
     * paymentViewModel.
     */
    @Inject
    lateinit var iapMapper: IapProductVmMapper

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The viewModels delegate is lazy, so the injected factory is only read on first access in
     * onCreateView, after injection has happened.
     */
    private val paymentViewModel by viewModels<PaymentViewModel> { viewModelProvider }

    private lateinit var toolbar: Toolbar
    /**
     * Nullable because only the purchase layout binds it; initProductsView sets its text through a
     * safe call.
     */
    private var productTitle: TextView? = null
    private lateinit var productList: ViewGroup
    private lateinit var productView: ViewGroup
    private lateinit var productViewParent: ViewGroup
    private lateinit var progressBar: ProgressBar

    /**
     * Issue context read from the arguments; it feeds the title, the in-app product list, sign-in
     * availability and every order parameter, and checkTrialUser may replace its service when a
     * ServiceAdded event arrives.
     */
    private var getIssuesResponse: GetIssuesResponse? = null

    private var lastRequestedAction: Int = 0
    /**
     * Remembered on a featured-plan click so selectRegularSubscription can later check whether
     * that plan offers a trial.
     */
    private var lastSelectedSubscriptionPlan: FeaturedProduct? = null

    /**
     * Cached builder shared by StartOrder requests and orderAndOpenNewspaper; created on first use
     * and cleared in onDestroyView.
     */
    private var orderHelper: OrderHelperBuilder? = null
    /**
     * At most one controller is kept: startTrial clears the previous one before creating the next.
     */
    private var trialController: TrialBannerController? = null

    /**
     * Builds the helper from ServiceLocator on first call and returns the cached one afterwards. A
     * null activity is passed on as null; callers use safe calls, so a null builder means the
     * order is skipped and no completion callback runs.
     */
    private fun getOrderHelperBuilder(): OrderHelperBuilder? {
        if (orderHelper == null) {
            orderHelper = ServiceLocator.getInstance().getOrderService(activity as BaseActivity?)
        }
        return orderHelper
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View {
        // Initialised with the arguments, or an empty Bundle when there are none, before the
        // observers below are registered.
        paymentViewModel.init(
            arguments ?: Bundle(),
            false,
            true,
            true,
            false
        )

        val view: View

        // A boolean resource picks between the full purchase layout and the reduced no-payment
        // layout; both branches must bind productList and productView because later code uses them
        // unconditionally.
        if (resources.getBoolean(R.bool.enable_purchase_options)) {
            view = inflater.inflate(R.layout.payment_options, container, false)
            bindToolbar(view, getString(R.string.select_product))

            productTitle = view.findViewById<TextView>(R.id.product_title)
            // productList is the container that stopLoading reveals; productView inside it
            // receives the in-app product rows.
            productList = view.findViewById<View>(R.id.products_items_view) as ViewGroup
            productView = productList.findViewById<View>(R.id.products_view) as ViewGroup
            productViewParent = view.findViewById<View>(R.id.products_parent_view) as ViewGroup
            progressBar = view.findViewById<View>(R.id.products_loading_view) as ProgressBar

            arguments?.also {
                getIssuesResponse = it.getParcelable("get_issues_result")
            }
        } else {
            view = inflater.inflate(R.layout.payment_options_nopayment, container, false)
            bindToolbar(view, getString(R.string.premium_content))
            productList = view.findViewById<View>(R.id.products_items_view) as ViewGroup
            productView = productList.findViewById<View>(R.id.products_view) as ViewGroup
            // Here both productView and productViewParent resolve R.id.products_view, the first
            // looked up inside productList and the second in the whole view.
            productViewParent = view.findViewById<View>(R.id.products_view) as ViewGroup

            arguments?.also {
                getIssuesResponse = it.getParcelable("get_issues_result")
            }

            // The no-payment rows are bound right away instead of waiting for paymentData.
            initDataNoPayment(view)
        }

        view.applyTopAndBottomWindowInsets()

        // Observing with viewLifecycleOwner ties both subscriptions to the view, so they stop
        // before onDestroyView and cannot touch views of a destroyed layout.
        paymentViewModel.actionRequestLiveData.observe(viewLifecycleOwner, Observer { request ->
            handleActionRequest(request)
        })

        // Only resources carrying data trigger rendering; other emissions leave the loading state
        // as it is. Each emission with data hides the progress bar and rebuilds all product rows.
        paymentViewModel.paymentData.observe(viewLifecycleOwner, Observer { resource ->
            resource.data()?.also {
                stopLoading()
                initProductsView(it)
            }
        })

        return view
    }

    /**
     * Routes each request type from the view model to its handler; request types without a branch
     * are ignored.
     */
    private fun handleActionRequest(request: PaymentActionRequest) {
        when (request) {
            is PaymentActionRequest.Finish -> {
                // Closes the dialog with the code supplied by the view model and no result data.
                dismissWithResult(request.code, null)
            }
            is PaymentActionRequest.OpenPaymentConfirmation -> {
                request.showScreen(dialogRouter)
            }
            is PaymentActionRequest.OpenScreen -> {
                handleScreenRequest(request)
            }
            is PaymentActionRequest.OpenAvailableNewspaper -> {
                // activityAsBase can be null when the fragment is detached, in which case the open
                // or download request is dropped.
                activityAsBase?.also { request.open(it) }
            }
            is PaymentActionRequest.DownloadAvailableNewspaper -> {
                activityAsBase?.also { request.download(it) }
            }
            is PaymentActionRequest.StartOrder -> {
                handleStartOrderRequest(request)
            }
            is PaymentActionRequest.SelectService -> {
                handleSelectServiceRequest(request)
            }
            is PaymentActionRequest.ShowNetworkError -> {
                handleShowNetworkError(request)
            }
            else -> {}
        }
    }

    /**
     * Only registration and authorization are handled; the request's args and requestCode are
     * passed through to the navigation controller unchanged.
     */
    private fun handleScreenRequest(request: PaymentActionRequest.OpenScreen) {
        when (request.screen) {
            PaymentActionRequest.Screen.RegisterAccount -> {
                ServiceLocator.getInstance().navigationController
                    .openRegistration(dialogRouter, request.args, request.requestCode)
            }
            PaymentActionRequest.Screen.AuthorizeAccount -> {
                ServiceLocator.getInstance().navigationController
                    .openAuthorization(dialogRouter, request.args, request.requestCode)
            }
            else -> {}
        }
    }

    private fun handleSelectServiceRequest(request: PaymentActionRequest.SelectService) {
        // Skips showing the dialog while the host is finishing; the chosen service is handed back
        // through the request's completion.
        if (!isFinishing) {
            SelectServiceDialog.show(
                requireActivity(),
                request.allServices
            ) { service -> request.completion(service) }
        }
    }

    /**
     * Installs the request's completion as the order-complete listener on the shared builder, then
     * lets the request start the order with it; with no builder neither happens.
     */
    private fun handleStartOrderRequest(request: PaymentActionRequest.StartOrder) {
        getOrderHelperBuilder()
            ?.setOnOrderCompleteListener { request.completion.invoke(it) }
            ?.also { request.orderNewspaper(it) }
    }

    private fun handleShowNetworkError(request: PaymentActionRequest.ShowNetworkError) {
        // Retry sends the user back into the request's retry; the second action closes this dialog
        // with RESULT_CANCELED.
        if (!isFinishing) {
            NetworkErrorDialog.show(
                requireActivity(),
                { request.retry() },
                { dismissWithResult(Activity.RESULT_CANCELED, null) })
        }
    }

    /**
     * Both layouts must contain toolbar and dialog_title; the close icon is optional thanks to the
     * safe call, and when present it finishes the dialog.
     */
    private fun bindToolbar(view: View, title: String) {
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        (view.findViewById<View>(R.id.dialog_title) as TextView).text = title

        toolbar.findViewById<ImageView>(R.id.dialog_close)?.apply {
            setImageResource(R.drawable.ic_close)
            setOnClickListener {
                finish()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens right after super.onAttach, so the factory and mapper exist before any
        // view or view model access.
        PaymentFlowComponent.getComponent().inject(this)
    }

    /**
     * Rebuilds the whole product area from data. productView is emptied first and
     * bindFeaturedProducts empties its own container, so repeated paymentData emissions replace
     * rows instead of duplicating them. Order: in-app rows, featured plans, the find-access row,
     * the footer, then the sign-in option.
     */
    protected open fun initProductsView(data: PaymentData) {
        val view = this.requireView()

        productTitle?.setText(getIssuesResponse?.issueTitle)

        productView.removeAllViews()
        bindInAppProducts()
        bindFeaturedProducts(data, view)

        val findAccessItemView = ItemViewHolder(view.findViewById(R.id.product_find_access))
        findAccessItemView.icon.visibility = View.VISIBLE
        findAccessItemView.title.setText(R.string.product_find_access)
        findAccessItemView.icon.setImageResource(R.drawable.i_hotspot)
        findAccessItemView.icon.setColorFilter(
            ServiceLocator.getInstance().context.resources.getColor(R.color.pressreader_main_green)
        )
        // Opens the hotspot map on the main router and then closes this dialog.
        findAccessItemView.itemView.setOnClickListener {
            ServiceLocator.getInstance().navigationController.openHotspotMap(mainRouter, null)
            finish()
        }
        val productFooter = view.findViewById<TextView>(R.id.product_footer)
        // The footer string is HTML; LinkMovementMethod makes its links respond to taps.
        val s = Html.fromHtml(ServiceLocator.getInstance().context.getString(R.string.product_footer))

        productFooter.text = URLSpanNoUnderline.format(s as Spannable)
        productFooter.movementMethod = LinkMovementMethod.getInstance()
        productFooter.setLinkTextColor(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.pressreader_main_green
            )
        )

        val hotSpotMapEnabled =
            ServiceLocator.getInstance().appConfiguration.navigationOptions.isHotSpotMapEnabled
        val findAccessLayout: View = view.findViewById(R.id.product_find_access_layout)
        // The row is always bound, but is only shown when the hotspot map is enabled in the
        // navigation options.
        findAccessLayout.visibility = if (hotSpotMapEnabled) View.VISIBLE else View.GONE

        bindSigninOption(view)
    }

    /**
     * Sign-in is offered only when the app is not free and the issue's service, looked up by name
     * or falling back to the default, is missing or a device account. Example: in a free app the
     * result is false whatever the service; for a resolved service that is not a device account it
     * is also false.
     */
    private fun isSigninAvailable()
        : Boolean {
        val freeApp = ServiceLocator.getInstance().appConfiguration.oemParams.isFreeApp
        val service = ServiceLocator.getInstance().serviceManager
            .getByNameOrDefault(getIssuesResponse?.service?.name)
        return (service == null || service.isDeviceAccount) && !freeApp
    }

    /**
     * Shows or hides the sign-in container via isSigninAvailable; the callback given to
     * CustomLinkMovementMethod sends link taps to requestAuthorization.
     */
    protected fun bindSigninOption(view: View) {
        view.findViewById<View>(R.id.product_sign_in_container)
            .visibility = if (isSigninAvailable()) View.VISIBLE else View.GONE
        val tv = view.findViewById<TextView>(R.id.product_sign_in)
        val s = Html.fromHtml(ServiceLocator.getInstance().context.getString(R.string.sign_in_now))
        tv.text = URLSpanNoUnderline.format(s as Spannable)
        tv.movementMethod = CustomLinkMovementMethod.getInstance { requestAuthorization() }
        tv.setLinkTextColor(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.pressreader_main_green
            )
        )
    }

    protected fun bindInAppProducts() {
        // Sorting descending on a Boolean puts true first, so products without newspapers come
        // before bundles; the sort is stable, so [bundleA, single1, bundleB, single2] becomes
        // [single1, single2, bundleA, bundleB].
        val sortedProducts =
            getIssuesResponse?.iapProducts?.sortedByDescending { it.newspapers.isEmpty() }

        // A missing response or an empty product list adds no rows.
        if (sortedProducts.isNullOrEmpty()) return

        for (product in sortedProducts) {
            val view = if (product.newspapers.isEmpty())
                createGooglePlayOptionViewHolder(product)
            else createGooglePlayBundleOptionViewHolder(product)

            productView.addView(view)
        }
    }

    /**
     * The row is inflated with productView as root but not attached, so it gets productView's
     * layout params; the cast to LinearLayout.LayoutParams relies on productView being a
     * LinearLayout.
     */
    private fun createGooglePlayOptionViewHolder(product: IapProduct): View {
        val view = LayoutInflater.from(productView.context)
            .inflate(R.layout.payment_product_info, productView, false)
        val viewHolder = ItemViewHolder(view)
        val params = view.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, (IAP_PRODUCTS_GAP * GlobalConfiguration.DPI).toInt(), 0, 0)
        viewHolder.title.setText(R.string.product_buy_with_play)
        viewHolder.details.text = product.name
        viewHolder.price.text = product.productPrice
        viewHolder.details.visibility = View.VISIBLE
        viewHolder.icon.visibility = View.VISIBLE
        viewHolder.price.visibility = View.VISIBLE
        viewHolder.itemView.setOnClickListener {
            // Errors while starting the purchase are logged and swallowed, so a failing product
            // press does not propagate out of the click listener.
            try {
                paymentViewModel.onProductPressed(requireActivity(), product, false)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        return viewHolder.root
    }

    /**
     * vm is null when the product has no skuDetails; title, description, pricing and button text
     * are then all set to null.
     */
    private fun createGooglePlayBundleOptionViewHolder(product: IapProduct): View {
        // Inflated without a parent, so the root gets default layout params when added to
        // productView.
        val binding = PaymentProductBundleBinding.inflate(LayoutInflater.from(productView.context))
        val vm = product.skuDetails?.let { sku ->
            iapMapper.map(sku)
        }
        binding.tvTitle.text = vm?.title
        binding.tvDescription.text = vm?.description
        binding.tvPaymentInfo.text = vm?.pricingInfo

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
        val defaultWidth =
            resources.getDimensionPixelOffset(R.dimen.bundle_payment_options_publication_width)
        binding.btnSubscribe.text = vm?.actionTitle
        binding.rvIssues.apply {
            // Spacing between bundle issue thumbnails
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // With edgePadding 16, the first thumbnail gets 16 on both sides and each
                    // later one 0 left and 16 right, giving 16-pixel gaps and 16 at both ends. A
                    // view without an adapter position counts as not first.
                    val position = parent.getChildAdapterPosition(view)
                    outRect.left = if (position == 0) edgePadding else 0
                    outRect.right = edgePadding
                }
            })
            // Thumbnails are laid out at the bundle_payment_options_publication_width dimension,
            // with the view model's base thumbnail URL.
            adapter = BundleIssueAdapter(
                requireContext(),
                product.newspapers,
                paymentViewModel.getBaseThumbnailUrl(),
                defaultWidth
            )
        }

        // The subscribe button starts the same purchase path as a single-product row.
        binding.btnSubscribe.setOnClickListener {
            paymentViewModel.onProductPressed(requireActivity(), product, false)
        }

        return binding.root
    }

    /**
     * The safe cast skips layouts without a featured_products container. Rows are inflated against
     * productView for parsing, but are added here with explicit LinearLayout params that replace
     * those.
     */
    private fun bindFeaturedProducts(data: PaymentData, view: View) {
        (view.findViewById<View>(R.id.featured_products) as? ViewGroup)?.apply {
            removeAllViews()
            for (product in data.featuredProducts) {
                val itemView = LayoutInflater.from(productView.context)
                    .inflate(R.layout.payment_product_info, productView, false)
                // Shared by the row and its promo button: it records the plan, then continues to
                // the trial only when checkTrialUser reports a registered service; otherwise
                // registration is opened and this click ends there.
                val listener = View.OnClickListener {
                    lastSelectedSubscriptionPlan = product
                    lastRequestedAction = 2
                    if (checkTrialUser()) {
                        selectRegularSubscription()
                    }
                }

                val viewHolder = ItemViewHolder(itemView)
                viewHolder.title.text = product.title
                viewHolder.details.setText(R.string.product_unlimited_issues)
                viewHolder.price.text = product.price

                viewHolder.details.visibility = View.VISIBLE
                viewHolder.price.visibility = View.VISIBLE

                // For trial plans, both promo lines are formatted from the product, the plain
                // price is hidden, and the promo subscribe button gets the same listener.
                if (product.isTrialAvailable()) {
                    val trialDescription = itemView.resources.getString(
                        R.string.pressreader_7day_trial_2018_list_description
                    )
                    val description = product.getFormatterString(trialDescription)
                    val desc = itemView.findViewById<TextView>(R.id.promo_description)
                    desc.text = description
                    desc.visibility = View.VISIBLE
                    val datePriceString = itemView.resources.getString(
                        R.string.pressreader_7day_trial_2018_list_description_date_price
                    )
                    val datePriceDescription = product.getFormatterString(datePriceString)

                    val descriptionDatePrice =
                        itemView.findViewById<TextView>(R.id.promo_description_date_price)
                    descriptionDatePrice.text = datePriceDescription
                    descriptionDatePrice.visibility = View.VISIBLE
                    viewHolder.price.visibility = View.GONE
                    itemView.findViewById<View>(R.id.promo_subscribe).let {
                        it.visibility = View.VISIBLE
                        it.setOnClickListener(listener)
                    }
                }
                viewHolder.itemView.setOnClickListener(listener)
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Bottom margin spaces consecutive featured rows apart.
                lp.bottomMargin = GlobalConfiguration.getDimensionSize(IAP_PRODUCTS_GAP)
                addView(itemView, lp)
            }
        }
    }

    /**
     * Adds "return_to_payment" to the arguments and registers this fragment as callback, so the
     * result arrives in onNavigationResult; without a dialogRouter nothing opens.
     */
    private fun requestAuthorization() {
        val bundle = Bundle().apply { putBoolean("return_to_payment", true) }
        dialogRouter?.also {
            ServiceLocator.getInstance().navigationController
                .openAuthorizationWithCallback(
                    it,
                    bundle,
                    2002,
                    this
                )
        }
    }

    /**
     * Clears any earlier controller first so only one is live; when the trial starts, the issue is
     * ordered with no Purchase attached.
     */
    private fun startTrial() {
        destroyTrialController()
        trialController = TrialBannerController(activity as Activity)
            .onStarted { orderAndOpenNewspaper(null) }
            .tryTrial()
    }

    private fun destroyTrialController() {
        // Clears the controller and drops the reference, so later calls to this method do nothing.
        trialController?.apply {
            clear()
            trialController = null
        }
    }

    /**
     * Binds the reduced layout's two rows directly, without any data from the view model.
     */
    private fun initDataNoPayment(view: View) {

        view.findViewById<View>(R.id.product_find_access).also {
            ItemViewHolder(it).apply {
                icon.visibility = View.VISIBLE
                details.visibility = View.VISIBLE
                title.setText(R.string.nearby_gifts)
                details.setText(R.string.nearby_gifts_description)
                icon.setImageResource(R.drawable.i_hotspot)
                icon.setColorFilter(
                    ServiceLocator.getInstance().context.resources.getColor(
                        R.color.pressreader_main_green
                    )
                )

                // The hotspot row only reacts when Google Play is enabled in the features; it then
                // opens the map and pops the dialog stack to its root.
                itemView.setOnClickListener {
                    if (ServiceLocator.getInstance().appConfiguration.features.isGooglePlayEnabled) {
                        ServiceLocator.getInstance().navigationController.openHotspotMap(mainRouter, null)
                        dialogRouter?.popToRoot()
                    }
                }
            }
            it.visibility =
                if (ServiceLocator.getInstance().appConfiguration.navigationOptions.isHotSpotMapEnabled) View.VISIBLE else View.GONE
        }

        view.findViewById<View>(R.id.product_sign_in).also {
            ItemViewHolder(it).apply {
                icon.visibility = View.VISIBLE
                details.visibility = View.VISIBLE
                title.setText(R.string.sing_in)
                details.setText(R.string.sing_in_description)
                icon.setImageResource(R.drawable.ic_user)
                icon.setColorFilter(
                    ServiceLocator.getInstance().context.resources.getColor(
                        R.color.pressreader_main_green
                    )
                )
                // Opens authorization with the host activity as Context and request code 2004,
                // unlike the link path in bindSigninOption, which uses the dialog router and a
                // callback.
                itemView.setOnClickListener {
                    ServiceLocator.getInstance().navigationController.openAuthorization(activity as Context, 2004)
                }
            }
            it.visibility = if (!isSigninAvailable()) View.GONE else View.VISIBLE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the legacy activity result and the router callback below are forwarded the same
        // way, so the view model sees results from either route.
        paymentViewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNavigationResult(requestCode: Int, resultCode: Int, data: Intent?) {
        paymentViewModel.onActivityResult(requestCode, resultCode, data)
    }

    private fun stopLoading() {
        // Swaps the progress bar for the product list; it is called on every paymentData emission
        // that has data.
        progressBar.visibility = View.GONE
        productList.visibility = View.VISIBLE
    }

    private fun selectRegularSubscription() {
        // Only plans offering a trial lead anywhere; for any other plan the click ends after
        // checkTrialUser.
        if (lastSelectedSubscriptionPlan?.isTrialAvailable() == true) {
            startTrial()
        }
    }

    private fun finishWithOK() {
        dismissWithResult(Activity.RESULT_OK, null)
    }

    /**
     * Builds the order from the issue response; missing boolean flags default to false and the
     * payment is always marked confirmed. item is null when called from the trial path. Only a
     * successful order acts: it posts the completion event, may open the issue and dismisses with
     * RESULT_OK; failure leaves the dialog open.
     */
    private fun orderAndOpenNewspaper(item: Purchase?) {
        Timber.tag("Payment").d("orderAndOpenNewspaper item=$item")

        getOrderHelperBuilder()
            ?.setCid(getIssuesResponse?.issueCid)
            ?.setDate(getIssuesResponse?.issueDate)
            ?.setService(getIssuesResponse?.service)
            ?.setIapData(item)
            ?.setIncludeSupplements(getIssuesResponse?.isIncludeSupplements ?: false)
            ?.setWaitForReady(getIssuesResponse?.isOpenOnReady ?: false)
            ?.setConfirmedPayment(true)
            ?.setSkipDownload(getIssuesResponse?.isSkipDownload ?: false)
            ?.setOnOrderCompleteListener { isSuccess ->
                if (isSuccess) {
                    Timber.tag("Payment")
                        .d("item purchased: ${getIssuesResponse?.issueTitle} ${getIssuesResponse?.issueDate}")

                    openNewspaperIfNeeded()
                    finishWithOK()
                }
            }
            ?.orderNewspaper()
    }

    private fun openNewspaperIfNeeded() {

        // The OrderCompleteEvent is posted with true before any opening, so event subscribers
        // learn of the order even when the issue is not opened here.
        RxBus.getDefault()
            .postEvent(
                OrderHelper.OrderCompleteEvent(
                    getIssuesResponse?.service,
                    getIssuesResponse?.issueCid,
                    true
                )
            )

        // Opens the issue in My Library only when the response asks to open on ready.
        getIssuesResponse?.takeIf { it.isOpenOnReady }?.also {
            OpenNewspaperHelper.openMyLibraryNewspaper(
                activity as BaseActivity,
                getIssuesResponse?.issueCid,
                getIssuesResponse?.issueDate
            )
        }
    }

    /**
     * Releases the trial controller, all Rx subscriptions and the cached order helper together
     * with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        destroyTrialController()
        disposable.clear()
        orderHelper?.clear()
    }


    private val disposable = CompositeDisposable()
    /**
     * Returns true at once for a registered service. Otherwise it opens registration with the
     * issue response and returns false, so the click goes no further. A ServiceAdded listener is
     * also added: it accepts events whose service name matches the issue's, or any event when the
     * issue has no service, and stores the new service on the response.
     */
    private fun checkTrialUser(): Boolean {
        if (isRegisteredService()) {
            return true
        }
        val bundle = Bundle().apply { putBoolean("return_to_payment", true) }
        bundle.putParcelable("get_issues_result", getIssuesResponse)
        ServiceLocator.getInstance().navigationController.openRegistration(dialogRouter, bundle, 2002)
        disposable.add(
            RxBus.getDefault()
                .observerFor(ServiceAdded::class.java)
                .filter {
                    getIssuesResponse?.service?.run { name == it.service.name } ?: true
                }
                .subscribe {
                    getIssuesResponse?.service = it.service
                })
        return false
    }

    /**
     * Looks the service up by name in the service manager, falls back to the response's own
     * service, and returns false when neither exists. Example: an unknown name with a response
     * service that is a registered user gives true.
     */
    private fun isRegisteredService(): Boolean {
        val service = ServiceLocator.getInstance().serviceManager
            .getByName(getIssuesResponse?.service?.name)
            ?: getIssuesResponse?.run { service } ?: return false
        return service.isRegisteredUser
    }

    /**
     * Used outside any RecyclerView, only to look up the row's child views; all four ids must
     * exist in the row layout, since the non-null properties throw on a missing view.
     */
    class ItemViewHolder(var root: View) : RecyclerView.ViewHolder(root) {
        val title: TextView = root.findViewById(R.id.product_title)
        val details: TextView = root.findViewById(R.id.product_description)
        val price: TextView = root.findViewById(R.id.product_price)
        val icon: ImageView = root.findViewById(R.id.product_logo)
    }
}

/*
 * Base for OEM home screens: it holds the injected services, exposes an OemHomeViewModel built
 * from the injected factory, and shares the onboarding and permission flows. Subclasses call
 * initializeViewModel, which starts the view model with the "no_feed" argument and then hands off
 * to their observeViewModel. Onboarding opens through pageController with a fixed request code and
 * this fragment as target, so onCompleted can tell the view model when onboarding ends. The
 * onboarding card is drawn into openOnboardingContainer, which subclasses must assign before
 * setOpenOnboardingCardVisible does anything.
 */
package com.evsanor.pressreader.android.oem.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.fragment.TargetController
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.home.vm.OemHomeViewModel
import com.evsanor.pressreader.android.permissions.Permission
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.view.LinearViewBuilder
import com.evsanor.pressreader.android.view.LoadingStatusView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

abstract class BaseOemHomeFragment : BaseFragment(), TargetController {

    @Inject
    lateinit var advertisementViewBuilder: AdvertisementFramework

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var adsRepository: AdsRepository

    @Inject
    lateinit var navigationController: NavigationController

    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var hotzoneController: HotzoneController

    @Inject
    lateinit var userSettings: UserSettings

    @Inject
    lateinit var analyticsTracker: AnalyticsService

    /**
     * The delegate resolves lazily on first access, so viewModelProvider must already be injected
     * by then.
     */
    protected val viewModel: OemHomeViewModel by viewModels { viewModelProvider }

    /**
     * Reads the fragment arguments; an absent "no_feed" key counts as false.
     */
    protected val isReopeningWithoutFeed: Boolean
        get() = args.getBoolean("no_feed", false)

    protected val fromWidget: Boolean
        get() = args.getBoolean("from_widget", false)

    /**
     * init runs before observeViewModel, so the view model is set up before the subclass
     * subscribes to it.
     */
    protected fun initializeViewModel() {
        viewModel.init(isReopeningWithoutFeed)
        observeViewModel()
    }

    /**
     * Only a result carrying ONBOARDING_REQUEST_CODE notifies the view model. Every path returns
     * false.
     */
    override fun onCompleted(controller: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        if (controller.requestCode == ONBOARDING_REQUEST_CODE) {
            viewModel.onOnboardingFinished()
        }

        return false
    }

    abstract fun observeViewModel()

    // Loading status
    protected var loadingStatusView: LoadingStatusView? = null

    // Open onboarding
    protected var openOnboardingContainer: ViewGroup? = null

    /**
     * Defaults of 12 and 20 that subclasses may overwrite, together with isTablet.
     */
    protected var titleSmallFontSize = 12f
    protected var titleLargeFontSize = 20f
    protected var isTablet = false

    // Composite disposable
    protected val compositeDisposable = CompositeDisposable()


    // Region - Open onboarding
    protected fun openOnboarding(isEditMode: Boolean) {
        // When not in edit mode, the extras bundle stays empty and no mode key is sent.
        val extras = Bundle()
        if (isEditMode) {
            extras.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        // setCustomTargetController(this) makes the finished onboarding report back to this
        // fragment's onCompleted.
        pageController
            .openOnboarding(dialogRouter, extras, ONBOARDING_REQUEST_CODE)
            .setCustomTargetController(this)
    }

    /**
     * A null container makes this a no-op.
     */
    protected fun setOpenOnboardingCardVisible(isVisible: Boolean) {
        openOnboardingContainer?.let { view ->
            view.visibility = if (isVisible) View.VISIBLE else View.GONE

            // The childCount check keeps repeated show calls from stacking cards. Hiding clears
            // the children, so the next show rebuilds the card.
            if (isVisible && view.childCount == 0) {
                showOpenOnboardingCard(view)
            } else if (!isVisible) {
                view.removeAllViews()
            }
        }
    }

    protected fun requestPermissions(permissions: Set<Permission>) {
        // The listener is registered before any screen opens. With {PUSH, LOCATION}, the push
        // screen opens first, and the geofencing screen follows only once a "permissions" result
        // arrives.
        dialogRouter?.setFragmentResultListener("permissions") { _, _ ->
            if (permissions.contains(Permission.LOCATION)) {
                navigationController.openGeofencingPermission(dialogRouter)
            }
        }

        // PUSH takes precedence. A set with only LOCATION opens geofencing at once, and a set with
        // neither opens nothing.
        if (permissions.contains(Permission.PUSH)) {
            navigationController.openPushNotification(dialogRouter)
        } else if (permissions.contains(Permission.LOCATION)) {
            navigationController.openGeofencingPermission(dialogRouter)
        }
    }

    /**
     * Builds an image, a text and a "choose" button that opens onboarding in non-edit mode, then
     * appends the result to parent.
     */
    protected fun showOpenOnboardingCard(parent: ViewGroup) {
        parent.context
            .let { context ->
                LinearViewBuilder(context)
                    .addImage(
                        imageResId = R.drawable.home_choose_publications,
                        bottomMargin = GlobalConfiguration.getDimensionSize(30),
                        imageColor = ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
                    )
                    .addText(
                        textOrResId = R.string.oem_home_choose_publications_text,
                        leftMargin = GlobalConfiguration.getDimensionSize(24), rightMargin = GlobalConfiguration.getDimensionSize(24),
                        textSize = GlobalConfiguration.getScaledSize(20),
                        textColor = ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
                    )
                    .addButton(
                        R.string.onboarding_intro_choose,
                        0,
                        0,
                        { openOnboarding(false) },
                        GlobalConfiguration.getDimensionSize(315),
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        R.id.choose_publication
                    )
                    .build()
            }
            .apply {
                // The built view fills the parent and centres its content.
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            .also { parent.addView(it) }
    }
    // End region

    companion object {
        /**
         * Fixed code that both openOnboarding and onCompleted use, so the two must keep matching.
         */
        private val ONBOARDING_REQUEST_CODE = 41001

        /**
         * Public read-only access to the private constant, for code outside this class.
         */
        val onboardingRequestCode: Int
            get() = ONBOARDING_REQUEST_CODE
    }
}

/*
 * Decides whether to show the premium trial banner, loads trial eligibility from a network
 * service, and builds the banner card view. Eligibility is cached per service in a map of behavior
 * subjects, each created on first access with an uninitialized value. load pushes a loading state
 * and then a loaded or error state into the subject of the current primary service. Bus events for
 * added or removed services prune entries for services that are gone, and an added service also
 * triggers a load. All Rx subscriptions share one composite disposable held by the presenter.
 */
package com.evsanor.pressreader.android.banners.trial

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.banners.BannerEligibilityResponse
import com.evsanor.pressreader.android.banners.BannerPresenterInterface
import com.evsanor.pressreader.android.banners.TrialBannerPresenterInterface
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.isNotLoadedAndNotLoading
import com.evsanor.pressreader.android.core.toError
import com.evsanor.pressreader.android.core.toLoaded
import com.evsanor.pressreader.android.core.toLoading
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.net.TrialEligibilityService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getLayoutInflater
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.util.isDarkMode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.HashMap

class TrialBannerPresenter(
    private val analyticsTracker: AnalyticsService,
    private val trialEligibilityService: TrialEligibilityService
) : TrialBannerPresenterInterface {

    /**
     * Holds one subject per service. Each subject keeps its latest resource, and
     * eligibilityResponse reads that value synchronously. Only clearStaleEligibilityResponses
     * removes entries.
     */
    private var eligibilityResponseMap: HashMap<Service, BehaviorSubject<Resource<TrialEligibilityResponse>>>
    /**
     * Collects both bus subscriptions and every request started by load.
     */
    private val subscriptions = CompositeDisposable()

    init {

        eligibilityResponseMap = HashMap()

        // When a service is removed, cached eligibility is dropped for any service the service
        // manager no longer lists. The event is handled on the main thread.
        subscriptions.add(RxBus.getDefault()
            .observerFor(ServiceRemoved::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it -> clearStale() })
        subscriptions.add(RxBus.getDefault()
            .observerFor(ServiceAdded::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                clearStale()
                // Runs after pruning, so the primary service gets a fresh subject if it has none.
                // Passing null means no callback runs when the request finishes.
                loadIfNeeded(null)
            })
    }

    /**
     * Delegates to the interface's inherited behavior without adding anything.
     */
    override fun runWhenEligible(listener : (BannerEligibilityResponse) -> (Unit)) {
        super.runWhenEligible(listener)
    }

    /**
     * Returns the eligibility response immediately, which could be in a successful state,
     * unsuccessful state, or still loading.
     */
    override val eligibilityResponse: Resource<out BannerEligibilityResponse>
        get() {
        // With no primary service there is nothing to look up, so an uninitialized resource is
        // returned. Otherwise, reading this property creates the service's subject if it has none
        // yet.
        val service = getService() ?: return Resource.Uninitialized()
        return obtainEligibilityResponse(service).value ?: Resource.Uninitialized()
    }

    private fun learnMoreButtonClicked(context: Context) {
        val router = NavigationController.getDialogRouter(context)
        // The router is obtained on every click, but the payment flow starts only when the
        // new-payment-flow feature is enabled. Otherwise a click does nothing beyond the analytics
        // event the caller logs.
        if (hasNewPaymentFlow()) {
            val data = Bundle()
            data.putBoolean("is_long", true)
            ServiceLocator.getInstance().navigationController.startPaymentFlow(router, data)
        }
    }

    /**
     * Returns false when user settings say no trial is available. Otherwise it returns true unless
     * the primary service's subscription data reports unlimited access. A missing primary service
     * or missing subscription data counts as not unlimited, so the banner shows.
     */
    override fun needShowBanner(): Boolean {
        val config = ServiceLocator.getInstance().userSettings
        if (!config.isTrialAvailable) {
            return false
        }
        val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
        val status = primaryService?.let { ServiceLocator.getInstance().subscriptionRepository.subscription(it)?.data() }
        val isUnlimited = status?.isUnlimited ?: false
        return !isUnlimited
    }

    /**
     * Returns early when there is no primary service. The check below reads eligibilityResponse,
     * which resolves the service again. A load starts only from a state that is neither loaded nor
     * loading, and the callback is ignored when nothing starts.
     */
    override fun loadIfNeeded(onLoadedOrErrorCallback: (( (Resource<BannerEligibilityResponse>)-> Unit)?)) {
        val service = getService() ?: return
        val reponseSubject = obtainEligibilityResponse(service)

        // If the response is already loaded or loading, don't run again.
        if (isNotLoadedAndNotLoading(eligibilityResponse)) {
            load(service, reponseSubject, onLoadedOrErrorCallback)
        }
    }

    fun load(service: Service, reponseSubject: BehaviorSubject<Resource<TrialEligibilityResponse>>, onLoadedOrErrorCallback: (((Resource<BannerEligibilityResponse>) -> Unit)?)) {
        // Derives the loading state from the subject's current value. This same loading resource
        // is the base for the loaded or error state emitted later.
        val loadingResource = reponseSubject.value.toLoading()
        reponseSubject.onNext(loadingResource)

        // The request runs on the IO scheduler and its result arrives on the main thread, where
        // the subject and callback are updated.
        val single = trialEligibilityService.eligible()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // At delivery, each result is compared with the primary service of that moment. If the
        // primary service changed while the request ran, the result is dropped and neither the
        // subject nor the callback is updated.
        subscriptions.add(single.subscribe(
            {
                // Only notify if the primary service hasn't changed. The result might be stale.
                if (service == getService()) {
                    val loadedResource = loadingResource.toLoaded(it)
                    reponseSubject.onNext(loadedResource)
                    onLoadedOrErrorCallback?.invoke(loadedResource)
                }
            },
            {
                // Only notify if the primary service hasn't changed. The result might be stale.
                if (service == getService()) {
                    // Any failure becomes an error resource built from the loading state with the
                    // fixed arguments shown. The callback receives the same resource that is
                    // pushed to the subject.
                    val errorResource = loadingResource.toError("", true)
                    reponseSubject.onNext(errorResource)
                    onLoadedOrErrorCallback?.invoke(errorResource)
                }
            }))
    }

    override fun buildBanner(parent: ViewGroup, listener: BannerPresenterInterface.Listener, trackingPageName: AnalyticsTracker.BannerContext): View {
        val root = buildPhoneBanner(parent, listener, trackingPageName)
        // Logs a presented event on every call, after the view has been built.
        analyticsTracker.PR_Banner(AnalyticsTracker.BannerType.PremiumTrial, AnalyticsTracker.BannerAction.Presented, trackingPageName)
        return root
    }

    /**
     * Inflates the card without attaching it to parent. The parent's type picks the sizing rule
     * applied further down.
     */
    private fun buildPhoneBanner(parent: ViewGroup, listener: BannerPresenterInterface.Listener, trackingPageName: AnalyticsTracker.BannerContext): View {
        val context = parent.getContext()
        val layoutInflater = context.getLayoutInflater()
        val root = layoutInflater.inflate(R.layout.promo_banner_card, parent, false)

        val backgroundColor: Int
        // These are color resource ids, resolved to colors with ContextCompat when the text
        // container's background is set.
        backgroundColor = if (context.isDarkMode) {
            R.color.colorOverlays
        } else {
            R.color.colorSecondaryVariant
        }
        val descriptionContainer = root.findViewById<View>(R.id.llTextContainer)
        val titleTextView = root.findViewById<TextView>(R.id.titleTextView)
        val descriptionTextView = root.findViewById<TextView>(R.id.descriptionTextView)
        val backgroundImage = root.findViewById<ImageView>(R.id.backgroundImage)
        val cardRootConstraintLayout = root.findViewById<ConstraintLayout>(R.id.cardRootConstraintLayout)
        descriptionContainer.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))
        // A click anywhere on the card runs the learn-more action and then logs a proceed event
        // with the same page context.
        root.setOnClickListener { it ->
            learnMoreButtonClicked(context)
            analyticsTracker.PR_Banner(AnalyticsTracker.BannerType.PremiumTrial, AnalyticsTracker.BannerAction.Proceed, trackingPageName)
        }

        titleTextView.setText(R.string.try_premium)
        descriptionTextView.setText(R.string.trial_try_premium_desc)
        backgroundImage.setImageResource(R.drawable.premium_card_covers)

        // Reads back the text just set from the string resource and parses it as HTML, so any tags
        // in that text render as styling instead of appearing literally.
        descriptionTextView.setText(Html.fromHtml(descriptionTextView.getText().toString()))
        // Inside a ListView the card fills the width and wraps its content. Elsewhere it gets the
        // width computed by getWidth and a fixed height from the banner height dimension.
        cardRootConstraintLayout.layoutParams = if (parent is ListView)  FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) else FrameLayout.LayoutParams(getWidth(context), context.getResources().getDimensionPixelOffset(R.dimen.publication_promo_banner_height))

        return root
    }

    private fun hasNewPaymentFlow(): Boolean {
        val config = ServiceLocator.getInstance().appConfiguration
        return config.features.isNewPaymentFlowEnabled
    }

    /**
     * Reads the primary service fresh on each call, so the comparison in load sees any change made
     * while a request was running.
     */
    private fun getService() : Service? {
        return ServiceLocator.getInstance().serviceManager.primaryService
    }

    /**
     * Returns the cached subject for service, or creates and stores one that starts uninitialized.
     * Repeated calls for the same service therefore share one subject.
     */
    private fun obtainEligibilityResponse(service: Service) : BehaviorSubject<Resource<TrialEligibilityResponse>> {
        var subject = eligibilityResponseMap[service]
        if (subject == null) {
            subject = BehaviorSubject.createDefault(Resource.Uninitialized())
            eligibilityResponseMap[service] = subject
        }
        return subject
    }

    private fun clearStale() {
        clearStaleEligibilityResponses(ServiceLocator.getInstance().serviceManager.services)
    }

    /**
     * Uses the iterator's remove so entries can be deleted while the map is being iterated. A
     * removed entry loses its state, and a later access for that service starts from a new
     * subject.
     */
    private fun clearStaleEligibilityResponses(services: List<Service>) {
        val itr = this.eligibilityResponseMap.entries.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            // TODO: Should something be done if the value's still loading?
            if (!services.contains(entry.key)) {
                itr.remove()
            }
        }
    }

    /**
     * Sizes the card as two publication cells plus one spacing. On phones, the two-cell width is
     * capped at the shorter screen side minus four spacings. Example: with a 150 px cell and 10 px
     * spacing, two cells make 300. A 1080 px short side gives min(300, 1040) + 10 = 310. A 280 px
     * short side gives min(300, 240) + 10 = 250.
     */
    private fun getWidth(context: Context): Int {
        val screenSize = GlobalConfiguration.getRealScreenSize(context)
        // Taking the shorter side makes the result the same in either orientation.
        val screenWidth = Math.min(screenSize.x, screenSize.y)
        val baseCardWidth = context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width)
        val margin = context.getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val width = baseCardWidth * 2

        // Tablets skip the screen cap and always get two cells plus one spacing.
        return if (GlobalConfiguration.isTablet()) width + margin
        else Math.min(width, screenWidth - margin * 4) + margin
    }
}

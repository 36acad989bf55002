/*
 * Keeps one published flag that says whether translation is available, and recomputes it when
 * subscriptions, services, auto-translation flows, hotzone status or reachability change. The
 * constructor seeds the flag with false and then adds each observer to one CompositeDisposable.
 * Every trigger leads to checkTranslationStatus, most of them through reloadTranslationStatus,
 * which first fetches a missing subscription status for the primary service. The result is pushed
 * to subscribers only when it changes, and it is forwarded to the auto-translation repository
 * every time.
 */
package com.evsanor.pressreader.android.core.translation

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.SubscriptionChangedEvent
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TranslationController @Inject constructor(
    private val reachabilityService: ServiceReachability,
    private val hotzoneController: HotzoneController,
    private val appConfiguration: AppConfiguration,
    val autoTranslationRepository: AutoTranslationRepository,
) {

    /**
     * A BehaviorSubject replays its latest value, so a new subscriber gets the current
     * availability at once.
     */
    val isTranslationEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private var disposable = CompositeDisposable()

    init {
        // The flag is seeded before any observer registers, so the comparison in
        // updateTranslationEnabled always has a previous value.
        isTranslationEnabled.onNext(false) //initial state
        initHotzoneObserver()
        initReachabilityObserver()

        disposable.add(
            RxBus.getDefault().observerFor(SubscriptionChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    reloadTranslationStatus()
                }, {})
        )

        disposable.add(
            RxBus.getDefault().observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    reloadTranslationStatus()
                }, {})
        )

        disposable.add(
            RxBus.getDefault().observerFor(AutoTranslationFlowUpdated::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    reloadTranslationStatus()
                }, {})
        )
    }

    private fun initHotzoneObserver() {
        val observer = HotzoneController.HotzoneObserver {
            // Inside a hotzone the subscription fetch is skipped, because being in a hotzone alone
            // satisfies the premium half of the rule.
            if (isInHotzone()) {
                checkTranslationStatus()
            } else {
                reloadTranslationStatus()
            }
        }

        disposable.add(hotzoneController.registerObserver(observer))
    }

    private fun initReachabilityObserver() {
        val listener = object : ServiceReachability.Listener {
            override fun accept(services: List<Service>) {
                reloadTranslationStatus()
            }
        }

        disposable.add(reachabilityService.listen(listener))
    }

    private fun reloadTranslationStatus() {
        val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
        // The status is fetched first only when a primary service exists with no status yet. If
        // the fetch yields a null status, the flag stays as it was. With no primary service, or
        // with a status already cached, the check runs at once.
        if (primaryService != null && primaryService.subscriptionStatus == null) {
            disposable.add(
                SubscriptionService.getSubscriptionStatusAsync(primaryService)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { subscriptionStatus ->
                        if (subscriptionStatus != null) {
                            checkTranslationStatus()
                        }
                    })

        } else {
            checkTranslationStatus()
        }
    }

    private fun checkTranslationStatus() {
        updateTranslationEnabled()
    }

    private fun updateTranslationEnabled() {
        // Offline availability forces false. For example, when it is false, the app is not in a
        // hotzone, it is a smart edition with a registered primary user and the feature flag is
        // on, the result is true.
        val translationEnabled = !isOfflineAvailable()
                && (isInHotzone() || hasUnlimitedPremium())
                && isTranslationFeatureEnabled()

        // Subscribers see only distinct values, while the repository hears every recomputation,
        // even an unchanged one.
        if (isTranslationEnabled.value != translationEnabled) {
            isTranslationEnabled.onNext(translationEnabled)
        }
        autoTranslationRepository.updateAutoTranslationEnabled(translationEnabled)
    }

    private fun isTranslationFeatureEnabled() = appConfiguration.features.isTranslateEnabled

    private fun isInHotzone() = hotzoneController.lastStatus.isActive

    private fun hasUnlimitedPremium(): Boolean {
        val serviceManager = ServiceLocator.getInstance().serviceManager
        val primaryService = serviceManager.primaryService
        val subscriptionStatus = primaryService?.subscriptionStatus
        // Because && binds tighter than ||, this is true either for a registered primary user in
        // smart edition mode, or for any unlimited subscription status.
        return appConfiguration.appMode.isSmartEdition && primaryService != null && primaryService.isRegisteredUser
                || subscriptionStatus != null && subscriptionStatus.isUnlimited
    }

    private fun isOfflineAvailable() = reachabilityService.isOfflineAvailable()
}

/*
 * Keeps the local onboarding settings and the server's onboarding status in step through one
 * shared instance. Statuses read from the server flow into updateLocal or sync, which toggle user
 * settings and may write a corrected status back. Local user actions flow out through send. Every
 * request is held in one CompositeDisposable that is never cleared here. onSkippedHandler is how
 * the UI learns whether onboarding counts as skipped.
 */
package com.evsanor.pressreader.android.onboarding.model

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

class OnboardingStatusController {
    companion object {
        /**
         * Created eagerly and never reassigned here, so getInstance does not reach the throw.
         */
        private var _instance: OnboardingStatusController? = OnboardingStatusController()

        @JvmStatic
        fun getInstance(): OnboardingStatusController {
            return _instance ?: throw Exception("OnboardingStatusController: _instance is null")
        }
    }

    private val subscriptions = CompositeDisposable()

    /**
     * Receives true when onboarding should count as skipped; it does nothing until a caller
     * assigns it.
     */
    var onSkippedHandler: (Boolean) -> Unit = {}

    init {
        subscribeOnSignOut()
    }

    /**
     * Despite the name, this listens for ServiceAdded events. It acts only when the added service
     * is a device account that came from another service and the onboarding state setting is on.
     */
    private fun subscribeOnSignOut() {
        subscriptions.add(RxBus.getDefault()
                .observerFor(ServiceAdded::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { serviceAddedEvent ->
                    serviceAddedEvent?.apply {
                        if (service?.isDeviceAccount == true && serviceFrom != null) {
                            if (ServiceLocator.getInstance().userSettings.onboardingState) {
                                loadOnboardingStatus(service) {
                                    getInstance().updateLocal(it)
                                }
                            }
                        }
                    }
                }
        )
    }

    /**
     * Only COMPLETED turns onboarding off; every other value, UNKNOWN included, turns it back on.
     */
    fun updateLocal(status: OnboardingStatus) {
        if (status == OnboardingStatus.COMPLETED) {
            ServiceLocator.getInstance().userSettings.disableOnboarding()
        } else {
            ServiceLocator.getInstance().userSettings.enableOnboarding()
        }
        onSkippedHandler(status == OnboardingStatus.CANCELLED_OR_ABORTED)
    }

    /**
     * Passed onboarding takes priority over a skip. If neither holds, nothing is saved and the
     * handler is not called.
     */
    fun send(isSkipped: Boolean) {
        val status = when {
            ServiceLocator.getInstance().userSettings.isOnboardingPassed -> OnboardingStatus.COMPLETED
            isSkipped -> OnboardingStatus.CANCELLED_OR_ABORTED
            else -> OnboardingStatus.UNKNOWN
        }

        if (status != OnboardingStatus.UNKNOWN) {
            subscriptions.add(OnboardingStatusService().saveOnboardingStatus(status).subscribeEmpty())
        }

        if (isSkipped) { onSkippedHandler(isSkipped) }
    }

    fun markOnboardingCompleted() {
        ServiceLocator.getInstance().userSettings.disableOnboarding()
    }

    /**
     * Applies a server status locally, writing COMPLETED back when the device has already passed
     * onboarding but the server lags. E.g. server NOT_COMPLETED with local passed saves COMPLETED
     * and reports false.
     */
    fun sync(status: OnboardingStatus?) {
        val settings = ServiceLocator.getInstance().userSettings
        var observable: Single<JsonElement>? = null
        var isSkipped = false
        when (status) {
            OnboardingStatus.COMPLETED -> {
                ServiceLocator.getInstance().userSettings.disableOnboarding()
            }
            OnboardingStatus.CANCELLED_OR_ABORTED -> {
                ServiceLocator.getInstance().userSettings.disableOnboardingOnStart()
                if (settings.isOnboardingPassed) {
                    observable = OnboardingStatusService().saveOnboardingStatus(OnboardingStatus.COMPLETED)
                } else {
                    isSkipped = true
                }
            }
            OnboardingStatus.NOT_COMPLETED -> {
                if (settings.isOnboardingPassed) {
                    observable = OnboardingStatusService().saveOnboardingStatus(OnboardingStatus.COMPLETED)
                } else if (settings.onboardingState && !settings.needShowOnboarding() && !settings.needShowOnboardingIntro()) {
                    observable = OnboardingStatusService().saveOnboardingStatus(OnboardingStatus.CANCELLED_OR_ABORTED)
                    isSkipped = true
                }
            }
            else -> {}
        }
        observable?.apply { subscriptions.add(subscribeEmpty()) }
        // Always called, so a null or UNKNOWN status also reports false.
        onSkippedHandler(isSkipped)
    }

    private fun loadOnboardingStatus(service: Service?, completion: (OnboardingStatus) -> Unit) =
            loadOnboardingStatus(service, subscriptions, completion)

    /**
     * The service is only checked for null, because the fetch itself always goes to the primary
     * service. A null service completes at once with UNKNOWN.
     */
    fun loadOnboardingStatus(service: Service?, disposable: CompositeDisposable, completion: (OnboardingStatus) -> Unit) {
        if (service != null) {
            disposable.add(OnboardingStatusService().getOnboardingStatus()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ completion(it) }, { Timber.e(it) }))
        } else {
            completion(OnboardingStatus.UNKNOWN)
        }
    }
}

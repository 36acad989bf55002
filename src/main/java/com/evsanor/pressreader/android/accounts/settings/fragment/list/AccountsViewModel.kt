/*
 * A view model for the accounts settings list that turns user actions into one-shot screen
 * effects. At construction it subscribes to service-added events and reachability changes. It
 * keeps a selected service that the delete, deauthorize and details actions act on. Deletion runs
 * as an Rx chain (server delete, then local deauthorization), and deauthorization runs as a
 * coroutine on the IO dispatcher. Both end in onPostDeauthorized, which opens the local store when
 * nothing is authorized and otherwise reloads.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.list

import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.banners.TrialBannerPresenterInterface
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.TrialEligibilityService
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

class AccountsViewModel @Inject constructor(
    private val serviceReachability: ServiceReachability,
    private val trialEligibilityService: TrialEligibilityService,
    private val analyticsTracker: AnalyticsService,
    private val deviceAuthorizationManager: DeviceAuthorizationManager,
    private val socialSignInManager: ClientConfigRepository
) : BaseViewModel<AccountsContract.Action, AccountsContract.State, AccountsContract.Effect>() {
    /**
     * Holds every Rx subscription made here, including those added inside reachability callbacks,
     * so onCleared can dispose them together.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * Resolved from the service locator on first use rather than at construction.
     */
    private val serviceManager: ServiceManager by lazy { ServiceLocator.getInstance().serviceManager }
    private val hotzoneController: HotzoneController by lazy { ServiceLocator.getInstance().hotzoneController }
    /**
     * Read eagerly and may be null; when null, reachability changes reload the menu without any
     * eligibility request.
     */
    private val trialPresenter: TrialBannerPresenterInterface? =
        ServiceLocator.getInstance().trialBannerPresenter

    /**
     * Set by a valid selection or by a newly added primary service. Cleared by ClearService or
     * when a deauthorization leaves nothing authorized.
     */
    var selectedService: Service? = null
        private set

    /**
     * Runs once per view model, so the listeners are live and the accounts analytics event is sent
     * before any action arrives.
     */
    init {
        listenForServiceUpdates()
        initServiceReachability()
        analyticsTracker.PR_Accounts()
    }

    private fun listenForServiceUpdates() {
        // Only a newly added primary service becomes the selected one
        subscriptions += RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .filter { it.service.isPrimary }
            .subscribe {
                selectedService = it.service
                setEffect(AccountsContract.Effect.Reload)
            }
    }

    private fun initServiceReachability() {
        // Each reachability change reloads the menu. When the trial banner should show, the reload
        // waits for the eligibility request to end; both the result and the error are ignored, so
        // a failure still reloads.
        subscriptions += serviceReachability.listenWithConsumer {
            if (trialPresenter?.needShowBanner() == true) {
                subscriptions +=
                    trialEligibilityService.eligible().subscribe { _: TrialEligibilityResponse?, _: Throwable? ->
                        setEffect(AccountsContract.Effect.ReloadMenu(false))
                    }
            } else {
                setEffect(AccountsContract.Effect.ReloadMenu(false))
            }
        }
        // Called after the listener is registered, so the forced check reaches it and the menu
        // loads without waiting for a real change.
        serviceReachability.force()
    }

    override fun createInitialState(): AccountsContract.State {
        return AccountsContract.State.InitialState
    }

    override fun handleAction(event: AccountsContract.Action) {
        when (event) {
            is AccountsContract.Action.OnServiceSelected -> onServiceSelected(event.service)
            // Only drops the selection; no effect is emitted.
            AccountsContract.Action.ClearService -> selectedService = null
            AccountsContract.Action.DeleteAccount -> deleteAccountRequire()
            AccountsContract.Action.DeleteAccountConfirm -> deleteAccountConfirm()
            AccountsContract.Action.DeleteAccountCancel -> analyticsTracker.PR_Account_Delete(false)
            AccountsContract.Action.Deauthorize -> deauthorizeAccountConfirm()
            is AccountsContract.Action.OnActivityResult -> handleActivityResult(event)
        }
    }

    private fun handleActivityResult(event: AccountsContract.Action.OnActivityResult) {
        hotzoneController.onActivityResult(event.resultCode)
        socialSignInManager.processSocialSignInResult(event.requestCode, event.resultCode, event.data)
    }

    /**
     * The server delete must complete before processAuthorizationService runs. If either step
     * fails, the error handler logs the error and hides loading, and onPostDeauthorized is
     * skipped.
     */
    private fun deleteAccountConfirm() {
        subscriptions += AccountManagmentService
            .deleteAccount(selectedService)
            .andThen(processAuthorizationService())
            .doOnSubscribe { setEffect(AccountsContract.Effect.LoadingEffect(true)) }
            .doOnComplete { setEffect(AccountsContract.Effect.LoadingEffect(false)) }
            .subscribe({ onPostDeauthorized() }, { e ->
                Timber.e(e)
                setEffect(AccountsContract.Effect.LoadingEffect(false))
            })
    }

    private fun deauthorizeAccountConfirm() {
        // Runs on the IO dispatcher, so the manager calls stay off the main thread and setEffect
        // is called from a background thread.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                setEffect(AccountsContract.Effect.LoadingEffect(true))
                // With no selected service, only the loading effects are sent.
                selectedService?.let { service ->
                    deviceAuthorizationManager.deauthorize(service, !service.isPrimary)
                    // If deauthorizing leaves no primary service, authorize is called again, as on
                    // the deletion path.
                    if (serviceManager.primaryService == null) {
                        deviceAuthorizationManager.authorize()
                    }
                    onPostDeauthorized()
                }
            } catch (e: Exception) {
                // Exceptions are only logged; the finally block still hides loading.
                Timber.e(e)
            } finally {
                setEffect(AccountsContract.Effect.LoadingEffect(false))
            }
        }
    }

    private fun onPostDeauthorized() {
        if (serviceManager.isAuthorized.not()) {
            selectedService = null
            setEffect(AccountsContract.Effect.OpenLocalStore)
        } else {
            setEffect(AccountsContract.Effect.Reload)
        }
    }

    private fun processAuthorizationService(): Completable {
        // fromAction defers this work until subscription, so it runs only after deleteAccount
        // completes, and the delete event is recorded with true at that point.
        return Completable.fromAction {
            analyticsTracker.PR_Account_Delete(true)
            selectedService?.let { service ->
                deviceAuthorizationManager.deauthorize(service, !service.isPrimary)
                if (serviceManager.primaryService == null) {
                    deviceAuthorizationManager.authorize()
                }
            }
        }
    }

    /**
     * Without a selection the request is ignored; otherwise the screen asks for confirmation,
     * which returns as DeleteAccountConfirm or DeleteAccountCancel.
     */
    private fun deleteAccountRequire() {
        if (selectedService != null) {
            setEffect(AccountsContract.Effect.OnAccountDelete)
        }
    }

    private fun onServiceSelected(service: Service?) {
        // A service counts only if the service manager still finds its id. A null or stale service
        // triggers Reload and leaves the current selection unchanged.
        if (service?.let { serviceManager.getById(it.id) } != null) {
            selectedService = service
            service?.let { setEffect(AccountsContract.Effect.OnDetailsOpen(it.id)) }
        } else {
            setEffect(AccountsContract.Effect.Reload)
        }
    }

    override fun onCleared() {
        super.onCleared()
        subscriptions.dispose()
    }

    /**
     * For an id the service manager knows, the screen is asked to select that service; a null or
     * unknown id does nothing.
     */
    fun init(serviceId: Long?) {
        serviceId?.let {
            serviceManager.getById(it)?.let { service ->
                setEffect(AccountsContract.Effect.OnServiceSelected(service))
            }
        }
    }

}

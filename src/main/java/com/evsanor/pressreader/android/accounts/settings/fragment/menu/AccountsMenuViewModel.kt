/*
 * Turns accounts-menu actions into list state and one-off effects. LoadAccounts picks a selected
 * service unless singlePanel is set, and decides whether to show the premium-trial banner and
 * whether an account can be added. It writes these flags onto the injected AccountPmMapper before
 * calling its map on the managed services, then publishes a ServicesLoaded state. The sign-in and
 * trial actions only emit effects; the trial action first logs a banner Proceed event.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu

import com.evsanor.pressreader.android.accounts.mapper.account.AccountPmMapper
import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.repository.SubscriptionRepository

import javax.inject.Inject

class AccountsMenuViewModel @Inject constructor(
    private val accountPmMapper: AccountPmMapper,
    private val userSettings: UserSettings,
    private val serviceManager: ServiceManager,
    private val subscriptionRepository: SubscriptionRepository,
    private val serviceReachability: ServiceReachability,
    private val analyticsTracker: AnalyticsService
) : BaseViewModel<AccountsMenuContract.Action, AccountsMenuContract.State, AccountsMenuContract.Effect>() {

    /**
     * When true, getAccounts leaves the selection null, so the mapper gets no selected service and
     * no OnSelectedServiceUpdate effect is sent; it must be set before LoadAccounts is dispatched.
     */
    var singlePanel = false

    override fun createInitialState(): AccountsMenuContract.State {
        return AccountsMenuContract.State.InitialState
    }

    override fun handleAction(event: AccountsMenuContract.Action) {
        when (event) {
            is AccountsMenuContract.Action.LoadAccounts -> getAccounts(
                event.resetSelected,
                event.service
            )
            AccountsMenuContract.Action.OnSignInRequire -> {
                // A missing primary service counts as unregistered, because the null-safe
                // comparison with true yields false.
                val isRegisteredUser = serviceManager.primaryService?.isRegisteredUser == true
                setEffect(AccountsMenuContract.Effect.OnAuthRequired(isRegisteredUser))
            }
            AccountsMenuContract.Action.OnTrialClicked -> {
                onTrialClicked()
            }
        }
    }

    private fun onTrialClicked() {
        analyticsTracker.PR_Banner(
            AnalyticsTracker.BannerType.PremiumTrial,
            AnalyticsTracker.BannerAction.Proceed,
            AnalyticsTracker.BannerContext.Accounts
        )
        setEffect(AccountsMenuContract.Effect.OpenPaymentFlow)
    }

    private fun getAccounts(resetSelected: Boolean, service: Service?) {
        var selectedService: Service? = null
        if (!singlePanel) {
            // Null when there are no managed services, in which case no selection results.
            val defaultService = serviceManager.services.firstOrNull()
            // Example: resetSelected false with service S keeps S; resetSelected true, or a null
            // service, falls back to the first managed service.
            selectedService = when {
                resetSelected -> defaultService
                service == null -> defaultService
                else -> service
            }
        }
        // Computed once so the Presented analytics event and the mapper flag rely on the same
        // result.
        val needShowBanner = needShowBanner()
        if (needShowBanner) {
            analyticsTracker.PR_Banner(
                AnalyticsTracker.BannerType.PremiumTrial,
                AnalyticsTracker.BannerAction.Presented,
                AnalyticsTracker.BannerContext.Accounts
            )
        }
        accountPmMapper.canAddAccount = canAddAccount()
        accountPmMapper.needShowBanner = needShowBanner
        accountPmMapper.selectedService = selectedService
        accountPmMapper.isUserAuthorized = serviceManager.isAuthorized
        val services = accountPmMapper.map(serviceManager.services)
        setState(AccountsMenuContract.State.ServicesLoaded(services))
        // Emitted after the state and only when a service was chosen.
        selectedService?.let { service ->
            setEffect(AccountsMenuContract.Effect.OnSelectedServiceUpdate(service))
        }
    }

    /**
     * Shows the banner only if a trial is available, the primary subscription is not unlimited,
     * the primary service is trial-eligible and no offline services exist; a missing primary
     * service fails the eligibility check.
     */
    private fun needShowBanner(): Boolean {

        if (!userSettings.isTrialAvailable) {
            return false
        }

        // A null primary service, subscription or data counts as not unlimited.
        val isPremiumUnlimited =
            serviceManager.primaryService?.let { subscriptionRepository.subscription(it)?.data()?.isUnlimited == true } == true
        if (isPremiumUnlimited) {
            return false
        }

        return if (serviceManager.primaryService?.trialEligibility?.eligible == true) {
            serviceManager.offlineServices.isEmpty()
        } else false
    }

    /**
     * Needs network access and PressReader reachability, with offline availability false; the
     * checks short-circuit in this order.
     */
    private fun canAddAccount(): Boolean {
        return NetworkConnectionManager.isNetworkAvailable()
                && serviceReachability.pressReaderOnline()
                && !serviceReachability.isOfflineAvailable()
    }
}

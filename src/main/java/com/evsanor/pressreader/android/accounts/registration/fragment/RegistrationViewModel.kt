/*
 * Drives the registration screen. Navigation flags are stored through setUpArgs and read back by
 * callers. Actions either post a manual sign-in event for the last service or submit the form
 * data. A submission picks one of two account service calls by app mode and subscribes to it.
 * Completion and failure both become a RegistrationState. The subscription is kept so it can be
 * disposed when the view model is cleared.
 */
package com.evsanor.pressreader.android.accounts.registration.fragment

import android.util.SparseArray
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationContract.Action
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationContract.Effect
import com.evsanor.pressreader.android.accounts.registration.fragment.RegistrationContract.State
import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.ManualSignInEvent
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.registration.RegistrationFieldData
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class RegistrationViewModel @Inject constructor(
    private val analyticsService: AnalyticsService,
    private val appConfiguration: AppConfiguration,
    private val generalInfo: GeneralInfo,
    val userSettings: UserSettings,
    private val serviceManager: ServiceManager,
) : BaseViewModel<Action, State, Effect>() {

    /**
     * These flags are false until setUpArgs runs, and only setUpArgs can change them.
     */
    var isSkipButtonShown: Boolean = false
        private set
    var navigateToTrialBanner: Boolean = false
        private set
    var isReturnToPayment: Boolean = false
        private set
    var isRequestForResult: Boolean = false
        private set
    /**
     * Holds the most recent registration call so onCleared can dispose it.
     */
    private var subscription: Disposable? = null

    fun setUpArgs(
        isReturnToPayment: Boolean,
        navigateToTrialBanner: Boolean,
        isSkipButtonShown: Boolean,
        requestCode: Int
    ) {
        this.isSkipButtonShown = isSkipButtonShown
        this.navigateToTrialBanner = navigateToTrialBanner
        this.isReturnToPayment = isReturnToPayment
        // The flag is set only when requestCode is exactly 20004. Any other value, for example 0,
        // leaves it false.
        this.isRequestForResult = requestCode == 20004
    }

    fun allowAddAccount()  = appConfiguration.sdkSettings.allowAddAccount

    fun trackSignUpScreen() = analyticsService.screen_auth_sign_up()

    fun trackSingUpForm() = analyticsService.PR_Signup_Form()

    fun trackSingUp(email : String) = analyticsService.sign_up(email)

    override fun createInitialState(): State = State.Idle

    override fun handleAction(event: Action) {
        when (event) {
            Action.PostServiceEvent -> postServiceEvent()
            is Action.OnRegistrationDataProvided -> sendRegistrationData(event.model)
        }
    }

    private fun postServiceEvent() {
        // The last service is read from ServiceManager when the event is posted, then broadcast on
        // the default RxBus.
        RxBus.getDefault().postEvent(ManualSignInEvent(getLastService()))
    }

    private fun sendRegistrationData(model: SparseArray<RegistrationFieldData>) {
        val completable = registrationCompletable(model)
        // No scheduler is applied here, so the callbacks run on whichever thread the Completable
        // finishes on. Success yields a RegistrationState with a null error, and failure carries
        // the Throwable, so observers tell the two apart by error.
        subscription = completable
            .subscribe(
                { setState(State.RegistrationState()) },
                {
                    setState(State.RegistrationState(it))
                })
    }

    private fun registrationCompletable(model: SparseArray<RegistrationFieldData>): Completable {
        // Smart edition mode uses signUp and every other mode uses registerAccount. Both receive
        // the same field array.
        return if (appConfiguration.appMode.isSmartEdition) {
            AccountManagmentService.signUp(model)
        } else {
            AccountManagmentService.registerAccount(model)
        }
    }

    fun getSystemModel() = generalInfo.systemModel
    fun getServiceName() = generalInfo.serviceName
    fun getLastService() = serviceManager.lastService

    override fun onCleared() {
        // Disposing stops a pending registration from setting state on a cleared view model.
        super.onCleared()
        subscription?.dispose()
    }
}

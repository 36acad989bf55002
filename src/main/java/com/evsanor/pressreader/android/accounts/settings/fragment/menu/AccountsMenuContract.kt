/*
 * Declares the messages exchanged between the accounts menu screen and its view model. Actions
 * flow in, ServicesLoaded carries the mapped account list, and effects signal one-off steps:
 * sign-in, a change of selected service, or opening payment.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu

import com.evsanor.pressreader.android.accounts.model.account.AccountItemMarker
import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.core.Service

class AccountsMenuContract {
    interface State : ViewState {
        object InitialState : State
        data class ServicesLoaded(val services: List<AccountItemMarker>) : State
    }

    interface Action : ViewAction {
        /**
         * The given service becomes the selection only when resetSelected is false; otherwise the
         * first managed service is used.
         */
        data class LoadAccounts(val resetSelected: Boolean, val service: Service? = null) : Action
        object OnSignInRequire : Action
        object OnTrialClicked : Action
    }

    interface Effect : ViewEffect {
        data class OnAuthRequired(val iaUserRegistered: Boolean) : Effect
        data class OnSelectedServiceUpdate(val service: Service) : Effect
        object OpenPaymentFlow: Effect
    }
}

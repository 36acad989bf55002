/*
 * Groups three sealed hierarchies for authorization: states implementing ViewState, actions
 * implementing ViewAction, and effects implementing ViewEffect. Being sealed, each can be matched
 * exhaustively in a when expression.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.content.Intent
import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider

class AuthorizationContract {
    sealed interface State : ViewState {
        data object Idle : State
        data object ShowLoading : State
        data object HideLoading : State
        /**
         * Carries whether the flow was canceled and whether asking for email consent is allowed.
         */
        data class HideLoadingAndFinish(val canceled: Boolean, val allowAskingEmailConsent: Boolean) : State
        /**
         * The provider is nullable, so this state can also carry no provider.
         */
        data class SocialProviderState(val provider: SocialSingInProvider?) : State
        data class RecoveryStateSuccess(val userName:String): State
        data class RecoveryStateError(val error: Throwable): State
        data object RecoveryInProgressState: State
    }

    sealed interface Action : ViewAction {
        /**
         * Wraps the request code, result code and optional Intent of an activity result.
         */
        data class SocialNetworkActivityResult(
            val requestCode: Int,
            val resultCode: Int,
            val data: Intent?
        ) : Action

        data object SocialNetworkPermissionResult : Action
        data object BindNewSocialOptions : Action
        data object SendServiceEvent : Action
        data object OnGetOpenProvider : Action
        data class OnServiceChangeRequired(val provider: SocialSingInProvider) : Action
        data class RecoveryAction(val userName: String) : Action
    }

    sealed interface Effect : ViewEffect {
        data object DisableAccountAdd : Effect
        data class SocialOptionProvided(val map: Map<String, SocialSingInProvider>) : Effect
        /**
         * The provider defaults to null, so this effect can be sent without one.
         */
        data class OnServiceChanged(val provider: SocialSingInProvider? = null) : Effect
    }
}

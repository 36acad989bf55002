/*
 * Groups the state, actions and one-off effects of the premium landing flow under one holder
 * class, each built on the base ViewState, ViewAction and ViewEffect types.
 */
package com.evsanor.pressreader.android.paymentflow.ui

import android.graphics.Bitmap
import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.core.ActionState
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.paymentflow.PaymentActionRequest
import com.evsanor.pressreader.android.paymentflow.PaymentContentType
import com.evsanor.pressreader.android.paymentflow.PaymentData

class PremiumLandingContract {

    /**
     * Every field has a default, so State() gives the starting state with payment data
     * uninitialized and the rest null.
     */
    data class State(
        val paymentData: Resource<PaymentData> = Resource.Uninitialized(),
        val paymentContentType: PaymentContentType? = null,
        val singleIssueThumbnail: Bitmap? = null,
        val actionState: ActionState? = null
    ) : ViewState

    /**
     * No action carries data, so each is one shared object instance.
     */
    sealed interface Action : ViewAction {

        object TryForFreePressed : Action

        object OnTrialStarted : Action

        object OnByPremiumPressed : Action

        object OnSignInPressed : Action

        object OnSingleIssuePressed : Action

    }

    sealed interface Effect : ViewEffect {

        /**
         * Loading() carries true, so an explicit false is needed to signal that loading stopped.
         */
        data class Loading(val isLoading: Boolean = true) : Effect

        data class PaymentAction(val paymentActionRequest: PaymentActionRequest) : Effect

    }

}

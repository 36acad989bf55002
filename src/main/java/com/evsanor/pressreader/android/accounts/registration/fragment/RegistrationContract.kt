/*
 * Declares the registration screen's contract: two actions start work, and the state moves from
 * Idle to RegistrationState, whose error is null on success.
 */
package com.evsanor.pressreader.android.accounts.registration.fragment

import android.util.SparseArray
import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.registration.RegistrationFieldData

class RegistrationContract {
    sealed interface Action : ViewAction {
        object PostServiceEvent : Action
        data class OnRegistrationDataProvided(val model: SparseArray<RegistrationFieldData>) : Action
    }

    sealed interface State : ViewState {
        object Idle : State
        data class RegistrationState(
            val error: Throwable? = null
        ) : State
    }

    /**
     * No effect types are declared, so this screen emits no effects.
     */
    sealed interface Effect : ViewEffect
}

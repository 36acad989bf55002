package com.evsanor.pressreader.android.accounts.settings.fragment.list

import android.content.Intent
import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.core.Service

class AccountsContract {

    /**
     * Represents a user's intent in the context of the Accounts List Screen.
     */
    interface Action : ViewAction {
        /**
         * The raw Activity result codes are passed through unchanged, and data may be null when
         * the result carries no Intent.
         */
        data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : Action
        /**
         * The selected service is nullable here, while Effect.OnServiceSelected requires a
         * non-null Service.
         */
        data class OnServiceSelected(val service: Service?) : Action
        data object Deauthorize : Action
        data object ClearService : Action
        data object DeleteAccount : Action
        /**
         * Confirm and Cancel answer the prompt raised by DeleteAccount.
         */
        data object DeleteAccountConfirm : Action
        data object DeleteAccountCancel : Action
    }

    /**
     * Represents the immutable view state in the context of the Accounts List Screen.
     */
    interface State : ViewState {
        object InitialState : State
    }

    /**
     * Represents a one-off view effect in the context of the Accounts List Screen.
     */
    interface Effect : ViewEffect {
        data object Reload : Effect
        /**
         * resetSelected tells the view whether to drop the current selection when the menu is
         * rebuilt.
         */
        data class ReloadMenu(val resetSelected: Boolean) : Effect
        data class OnDetailsOpen(val serviceId: Long) : Effect
        data class LoadingEffect(val isLoading: Boolean) : Effect
        data object OnAccountDelete : Effect
        data object OpenLocalStore : Effect
        /**
         * Non-null counterpart of Action.OnServiceSelected, so only an actual service reaches the
         * view.
         */
        data class OnServiceSelected(val service: Service) : Effect
    }
}

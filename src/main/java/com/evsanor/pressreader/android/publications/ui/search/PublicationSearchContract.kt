/*
 * Defines the contract for publication search. View states run from idle through loading to a
 * result or an error marked as retryable or not. Actions are typing a query or pressing back, with
 * a one-off effect to navigate back.
 */
package com.evsanor.pressreader.android.publications.ui.search

import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.publications.vm.SearchResultVM

class PublicationSearchContract {
    interface State : ViewState {
        object Idle : State
        object Loading : State
        data class SearchResultProvided(val result: SearchResultVM) : State
        data class SearchError(val error: String, val canTryAgain: Boolean) : State
    }

    interface Action : ViewAction {
        data class SearchCharacter(val query: String) : Action
        object OnBackPressed : Action
    }

    interface Effect : ViewEffect {
        object NavigateBack: Effect
    }
}

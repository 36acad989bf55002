/*
 * Declares the article details contract: one Idle state, an Action type with no members, and three
 * effects for article loaded, related stories loaded and closing with an error.
 */
package com.evsanor.pressreader.android.fragment

import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState

class ArticleDetailsContract {
    sealed interface State : ViewState {
        object Idle : State
    }
    sealed interface Action : ViewAction
    sealed interface Effect : ViewEffect {
        object ArticleLoaded : Effect
        object RelatedStoriesLoaded : Effect
        object CloseWithErrorMessage : Effect
    }
}

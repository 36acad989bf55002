/*
 * Defines the types passed between the article view and its logic. States carry a loaded or
 * initial article list, or a position change. The one effect reports a service switch, and the one
 * action reports a new position.
 */
package com.evsanor.pressreader.android.flow.articles

import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Article

class ArticleContract {
    interface State : ViewState {
        object Idle : State
        data class ArticleLoaded(val articles: List<Article>) : State
        data class ArticleInit(val articles: List<Article>) : State
        /**
         * Holds the position both before and after a change.
         */
        data class ArticlePositionUpdate(val oldPosition: Int, val newPosition: Int) : State
    }

    interface Effect : ViewEffect {
        data class OnServiceChanged(val service: Service) : Effect
    }

    interface Action : ViewAction {
        data class OnPositionUpdate(val newPosition: Int) : Action
    }
}

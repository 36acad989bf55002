/*
 * Defines the About screen's contract: an Idle state or a state carrying the app configuration and
 * version string, actions for tapping a link or the version, and effects that open a URL or the
 * debug settings.
 */
package com.evsanor.pressreader.android.ui.about

import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.core.configuration.AppConfiguration

class AboutContract {

    interface State : ViewState {
        object Idle : State
        data class ConfigurationState(
            val appConfiguration: AppConfiguration,
            val version: String
        ) : State
    }

    interface Action : ViewAction {
        data class OnUrlItemClicked(val url: String?) : Action
        object OnVersionClicked : Action
    }

    interface Effect : ViewEffect {
        data class OpenUrl(val url: String?) : Effect
        object OpenDebugSettings: Effect
    }
}

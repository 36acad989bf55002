/*
 * Drives the About screen by pushing the configuration and version as state at construction and
 * turning actions into effects. A link tap passes straight through as OpenUrl, while version taps
 * are timed and, once three fall close enough together, raise OpenDebugSettings.
 */
package com.evsanor.pressreader.android.ui.about

import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import javax.inject.Inject
import kotlin.math.absoluteValue

class AboutViewModel @Inject constructor(
    generalInfo: GeneralInfo,
    appConfiguration: AppConfiguration
) : BaseViewModel<AboutContract.Action, AboutContract.State, AboutContract.Effect>() {

    /**
     * Timestamps of the latest version taps, oldest first, trimmed to at most three.
     */
    private var versionClickTimer: ArrayList<Long> = ArrayList()

    val useBlackAndWhiteLogos: Boolean

    init {
        setState(AboutContract.State.ConfigurationState(appConfiguration, generalInfo.appVersion))
        useBlackAndWhiteLogos = appConfiguration.oemParams.useBlackAndWhiteLogosForAbout
    }

    override fun createInitialState(): AboutContract.State = AboutContract.State.Idle

    override fun handleAction(event: AboutContract.Action) {
        when (event) {
            is AboutContract.Action.OnUrlItemClicked -> setEffect(AboutContract.Effect.OpenUrl(event.url))
            is AboutContract.Action.OnVersionClicked -> handleVersionClickEvent()
        }
    }

    private fun handleVersionClickEvent() {
        // opens the debug settings after 3 rapid clicks on the version field
        versionClickTimer.add(System.currentTimeMillis())
        while (versionClickTimer.size > 3) {
            versionClickTimer.removeAt(0)
        }
        if (versionClickTimer.size >= 3) {
            // The span from oldest to newest tap is divided by three, so taps at 0, 2500 and 5000
            // ms give about 1667 and pass, while any span over 6000 ms fails; clearing afterwards
            // makes the next trigger need three fresh taps.
            if ((versionClickTimer[0] - versionClickTimer[versionClickTimer.size - 1]).absoluteValue * 1f / versionClickTimer.size <= 2000f) {
                versionClickTimer.clear()
                setEffect(AboutContract.Effect.OpenDebugSettings)
            }
        }
    }
}

/*
 * Exposes the settings screen's state and actions by passing reads and writes through to
 * SettingsRepository, HotzoneRepository and DebugRepository, and by sending analytics through
 * AnalyticsService. Some flags and the start-screen list are read once when the view model is
 * built, while the properties with getters query the repository on every access. Slower work runs
 * in viewModelScope on the IO dispatcher and is wrapped in progressState true/false signals, and
 * hotspot results come back through hotzoneState. onVersionClick keeps a short history of tap
 * times so that quick repeated taps on the version toggle local debug.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.DataStorageHelper
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.utils.FilesCleaner
import com.evsanor.pressreader.android.settings.repository.DebugRepository
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository
import com.evsanor.pressreader.android.settings.repository.SettingsRepository
import java.io.File
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsAllViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val analyticsService: AnalyticsService,
    private val hotzoneRepository: HotzoneRepository,
    private val debugRepository: DebugRepository
) : ViewModel() {

    /**
     * CONFLATED keeps only the newest unread value, so a quick true then false with no collector
     * leaves just false waiting.
     */
    private val _progressState = Channel<Boolean>(Channel.CONFLATED)
    /**
     * receiveAsFlow hands each value to one collector only, so two collectors would split the
     * signals between them.
     */
    val progressState: Flow<Boolean> = _progressState.receiveAsFlow()

    // hotspot state
    private val _hotzoneState = Channel<Boolean>(Channel.CONFLATED)
    /**
     * Carries the hotspot state returned by the repository after updateHotspot, which can differ
     * from the value that was asked for.
     */
    val hotzoneState: Flow<Boolean> = _hotzoneState.receiveAsFlow()

    // version code events
    private val debugClickEvents: MutableList<Long> = mutableListOf()

    // start screen
    val startScreenTitles: List<Int> =
        if (settingsRepository.isNewsFeedEnabled())
            /**
             * Fixed when the view model is built; the stored start-screen option is an index into
             * this list, so the "For you" entry shifts the later positions by one.
             */
            listOf(
                R.string.navigation_my_library,
                R.string.for_you,
                R.string.local_store_title,
                R.string.my_publications,
            )
        else
            listOf(
                R.string.navigation_my_library,
                R.string.local_store_title,
                R.string.my_publications,
            )

    /**
     * These values are read once at construction and are not refreshed if the repository changes
     * later; the getter-based properties below reread on each access.
     */
    val isSmartEdition = settingsRepository.isSmartEdition()
    val isTipsEnabled = settingsRepository.isTipsEnabled()

    // data storage
    val autoCleanUpPeriods = listOf(3, 7, 14, 30, 60)
    val isAutoCleanEnabled = settingsRepository.isAutoCleanEnabled()
    val isDataStoragePathEnabled = settingsRepository.isDataStoragePathEnabled()
    val isWifiDataAccess = settingsRepository.isWifiAccessOnly()
    val isBackgroundUpdatesEnabled = settingsRepository.isBackgroundUpdatesEnabled()

    /**
     * Also evaluated only once, when the view model is created.
     */
    val isExternalStorageWriteable = DataStorageHelper.isExternalStorageWriteable()

    fun trackSettingsEvent(event: String) {
        analyticsService.PR_Settings(event)
    }

    // start screen
    val currentScreenOption get() =
        startScreenTitles.getOrNull(settingsRepository.getCurrentStartScreenOption()) ?: R.string.navigation_my_library

    val selectedScreenPosition get() = settingsRepository.getCurrentScreenPosition()

    fun saveStartScreenSetting(position: Int) =
        settingsRepository.saveStartScreenSetting(position)

    val appName get() = settingsRepository.getAppName()

    // tips
    fun resetTips() = settingsRepository.resetTips()

    // data storage
    val autoCleanApp get() = settingsRepository.getAutoClean()

    /**
     * Maps the stored day count to a list position offset by one: 7 days gives index 1, so
     * position 2. A stored value not in the list gives indexOf −1, so position 0.
     */
    val autoCleanUpPosition get() = autoCleanUpPeriods.indexOf(autoCleanApp) + 1

    fun saveAutoCleanUp(days: Int) =
        settingsRepository.saveAutoCleanUp(days)

    val selectedFileDir get() =
        settingsRepository.getCurrentStorageEntity()

    val isStorageCatalogEmpty get() =
        settingsRepository.isStorageCatalogEmpty()

    fun setSelectedDir(file: File?) =
        settingsRepository.saveCurrentStorageEntity(file)

    // move newspaper
    fun moveNewspaper(file: File?) {
        // IO dispatcher, because blockingGet below blocks the thread until the move finishes.
        viewModelScope.launch(Dispatchers.IO) {
            _progressState.send(true)

            // The move runs to completion here before the progress indicator is turned off.
            val error = FilesCleaner.moveNewspapersAsync(file).blockingGet()

            // Progress is cleared before any error is logged, so the indicator stops whether or
            // not the move failed.
            _progressState.send(false)

            // Only a non-null result from blockingGet is logged; nothing is reported to the UI.
            error?.let {
                Timber.e(it)
            }
        }
    }

    fun updateWifiDataAccess(isWifi: Boolean) =
        settingsRepository.updateWifiDataAccess(isWifi)

    val autoDelivery get() = settingsRepository.isAutoDeliveryOn()

    fun saveAutoDelivery(isAutoDelivery: Boolean) =
        settingsRepository.saveAutoDelivery(isAutoDelivery)

    val internalStorage get() = settingsRepository.isInternalStorage()

    fun saveInternalStorage(isInternalStorage: Boolean) =
        settingsRepository.saveInternalStorage(isInternalStorage)

    /**
     * Both getter and setter go straight to the repository, so this property stores no state of
     * its own.
     */
    var isShowAccordionAutomatically
        get() = settingsRepository.isShowAccordionAutomatically()
        set(value) = settingsRepository.setShowAccordionAutomatically(value)

    val isKyoskoymas get() = settingsRepository.isKyoskoymas()

    // clear data
    fun clearCache() = DataStorageHelper.clearAllCache()

    /**
     * Clears the cache first and then deletes downloaded items through the repository.
     */
    fun clearAllData() {
        clearCache()
        settingsRepository.deleteDownloadedItems()
    }

    // theme
    val isThemeSwitchingEnabled get() = settingsRepository.isThemeSwitchingEnabled()

    val selectedTheme get() = settingsRepository.getCurrentTheme()

    fun setSelectedTheme(theme: Int) = settingsRepository.setThemeSelected(theme)

    val selectedThemePosition: Int get() = settingsRepository.getCurrentThemePosition()

    val themeList get() = settingsRepository.getThemeList()

    val isSmartZoomAvailable get() = settingsRepository.isSmartZoomAvailable()

    val isSmartZoomEnabled get() = settingsRepository.isSmartZoomEnabled()

    fun setSmartZoomEnabled(enabled: Boolean) = settingsRepository.setSmartZoomEnabled(enabled)

    val isSmartFlowEnabled get() = settingsRepository.isSmartFlowEnabled()

    val isNewArticleView get() = settingsRepository.isNewArticleView()

    fun setNewArticleView(value: Boolean) = settingsRepository.setNewArticleView(value)

    val isTtsSettingsEnabled get() = settingsRepository.isTtsSettingsEnabled()

    val isLocalTTsEngine get() = settingsRepository.isLocalTTsEngine()

    fun setLocalTTsEngine(value: Boolean) = settingsRepository.setLocalTTsEngine(value)

    val isFullscreenEnabled get() = settingsRepository.isFullscreenEnabled()

    val isSingleTapToggleZoom get() = settingsRepository.isSingleTapToggleZoom()

    fun setSingleTapToggleZoom(value: Boolean) = settingsRepository.setSingleTapToggleZoom(value)

    val isFullscreenHighlightsEnabled get() = settingsRepository.isFullscreenHighlightsEnabled()

    /**
     * Reads and writes go through the repository on every access, with no value held here.
     */
    var showHighlightFullScreen
        get() = settingsRepository.getShowHighlightFullScreen()
        set(value) {
            settingsRepository.setShowHighlightFullScreen(value)
        }

    val isPostponeSleepEnabled get() = settingsRepository.isPostponeSleepEnabled()

    val postponeOptions get() = settingsRepository.getPostponeOptions()

    val currentPostponeOption get() = settingsRepository.getCurrentPostponeOption()

    val postponeSleepIndex get() = settingsRepository.getPostponeSleepIndex()

    fun setPostponeSleep(index: Int)= settingsRepository.setPostponeSleep(index)

    val isAutoTranslateEnabled get() = settingsRepository.isAutoTranslateEnabled()

    val isHotspotEnabled get() = settingsRepository.isHotspotEnabled()

    fun updateHotspot(enabled: Boolean) {
        // The repository call may block, so it runs on IO, framed by the progress signals.
        viewModelScope.launch(Dispatchers.IO) {
            _progressState.send(true)
            // The state the repository reports is what gets sent, not the requested value, so the
            // UI shows the real outcome.
            val isEnabled = hotzoneRepository.updateHotspotEnable(enabled)
            _hotzoneState.send(isEnabled)
            _progressState.send(false)
        }
    }

    val isHotzoneEnabled get() = hotzoneRepository.getHotzoneState()

    val isGeofenceScannerSupported get() = hotzoneRepository.isGeofenceScannerSupported()

    val isLocationAddOnEnabled get() = hotzoneRepository.isLocationAddOnEnabled()

    /**
     * Runs on IO with no progress signal and no result sent back; the second argument is always
     * false from here.
     */
    fun setLocationFencingOptout(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            hotzoneRepository.setLocationFencingOptout(value, false)
        }
    }

    val isInfoEnabled get() = settingsRepository.isInfoEnabled()

    // version code
    val currentVersion get() = settingsRepository.getCurrentVersion()

    /**
     * debugEnabled runs before the repository toggle, and only when the tap rate check passes.
     */
    fun onVersionClick(debugEnabled: () -> Unit) {
        debugClickEvents.add(System.currentTimeMillis())

        // Keeps only the three most recent tap times, removing the oldest first.
        while (debugClickEvents.size > 3) {
            debugClickEvents.removeAt(0)
        }

        // Fewer than three taps recorded so far means no check is made yet.
        if (debugClickEvents.size < 3)
            return

        // Spans the oldest to the newest of the three taps. Taps at 0, 2500 and 5000 ms give 5000
        // ms.
        val elapsedTime = abs(debugClickEvents.first() - debugClickEvents.last()) * 1f
        // Divides by the tap count (3), not the number of gaps: 5000 / 3 ≈ 1667 ms, which passes
        // the check below.
        val averageTime = elapsedTime / debugClickEvents.size

        if (averageTime <= 2000f) {
            // Clearing the history means three fresh taps are needed before the toggle can fire
            // again.
            debugClickEvents.clear()
            debugEnabled()
            settingsRepository.toggleLocalDebug()
        }
    }

    val isPublishersEnabled get() = settingsRepository.isPublishersEnabled()

    val isDebugEnabled get() = settingsRepository.isDebugEnabled()

    val isDebugMode get() = settingsRepository.isDebugMode()

    val isEinkMode get() = settingsRepository.isEinkMode()

    val availableServicesList: List<String> get() = debugRepository.getAvailableServicesList()

    val currentService: String get() = debugRepository.getCurrentService()

    val currentServicePosition: Int get() = debugRepository.getCurrentServicePosition()

    fun updateService(serviceName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The try/catch makes sure progress false is sent even when the service switch throws;
            // without it the indicator would stay on.
            _progressState.send(true)

            try {
                debugRepository.updateCurrentService(serviceName)
            } catch (e: Exception) { Timber.e(e) }

            _progressState.send(false)
        }
    }

    fun enableDebugMode(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // Same framing as updateService: the exception is logged and progress is still
            // cleared.
            _progressState.send(true)

            try {
                debugRepository.enableDebugMode(enabled)
            } catch (e: Exception) { Timber.e(e) }

            _progressState.send(false)
        }
    }

    fun enableEinkMode(enabled: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            _progressState.send(true)

            try {
                // Failures are logged only, so the caller is not told when the e-ink switch fails.
                debugRepository.enabledEinkMode(enabled)
            } catch (e: Exception) { Timber.e(e) }

            _progressState.send(false)
        }
    }

    fun resetHotspotTimer() = settingsRepository.resetHotspotTimer()

    fun resetOnboardingFull() = settingsRepository.resetOnboardingFull()

    fun resetOnboardingSkip() = settingsRepository.resetOnboardingSkip()

    fun resetActivation() {
        // Activation reset runs on IO, with progress cleared after it even if it throws.
        viewModelScope.launch(Dispatchers.IO) {
            _progressState.send(true)

            try {
                debugRepository.resetActivation()
            } catch (e: Exception) { Timber.e(e) }

            _progressState.send(false)
        }
    }
}

/*
 * Defines the contract between the settings screen and its storage: which options are offered,
 * their current values, writes of changed values, and maintenance actions such as deleting
 * downloads or resetting onboarding. Several choices travel as integer positions into lists or
 * options that the same repository supplies.
 */
package com.evsanor.pressreader.android.settings.repository

import java.io.File

interface SettingsRepository {
    fun isNewsFeedEnabled(): Boolean
    /**
     * In SettingsDataRepository this and getCurrentScreenPosition return the same index, -1 when
     * the stored start screen is missing from the current option list. saveStartScreenSetting
     * takes the same index.
     */
    fun getCurrentStartScreenOption(): Int
    fun getCurrentScreenPosition(): Int
    fun saveStartScreenSetting(position: Int)
    fun isTipsEnabled(): Boolean
    fun getAppName(): String
    fun resetTips()
    fun isAutoCleanEnabled(): Boolean
    fun getAutoClean(): Int
    fun saveAutoCleanUp(autoClean: Int)
    fun isDataStoragePathEnabled(): Boolean
    /**
     * Null is accepted in both directions, for reading and for saving.
     */
    fun getCurrentStorageEntity(): File?
    fun saveCurrentStorageEntity(file: File?)
    fun isStorageCatalogEmpty(): Boolean
    fun isWifiAccessOnly(): Boolean
    fun updateWifiDataAccess(isWifi: Boolean)
    fun isBackgroundUpdatesEnabled(): Boolean
    fun isAutoDeliveryOn(): Boolean
    fun saveAutoDelivery(isAutoDelivery: Boolean)
    fun isInternalStorage(): Boolean
    fun saveInternalStorage(isInternalStorage: Boolean)
    fun isShowAccordionAutomatically(): Boolean
    fun setShowAccordionAutomatically(value: Boolean)
    fun isKyoskoymas(): Boolean
    fun deleteDownloadedItems()
    fun isThemeSwitchingEnabled(): Boolean
    fun getCurrentTheme(): String
    /**
     * This is an index into getThemeList, and setThemeSelected expects the same kind of index.
     */
    fun getCurrentThemePosition(): Int
    fun getThemeList(): List<String>
    fun setThemeSelected(theme: Int)
    fun isSmartZoomAvailable(): Boolean
    fun isSmartZoomEnabled(): Boolean
    fun setSmartZoomEnabled(enabled: Boolean)
    fun isSmartFlowEnabled(): Boolean
    fun isNewArticleView(): Boolean
    fun setNewArticleView(value: Boolean)
    fun isTtsSettingsEnabled(): Boolean
    fun isLocalTTsEngine(): Boolean
    fun setLocalTTsEngine(value: Boolean)
    fun isFullscreenEnabled(): Boolean
    fun isSingleTapToggleZoom(): Boolean
    fun setSingleTapToggleZoom(value: Boolean)
    fun isFullscreenHighlightsEnabled(): Boolean
    fun getShowHighlightFullScreen(): Boolean
    fun setShowHighlightFullScreen(value: Boolean)
    fun isPostponeSleepEnabled(): Boolean
    fun getPostponeOptions(): List<String>
    fun getCurrentPostponeOption(): String
    /**
     * This is an index into getPostponeOptions, and setPostponeSleep expects an index in the same
     * range.
     */
    fun getPostponeSleepIndex(): Int
    fun setPostponeSleep(index: Int)
    fun isAutoTranslateEnabled(): Boolean
    fun isHotspotEnabled(): Boolean
    fun isInfoEnabled(): Boolean
    fun getCurrentVersion(): String

    fun isSmartEdition(): Boolean
    fun isSdkMode(): Boolean
    fun isPublishersEnabled(): Boolean
    /**
     * isDebugEnabled combines the session-local flag with the persisted debug mode, while
     * isDebugMode reports only the persisted mode. The local flag is changed through
     * toggleLocalDebug and setLocalDebug.
     */
    fun isDebugEnabled(): Boolean
    fun isDebugMode(): Boolean
    fun isEinkMode(): Boolean
    fun toggleLocalDebug()
    fun setLocalDebug(enabled: Boolean)
    fun getLocalDebug(): Boolean
    fun resetHotspotTimer()
    /**
     * Each reset clears onboarding state and then notifies listeners. The two differ in what they
     * restore and in the event value they send.
     */
    fun resetOnboardingFull()
    fun resetOnboardingSkip()
    fun storeCustomSetting(key: String, value: String)
    fun setSubscriptionCountry(country: String)
    fun debugRate()
    fun setScreenShotLock()
}

/*
 * Implements SettingsRepository by handing each call to its injected collaborators.
 * appConfiguration decides which settings are offered, through feature flags, option flags and app
 * mode. userSettings holds the values the user picked, and myLibraryCatalog, translationRepository
 * and generalInfo cover downloads, translation and version. The class keeps only two pieces of its
 * own state: an in-memory debug flag, and a start-screen name list fixed when the object is built.
 * Some writes have side effects: saving auto-clean runs the catalog cleanup, and resetting
 * onboarding posts an event on the default RxBus.
 */
package com.evsanor.pressreader.android.settings.repository

import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.settings.model.OnboardingReenabled

import java.io.File

import javax.inject.Inject

class SettingsDataRepository @Inject constructor(
    private val userSettings: UserSettings,
    private val appConfiguration: AppConfiguration,
    private val myLibraryCatalog: MyLibraryCatalog,
    private val translationRepository: AutoTranslationRepository,
    private val generalInfo: GeneralInfo
) : SettingsRepository {

    /**
     * Lives only in memory for this instance and starts false. It is never persisted, so a new
     * repository instance loses it.
     */
    private var isLocalDebugEnabled = false

    // The index in this list is the start screen option position
    private val startScreenValues = if(appConfiguration.features.isNewsfeedEnabled) {
        listOf(
            "MyLibrary",
            "Newsfeed",
            "LocalStore",
            "MyPublications"
        )
    } else {
        listOf("MyLibrary", "LocalStore", "MyPublications")
    }

    override fun isNewsFeedEnabled(): Boolean {
        return appConfiguration.features.isNewsfeedEnabled
    }

    override fun isSmartEdition(): Boolean {
        return appConfiguration.appMode.isSmartEdition
    }


    override fun isSdkMode(): Boolean {
        return appConfiguration.appMode.isSdkMode
    }

    /**
     * indexOf returns -1 when the stored name is missing from the list, e.g. "Newsfeed" stored
     * while the newsfeed flag is off. getCurrentScreenPosition gives the same result.
     */
    override fun getCurrentStartScreenOption(): Int {
        return startScreenValues.indexOf(userSettings.startScreen)
    }


    override fun getCurrentScreenPosition(): Int {
        return startScreenValues.indexOf(userSettings.startScreen)
    }

    override fun saveStartScreenSetting(position: Int) {
        // A position outside the list falls back to "MyLibrary". For example, position 3 with
        // newsfeed off (three entries) stores "MyLibrary". The name is stored, not the index.
        val screenPos = startScreenValues.getOrElse(position) { "MyLibrary" }
        userSettings.setStartScreen(screenPos)
    }

    override fun isTipsEnabled(): Boolean {
        return appConfiguration.settingsOptions.isTipsEnabled
    }

    override fun getAppName(): String {
        return appConfiguration.appName
    }

    override fun resetTips() {
        userSettings.resetTips()
    }

    override fun isAutoCleanEnabled(): Boolean {
        return appConfiguration.features.showIssuesAutoCleanupOption
    }

    override fun getAutoClean(): Int {
        return userSettings.autoCleanUp
    }

    /**
     * The new value is stored before the catalog cleanup is triggered, so the cleanup runs with
     * the new setting already in place.
     */
    override fun saveAutoCleanUp(autoClean: Int) {
        userSettings.setAutoCleanUp(autoClean)
        myLibraryCatalog.autoCleanUp()
    }

    override fun isDataStoragePathEnabled(): Boolean {
        return appConfiguration.settingsOptions.isDataStoragePathEnabled
    }

    override fun getCurrentStorageEntity(): File? {
        return userSettings.getSelectedDir()
    }
    override fun isStorageCatalogEmpty(): Boolean {
        return myLibraryCatalog.items.isEmpty()
    }

    override fun saveCurrentStorageEntity(file: File?) {
        userSettings.setSelectedDir(file)
    }

    override fun isWifiAccessOnly(): Boolean {
        return userSettings.isWifiOnly
    }

    override fun updateWifiDataAccess(isWifi: Boolean) {
        userSettings.isWifiOnly = isWifi
    }

    override fun isBackgroundUpdatesEnabled(): Boolean {
        return appConfiguration.settingsOptions.isBackgroundUpdatesEnabled
    }

    override fun isAutoDeliveryOn(): Boolean {
        return userSettings.isAutoDelivery
    }

    override fun saveAutoDelivery(isAutoDelivery: Boolean) {
        userSettings.setAutoDelivery(isAutoDelivery, true)
    }

    override fun isInternalStorage(): Boolean {
        return userSettings.isInternalStorageAvailable()
    }

    override fun saveInternalStorage(isInternalStorage: Boolean) {
        userSettings.setInternalStorageAvailable(isInternalStorage)
    }

    override fun isShowAccordionAutomatically(): Boolean {
        return userSettings.isShowAccordionAutomatically
    }

    override fun setShowAccordionAutomatically(value: Boolean) {
        userSettings.isShowAccordionAutomatically = value
    }

    override fun isKyoskoymas(): Boolean {
        return appConfiguration.appBuild.isKyoskoymas
    }

    override fun deleteDownloadedItems() {
        myLibraryCatalog.deleteAllDownloadedItems()
    }

    override fun isThemeSwitchingEnabled(): Boolean {
        return appConfiguration.features.isThemeSwitchingEnabled
    }

    override fun getCurrentTheme(): String {
        // getOrNull yields null when the selected index is outside the theme values. toString on
        // that null gives the text "null", so the result is never null but may be "null".
        val theme = userSettings.getThemeValues().getOrNull(userSettings.getThemeSelected())
        return theme.toString()
    }

    override fun getCurrentThemePosition(): Int {
        return userSettings.getThemeSelected()
    }

    override fun getThemeList(): List<String> {
        // Keeps the order of the theme values, so getCurrentThemePosition and setThemeSelected use
        // indices into this list.
        return userSettings.getThemeValues().map { it.toString() }
    }

    override fun setThemeSelected(theme: Int) {
        userSettings.setThemeSelected(theme)
    }

    override fun isSmartZoomAvailable(): Boolean {
       return appConfiguration.settingsOptions.isSmartZoomEnabled
    }

    override fun isSmartZoomEnabled(): Boolean {
        return userSettings.isSmartZoomEnabled()
    }

    override fun setSmartZoomEnabled(enabled: Boolean) {
        userSettings.setSmartZoomEnabled(enabled)
    }

    override fun isSmartFlowEnabled(): Boolean {
        return appConfiguration.features.isSmartFlowEnabled
    }


    override fun isNewArticleView(): Boolean {
        return userSettings.isNewArticleView
    }

    override fun setNewArticleView(value: Boolean) {
        userSettings.isNewArticleView = value
    }


    override fun isTtsSettingsEnabled(): Boolean {
        // The TTS section needs both flags: radio support and local TTS availability.
        return appConfiguration.settingsOptions.isRadioSupport && appConfiguration.settingsOptions.isLocalTTSAvailable
    }


    override fun isLocalTTsEngine(): Boolean {
        return userSettings.isLocalTTsEngine()
    }

    override fun setLocalTTsEngine(value: Boolean) {
        userSettings.setLocalTtsEngine(value)
    }

    override fun isFullscreenEnabled(): Boolean {
        return appConfiguration.settingsOptions.isFullscreenEnabled
    }

    override fun isSingleTapToggleZoom(): Boolean {
        return userSettings.isSingleTapToggleZoom
    }

    override fun setSingleTapToggleZoom(value: Boolean) {
        userSettings.isSingleTapToggleZoom = value
    }

    override fun isFullscreenHighlightsEnabled(): Boolean {
        return appConfiguration.settingsOptions.isFullscreenHighlightsEnabled
    }

    override fun getShowHighlightFullScreen(): Boolean {
        return userSettings.showHighlightFullScreen
    }

    override fun setShowHighlightFullScreen(value: Boolean) {
        userSettings.showHighlightFullScreen = value
    }

    override fun isPostponeSleepEnabled(): Boolean {
        return appConfiguration.settingsOptions.isPostponeSleepEnabled
    }

    override fun getPostponeOptions(): List<String> {
        return userSettings.getPostponeValues().map { it.toString() }
    }

    override fun getCurrentPostponeOption(): String {
        // Behaves like getCurrentTheme: an out-of-range index gives the text "null".
        val index = userSettings.getPostponeSleepIndex()
        return userSettings.getPostponeValues().getOrNull(index).toString()
    }

    override fun getPostponeSleepIndex(): Int {
        return userSettings.getPostponeSleepIndex()
    }

    override fun setPostponeSleep(index: Int) {
        // Stores the value found at that index in UserSettings.POSTPONE_SLEEP_VALUES, not the
        // index itself. The options shown come from getPostponeValues(), so positions line up only
        // while both hold the same entries. An index outside the constant throws.
        userSettings.setPostponeSleep(UserSettings.POSTPONE_SLEEP_VALUES[index])
    }

    override fun isAutoTranslateEnabled(): Boolean {
        return translationRepository.isAutoTranslationFeatureEnabled
    }

    override fun isHotspotEnabled(): Boolean {
        // Offered only when the app is in neither smart-edition nor SDK mode. isPublishersEnabled
        // uses the same condition.
        return !appConfiguration.appMode.isSmartEdition && !appConfiguration.appMode.isSdkMode
    }

    override fun isInfoEnabled(): Boolean {
        return appConfiguration.settingsOptions.isInfoEnabled
    }

    override fun getCurrentVersion(): String {
        return generalInfo.appVersion
    }

    override fun toggleLocalDebug() {
        // Flips the in-memory flag only, leaving the persisted debug mode unchanged.
        isLocalDebugEnabled = isLocalDebugEnabled.not()
    }

    override fun setLocalDebug(enabled: Boolean) {
        isLocalDebugEnabled = enabled
    }

    override fun getLocalDebug(): Boolean {
        return isLocalDebugEnabled
    }

    override fun isPublishersEnabled(): Boolean {
        return !appConfiguration.appMode.isSmartEdition && !appConfiguration.appMode.isSdkMode
    }

    override fun isDebugEnabled(): Boolean {
        // True when either the in-memory flag or the persisted debug mode is set. isDebugMode
        // reports only the persisted one.
        return isLocalDebugEnabled || userSettings.isDebugMode
    }

    override fun isDebugMode(): Boolean {
        return userSettings.isDebugMode
    }

    override fun isEinkMode(): Boolean {
        return userSettings.isEinkMode
    }

    override fun resetHotspotTimer() {
        // Clears every entry in the custom store named "Hotspot". apply() commits the edit without
        // waiting for it to finish.
        userSettings.getCustom("Hotspot").edit().clear().apply()
    }

    override fun resetOnboardingFull() {
        // Both reset variants clear the onboarding state first and post OnboardingReenabled last,
        // after the settings are changed. The full variant also refreshes the onboarding settings
        // and sends 0.
        userSettings.resetOnboardingState()
        userSettings.updateOnboardingSettings()
        RxBus.getDefault().postEvent(OnboardingReenabled(0))
    }

    override fun resetOnboardingSkip() {
        userSettings.resetOnboardingState()
        // The skip variant sets both banner dates to Long.MIN_VALUE, earlier than any real
        // timestamp, and sends 2.
        userSettings.setStartOpenOnboardingBannerDate(Long.MIN_VALUE)
        userSettings.setStartBannerRotationDate(Long.MIN_VALUE)
        RxBus.getDefault().postEvent(OnboardingReenabled(2))
    }

    override fun storeCustomSetting(key: String, value: String) {
        userSettings.storeCustomSetting(key, value)
    }

    override fun setSubscriptionCountry(country: String) {
        userSettings.setSubscriptionCountry(country)
    }

    override fun debugRate() {
        userSettings.debugRate()
    }

    override fun setScreenShotLock() {
        userSettings.setScreenShotLock()
    }


}

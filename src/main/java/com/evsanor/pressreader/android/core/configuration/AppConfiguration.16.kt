package com.evsanor.pressreader.android.core.configuration

import javax.inject.Singleton

@Singleton
class AppConfiguration {

    /**
     * All fields are mutable with defaults, so an instance starts with every feature off and
     * autoCleanupDefault at -1.
     */
    data class SettingsOption(
        var isInfoEnabled: Boolean = false,
        var isTipsEnabled: Boolean = false,
        var isDataStoragePathEnabled: Boolean = false,
        var isBackgroundUpdatesEnabled: Boolean = false,
        var isSmartZoomEnabled: Boolean = false,
        var isFullscreenEnabled: Boolean = false,
        var isFullscreenHighlightsEnabled: Boolean = false,
        var isPostponeSleepEnabled: Boolean = false,
        var prefFeedbackEmail: String? = null,
        var prefFeedbackPhoneNumber: String? = null,
        var autoCleanupDefault: Int = -1,
        var isAccountManagementEnabled: Boolean = false,
        var isDeviceAccountManagementEnabled: Boolean = false,
        var isRadioSupport: Boolean = false,
        var isLocalTTSAvailable: Boolean = false,
        var isSubscriptionChangeAllowed: Boolean = false,
        var isCreditCardManagementEnabled: Boolean = false,
        var showTimeLimitedLicenseDialog: Boolean = false
    )

    enum class SplashLoginFrequency(val value: Int) {
        /**
         * Numeric codes rise with frequency, from Never at 0 to EveryTime at 3; parse matches on
         * these values, so changing one changes how stored codes map.
         */
        EveryTime(3),
        EveryDay(2),
        Once(1),
        Never(0);

        companion object {
            // Unknown values fall back to Once.
            fun parse(value: Int): SplashLoginFrequency {
                return try {
                    // first throws NoSuchElementException when no entry matches; the catch turns
                    // that into the Once fallback, e.g. parse(5) or parse(-1) gives Once.
                    values().first { splash -> splash.value == value }
                } catch (e: Exception) {
                    Once
                }
            }
        }
    }
}

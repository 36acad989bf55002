package com.evsanor.pressreader.android.core.configuration

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity
import java.util.Locale
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AppConfiguration {

    /**
     * The lateinit properties must be assigned before use, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    lateinit var appName: String
        private set

    lateinit var appBuild: AppBuild
        private set
    var isBeta: Boolean = false
        private set

    lateinit var appMode: AppMode
        private set
    lateinit var sdkSettings: SdkModeOptions
        private set

    lateinit var features: FeatureFlags
        private set

    lateinit var navigationOptions: NavigationOptions
        private set

    lateinit var catalogSettings: CatalogSettings
        private set

    lateinit var settingsOptions: SettingsOption
        private set

    lateinit var analytics: AnalyticsSettings
        private set

    lateinit var aboutInfo: AboutInfoSettings
        private set

    lateinit var readingSettings: ReadingSettings
        private set
    lateinit var publicationsHubBannersSettings: PublicationsHubBannersSettings
        private set

    lateinit var oemParams: OemBuildParams
        private set
    lateinit var onboardingSettings: OnboardingSettings
        private set

    lateinit var experimentSettings: ExperimentSettings
        private set

    lateinit var advertisementSettings: AdvertisementSettings
        private set

    private var forceLocale: Locale? = null
    lateinit var featureFlagsMapping: FeatureFlagsMapping
        private set


    enum class OnlineViewLocation {
        More,
        About,
        Unknown;

        companion object {

            fun parse(value: String): OnlineViewLocation {
                return try {
                    // An empty resource value yields Unknown without logging an error.
                    if (value.isEmpty()) {
                        OnlineViewLocation.Unknown
                    } else {
                        val intId = Integer.parseInt(value)
                        // The value is an ordinal: "0" maps to More, "1" to About. A non-numeric
                        // or out-of-range value throws, is logged and falls back to Unknown.
                        OnlineViewLocation.values()[intId]
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    OnlineViewLocation.Unknown
                }
            }
        }
    }


    private fun buildOnlineViewParams(): OnlineViewParams {

        val url = context.getString(R.string.online_url)
        val title = context.getString(R.string.online_button_title)
        val locationStr = context.getString(R.string.onlineview_location)
        val locationId = OnlineViewLocation.parse(locationStr)

        return OnlineViewParams(url, title, locationId)
    }


    fun forceLocale(locale: String) {
        if (TextUtils.isEmpty(locale)) {
            forceLocale = null
        } else {
            // "lang-COUNTRY" is split into language and country parts
            val firstIdx = locale.indexOf("-")
            // A dash at index 0 is not treated as a separator, so "-US" becomes a language-only
            // Locale.
            forceLocale = if (firstIdx > 0) {
                val lng = locale.substring(0, firstIdx)
                val country = locale.substring(firstIdx + 1)
                Locale(lng, country)
            } else {
                Locale(locale)
            }
        }

        // This runs even when the forced locale is cleared, but a null locale leaves the current
        // default unchanged rather than restoring the previous one.
        applyLocale()
    }


    private fun initAppDeviceConfigurationJson() {
        val configurationJson = AppDeviceConfigurationJson(context)
        // These are shared static fields, so every ReadingMapEntity picks up the new values after
        // a configuration change.
        ReadingMapEntity.deviceJson = configurationJson.device()
        ReadingMapEntity.osJson = configurationJson.os()
        ReadingMapEntity.appJson = configurationJson.app()
        ReadingMapEntity.sessionJson = configurationJson.session()
    }


    private fun applyLocale() {

        val locale = forceLocale
        if (locale != null) {
            // This changes the JVM-wide default locale, which affects every later locale-sensitive
            // formatting call in the process.
            Locale.setDefault(locale)
            val config = Configuration()
            config.setLocale(locale)
            // The returned context is discarded, so only the default locale set above takes effect
            // here.
            context.createConfigurationContext(config)
        }
    }


    fun onConfigurationChanged() {
        // The locale is applied first so that the device and session JSON built next, and the
        // global configuration, see the forced locale.
        applyLocale()
        initAppDeviceConfigurationJson()
        GlobalConfiguration.init(context)
    }


    fun isSmartFlowShouldBeEnabled(): Boolean {
        // Any resource value other than a case-insensitive "true" gives false.
        return context.getString(R.string.smart_flow_default).toBoolean()
    }


    fun showLocalStore(): Boolean {
        val catalogEnabled = navigationOptions.isCatalogEnabled()
        // Outside SDK mode the catalog depends only on the navigation option. In SDK mode it also
        // needs showCatalogButton.
        val isActiveOnSdk = !appMode.isSdkMode() || sdkSettings.showCatalogButton

        return catalogEnabled && isActiveOnSdk
    }


    data class AboutInfoSettings(
            var facebookUrl: String? = null,
            var twitterUrl: String? = null,
            var instagramUrl: String? = null,
            var youtubeUrl: String? = null,
            var privacyPolicyUrl: String? = null,
            var legalUrl: String? = null,
            var cookiePolicyUrl: String? = null,
            var fairUsage: String? = null
    )


    data class AnalyticsSettings(
            var isEnableGoogleAnalytics: Boolean = false,
            var isSendUserIdAsUserProperty: Boolean = false,
            var googleAnalyticsWebId: String? = null
    )


    data class AdvertisementSettings(
            var isAdvertisementDisplayEnabled: Boolean = false
    )

}

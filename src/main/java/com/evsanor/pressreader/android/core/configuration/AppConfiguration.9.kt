package com.evsanor.pressreader.android.core.configuration

import androidx.annotation.Keep
import androidx.annotation.StyleRes
import javax.inject.Singleton

@Singleton
class AppConfiguration {


    /**
     * Each Boolean defaults to false and each Int to 0, so an unset flag leaves its feature off or
     * at zero. Only the lateinit properties fail loudly when left unset.
     */
    class OemBuildParams {
        var useManageDevicesUrl: Boolean = false // manage devices web page instead of 'Manage Devices' popup if true

        // show free icon in onboarding or base on daily free pages finished
        var showFreeIconOnboarding: Boolean = false

        @Keep
        var checkDownloadLicense: Boolean = false

        @Keep
        var showGdprConsentBanner: Boolean = false

        @Keep
        var isPopupArticleView: Boolean = false

        @Keep
        var isNavBarConfigExists: Boolean = false

        /**
         * Every lateinit String here has no default, so reading one before it is assigned throws
         * UninitializedPropertyAccessException rather than returning empty. Callers must know the
         * OEM build assigns it, or check isInitialized through a property reference first.
         */
        @Keep
        lateinit var oAuthIssuerUrl: String


        @Keep
        lateinit var oAuthClientId: String

        @Keep
        lateinit var oAuthScope: String

        //===========================================================
        // Piano
        //===========================================================
        @Keep
        lateinit var pianoClientId: String

        /**
         * Like pianoClientId, this has no fallback. Both must be assigned together before any
         * Piano setup reads them.
         */
        @Keep
        lateinit var pianoClientBaseUrl: String


        //===========================================================
        // Auth0
        //===========================================================
        @Keep
        lateinit var auth0ClientId: String

        /**
         * The Auth0 client id, domain, scope and audience are each lateinit. A build that uses
         * Auth0 must assign all four, or the first missing one throws on access.
         */
        @Keep
        lateinit var auth0Domain: String

        @Keep
        lateinit var auth0Scope: String

        @Keep
        lateinit var auth0Audience: String

        /**
         * This defaults to false, so Auth0 session and id token use stays off unless a build turns
         * it on.
         */
        @Keep
        var useAuth0SessionAndIdToken: Boolean = false

        //===========================================================
        // Braze
        //===========================================================

        @Keep
        lateinit var brazeApiKey: String


        //===========================================================
        // AppsFlyer
        //===========================================================
        @Keep
        lateinit var appsFlyerApiKey: String

        /**
         * All AppsFlyer strings are lateinit with no default. A build that leaves AppsFlyer
         * unconfigured must keep them from being read.
         */
        @Keep
        lateinit var appsFlyerInviteOneLinkKey: String

        @Keep
        lateinit var appsFlyerCustomDomain: String

        @Keep
        lateinit var appsFlyerDeeplinkHost: String

        @Keep
        lateinit var appsFlyerShareUrl: String

        //===========================================================
        // Marfeel
        //===========================================================
        @Keep
        lateinit var marfeelApiKey: String

        //===========================================================
        // Gigya
        //===========================================================
        @Keep
        lateinit var gigyaApiKey: String

        //===========================================================
        // Comscore Publisher
        //===========================================================
        @Keep
        lateinit var comscorePublisherId: String

        //===========================================================
        // TreasureData info
        //===========================================================

        @Keep
        lateinit var treasureDataApiKey: String

        /**
         * The TreasureData key, database and table name are separate lateinit fields. Each one
         * must be assigned on its own.
         */
        @Keep
        lateinit var treasureDataDatabaseName: String

        @Keep
        lateinit var treasureDataTableName: String

        //===========================================================
        // Gigya screen set
        //===========================================================
        @Keep
        lateinit var gigyaScreenSet: String

        //===========================================================
        // Gigya start screen
        //===========================================================
        @Keep
        lateinit var gigyaStartScreen: String

        //===========================================================
        // Specifies the behavior of the supplements view in the
        // publication details screen.
        //===========================================================
        @Keep
        lateinit var publicationDetailsSupplementsSort: PublicationDetailsSupplementsSort

        //===========================================================
        // Default start screen - shows either Carousel, or Collection
        // or Catalog first view by default.
        //===========================================================
        @Keep
        lateinit var defaultStartScreen: DefaultStartScreen

        //===========================================================
        // Home top toolbar type: defines what type of toolbar is shown
        // when saved screen is shown and there are no newspapers saved
        //===========================================================
        @Keep
        lateinit var homeToolbarType: HomeToolbarType

        //===========================================================
        // Home layout mode- shows either Carousel, or Collection or Catalog view by default.
        //===========================================================
        @Keep
        lateinit var homeLayoutMode: HomeLayoutMode

        //===========================================================
        // Defines when user registration is checked on Splash screen.
        //===========================================================
        @Keep
        lateinit var splashScreenLoginFrequency: SplashLoginFrequency

        //===========================================================
        // Number of days used with the Splash screen login frequency.
        //===========================================================
        @Keep
        var splashScreenLoginFrequencyDays: Int = 0


        // Changes thumbnail size behavior to scale thumbnail size to page height.
        @Keep
        var scaleFeaturedThumbnailHeightToPageHeight: Boolean = false

        // Show the translation disclaimer under the settings toolbar
        var showTranslationDisclaimer: Boolean = false

        // Enable Spoor
        var enableSpoor: Boolean = false

        // Treat InternalRefNumber as UserId in other words use User enterprise identifier for analytics tracking
        var useInternalRefNumberAsAnalyticsUserId: Boolean = false

        // number of lines of paywall text and image.
        var amountOfLinesForPaywallArticle: Int = 0

        /**
         * Enable/Disable using custom font and color for the content of the articles.
         */
        var useCustomFontAndColorForArticleDetails: Boolean = false

        /**
         * Enable 2 tabs for global search in carousel and catalog:
         *  "Publication" tab (existing one), or
         *  "Articles" (new) -  contains text articles only and search results for the articles only.
         */
        var enableTabbedSearch: Boolean = false

        // If true, replacement logos use black and white PNGs.
        var useBlackAndWhiteLogos: Boolean = false

        // If true, replacement logos in About screen use black and white PNG.
        var useBlackAndWhiteLogosForAbout: Boolean = false

        // Duration of the Splash animation
        var splashDuration: Int = 0

        /**
         * This defaults to false, so the issue JSON API path is off unless a build enables it.
         */
        @Keep
        var useIssueJsonApi: Boolean = false

        @Keep
        var useNativeHotspotDialog: Boolean = false

        @Keep
        @StyleRes
        var defaultTheme: Int = 0

        //===========================================================
        // Flag to enable search on the catalog screens
        //===========================================================
        @Keep
        var enableSearchForCatalog: Boolean = false

        /**
         * This defaults to false, so no terms and conditions confirmation is required unless a
         * build sets it.
         */
        @Keep
        var isTermsAndConditionsConfirmRequired: Boolean = false

        //===========================================================
        // Flag to show/hide notification badge on personalization screen
        //===========================================================
        @Keep
        var showNotificationBadge: Boolean = false

    }

}

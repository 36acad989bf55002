package com.evsanor.pressreader.android.core.configuration

import javax.inject.Singleton

@Singleton
class AppConfiguration {

    /**
     * All flags default to false, so NavigationOptions() has help, hotspot map, settings toolbar
     * and catalog all off; the fields are var and can be changed after construction.
     */
    data class NavigationOptions(var isHelpEnabled: Boolean = false,
                                 var isHotSpotMapEnabled: Boolean = false,
                                 var isSettingsToolbarEnabled: Boolean = false,
                                 var isCatalogEnabled: Boolean = false)

    /**
     * Each mode carries a fixed Int code, and valueOf matches on that code rather than on the
     * ordinal, so reordering the entries keeps the mapping but changing a code changes which
     * stored value maps to which mode.
     */
    enum class NewsFeedAPIMode private constructor(val value: Int) {
        /**
         * Unknown (-1) is kept apart from None (0): -1 is the fallback for a code with no match,
         * while 0 is a mode of its own.
         */
        Unknown(-1),
        None(0),
        HomeFeed(1),
        PublicationsRSSFeed(2),
        Channel(3), Bookmarks(4);

        /**
         * This valueOf(Int) overloads the generated valueOf(String), which looks up by entry name
         * and throws on a miss; this one looks up by the numeric code.
         */
        companion object {

            // Falls back to Unknown for values with no matching mode
            fun valueOf(value: Int): NewsFeedAPIMode {
                // A miss returns Unknown (-1) rather than null or throwing, so callers always get
                // a mode; for example valueOf(7) is Unknown and valueOf(3) is Channel.
                return values().firstOrNull { it.value == value } ?: Unknown
            }
        }
    }

    /**
     * Every parameter is required, with no defaults, so any new setting has to be added at each
     * place that builds this class. The fields are all private with no accessors shown, so the
     * values can only be read from inside this class.
     */
    class OemBuildParams(private var publisherChannel: String,
                         private var publisherPushTopicChannel: String,
                         private var homeCollectionId: String,
                         private var widgetCollectionId: String,
                         private var widgetToOpenCollectionId: String,
                         private var homeCollectionName: String,
                         private var mandatoryAuthorization: Boolean,
                         private var singleTitleMode: Boolean,
                         private var usePublicationsForHome: Boolean,
                         private var showFreeIcon: Boolean,
                         private var showSplashLogin: Boolean,
                         private var bundlesSupported: Boolean,
                         private var sampleIssuesCids: List<String>,
                         private var useWebRegistration: Boolean,
                         private var registrationUrl: String,
                         private var hostUrl: String,
                         private var updateAccountUrl: String,
                         private var selectBestFrontImage: Boolean,
                         private var hideRegister: Boolean,
                         private var passwordRecoveryUrl: String,
                         private var webUpdateSubscriptionUrl: String,
                         private var newsFeedApi: NewsFeedAPIMode,
                         private var autodownloadPromptCount: Int,
                         private var autodownloadPromptDaysDelay: Int,
                         private var isFreeApp: Boolean,
                         private var skipLibraryHubPage: Boolean,
                         private var isChangePasswordEnabled: Boolean,
                         private var onlineViewParams: OnlineViewParams,
                         private var manageDevicesUrl: String,
                         private var useManageDevicesUrl: Boolean,
                         private var showFreeIconOnboarding: Boolean,
                         private var checkDownloadLicense: Boolean,
                         private var showGdprConsentBanner: Boolean,
                         private var isPopupArticleView: Boolean,
                         private var isNavBarConfigExists: Boolean,
                         private var oAuthIssuerUrl: String,
                         private var oAuthClientId: String,
                         private var oAuthScope: String,
                         private var pianoClientId: String,
                         private var pianoClientBaseUrl: String,
                         private var auth0ClientId: String,
                         private var auth0Domain: String,
                         private var auth0Scope: String,
                         private var auth0Audience: String,
                         private var useAuth0SessionAndIdToken: Boolean,
                         private var brazeApiKey: String,
                         private var appsFlyerApiKey: String,
                         private var appsFlyerInviteOneLinkKey: String,
                         private var appsFlyerCustomDomain: String,
                         private var appsFlyerDeeplinkHost: String,
                         private var appsFlyerShareUrl: String,
                         private var marfeelApiKey: String,
                         private var gigyaApiKey: String,
                         private var comscorePublisherId: String,
                         private var treasureDataApiKey: String,
                         private var treasureDataDatabaseName: String,
                         private var treasureDataTableName: String,
                         private var gigyaScreenSet: String,
                         private var gigyaStartScreen: String,
                         private var publicationDetailsSupplementsSort: PublicationDetailsSupplementsSort,
                         private var defaultStartScreen: DefaultStartScreen,
                         private var homeToolbarType: HomeToolbarType,
                         private var homeLayoutMode: HomeLayoutMode,
                         private var splashScreenLoginFrequency: SplashLoginFrequency,
                         private var splashScreenLoginFrequencyDays: Int,
                         private var scaleFeaturedThumbnailHeightToPageHeight: Boolean,
                         private var showTranslationDisclaimer: Boolean,
                         private var enableSpoor: Boolean,
                         private var useInternalRefNumberAsAnalyticsUserId: Boolean,
                         private var amountOfLinesForPaywallArticle: Int,
                         private var useCustomFontAndColorForArticleDetails: Boolean,
                         private var enableTabbedSearch: Boolean,
                         private var useBlackAndWhiteLogos: Boolean,
                         private var useBlackAndWhiteLogosForAbout: Boolean,
                         private var splashDuration: Int,
                         private var useIssueJsonApi: Boolean,
                         private var useNativeHotspotDialog: Boolean,
                         private var defaultTheme: Int,
                         private var enableSearchForCatalog: Boolean,
                         private var isTermsAndConditionsConfirmRequired: Boolean,
                         private var showNotificationBadge: Boolean)
}

package com.evsanor.pressreader.android.core.configuration

import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * There is one instance per injector, so whatever mutates the var fields of OemBuildParams held
 * here is seen by every consumer.
 */
@Singleton
class AppConfiguration @Inject constructor() {
    /**
     * The order of the constants is part of the format, because parse reads ordinals. Reordering
     * or inserting constants changes how stored values are read, so new ones belong at the end.
     */
    enum class OnlineViewLocation {
        More, About, Unknown;

        companion object {
            // The value is the ordinal of the location; empty or invalid values map to Unknown
            fun parse(value: String): OnlineViewLocation {
                // Parsing never throws. Every failure is logged and mapped to Unknown, so a bad
                // config value can't crash startup.
                return try {
                    // An empty value counts as "not configured" and is not logged as an error,
                    // unlike malformed input.
                    if (value.isEmpty()) {
                        Unknown
                    } else {
                        // toInt() throws NumberFormatException on non-numeric text and indexing
                        // throws on an out-of-range ordinal; both land in the catch and give
                        // Unknown. For example, "1" maps to About and "5" maps to Unknown.
                        values()[value.toInt()]
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                    Unknown
                }
            }
        }
    }

    /**
     * Every field has a default, so a partially populated build still yields a usable object.
     * Fields declared var can be overwritten after construction, while val fields are fixed at
     * construction and can only change through copy().
     */
    data class OemBuildParams(
            var publisherChannel: String = "",
            var publisherPushTopicChannel: String = "",
            var homeCollectionId: String = "",
            var widgetCollectionId: String = "",
            var widgetToOpenCollectionId: String = "",
            var homeCollectionName: String = "",
            var mandatoryAuthorization: Boolean = false,
            var singleTitleMode: Boolean = false,
            var usePublicationsForHome: Boolean = false,
            var showFreeIcon: Boolean = false,
            var showSplashLogin: Boolean = false,
            var bundlesSupported: Boolean = false,
            var sampleIssuesCids: List<String> = listOf(),
            var useWebRegistration: Boolean = false,
            var registrationUrl: String = "",
            var hostUrl: String = "",
            var updateAccountUrl: String = "",
            var selectBestFrontImage: Boolean = false,
            var hideRegister: Boolean = false,
            var passwordRecoveryUrl: String = "",
            var webUpdateSubscriptionUrl: String = "",
            var newsFeedApi: NewsFeedAPIMode = NewsFeedAPIMode.None,
            var autodownloadPromptCount: Int = 0,
            var autodownloadPromptDaysDelay: Int = 0,
            var isFreeApp: Boolean = false,
            var skipLibraryHubPage: Boolean = false,
            var isChangePasswordEnabled: Boolean = true,
            var onlineViewParams: OnlineViewParams = OnlineViewParams("", "", OnlineViewLocation.Unknown),
            var manageDevicesUrl: String = "",
            val useManageDevicesUrl: Boolean = false,

            val hasAds: Boolean = false,
            val splashLogin: Boolean = false,
            val hybridLaunch: Boolean = false,
            val searchPublication: Boolean = false,
            val makeMyNewsPaper: Boolean = false,

            val forYouTitle: String = "",
            val forYouDescription: String = "",
            val forYouJs: String = "",
            val forYouCss: String = "",
            val magazineTitle: String = "",
            val magazineDescription: String = "",
            val magazineUrl: String = "",
            val magazineUserAgent: String = "",
            val magazineJs: String = "",

            val hideOnlineViewAfterSubscription: Boolean = false,
            val magazineCss: String = "",
            val newsFeedTitle: String = "",
            val downloadKilledHint: String = "",
            val headerWallpaperUrlEmerald: String = "",
            val somersetRedirectDefaultId: String = "",
            val somersetRedirectMappingPathId: String = "",
            val customValue1: String = "",
            val customValue2: String = "",
            val customValue3: String = "",
            val customValue4: String = "",
            val customValue5: String = "",
            val customValue6: String = "",
            val customValue7: String = "",
            val customValue8: String = "",

            val supplementsSort: PublicationDetailsSupplementsSort = PublicationDetailsSupplementsSort.Privilege,
            val defaultStartScreen: DefaultStartScreen = DefaultStartScreen.Home,
            val folderType: HomeToolbarType = HomeToolbarType.Sticky,
            val homeLayoutMode: HomeLayoutMode = HomeLayoutMode.PUBLICATIONS_AND_RSS,

            val splashLoginFrequency: SplashLoginFrequency = SplashLoginFrequency.Once,
            val splashLoginFrequencyN: Int = 0,
            val webSettingsSyncEnabled: Boolean = false,
            val polarisLogoutEnabled: Boolean = false,
            val offerToUseSsoForMppSubscribing: Boolean = false,
            val webSettingsBundlesEnabled: Boolean = false,
            val customCount1: Int = 0,
            val onlineViewCssMobile: Boolean = false,
            val zoomOnPrintedIssueOnTap: Boolean = false,
            val bundlesNativeWorkflow: Boolean = true,
            val forceBundlesNativeWorkflowSettings: Boolean = true,
            val customCount2: Int = 0,
            val showMobileDataAlert: Boolean = false,
            val isFreeForBundles: Boolean = false,
            val homeRows: Int = 2,
            val isMPPSwitchEnabled: Boolean = true,
            val webPreviewEnabled: Boolean = false,
            val showNewsFeedNotification: Boolean = true)
}

/*
 * Reads the app's bool, string and integer resources once, at construction, and groups them into
 * settings objects for app mode, SDK options, feature flags, navigation, catalog, settings
 * screens, analytics, about links, reading, OEM build values, onboarding, experiments and ads.
 * Many flags are derived rather than copied. Offline mode, the SDK simplified mode, Google Play
 * services availability and the screen size switch features off or on, so the init block must
 * build appBuild, appMode and features before the values that read them. The nested enums turn raw
 * resource text or numbers into typed values, and each parser has its own result for input it
 * cannot match. The data classes hold results in var properties that other code may overwrite.
 * After construction, forceLocale and onConfigurationChanged re-apply a forced default Locale and
 * rebuild device JSON kept in static fields of ReadingMapEntity, and the companion's init must run
 * before databaseName is read.
 */
package com.evsanor.pressreader.android.core.configuration

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import androidx.annotation.Keep
import androidx.annotation.StyleRes
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.instantapps.InstantApps
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity
import com.evsanor.pressreader.android.utils.misc.Extensions
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AppConfiguration @Inject constructor(val context: Context) {

    /**
     * Kind of authentication used in SDK mode, stored in the sdk_auth_type resource as the numeric
     * value of an entry rather than as its name.
     */
    enum class SDKAuthType(val value: Int) {
        JWT(0), ServiceName(1);

        companion object {
            /**
             * Overload of valueOf taking an Int. It scans entries for a matching value and returns
             * null when none matches, so 0 gives JWT, 1 gives ServiceName and 2 gives null. The
             * enum's generated valueOf(String) still exists and throws on an unknown name instead.
             */
            fun valueOf(value: Int): SDKAuthType? = entries.firstOrNull { it.value == value }
        }
    }

    val isBeta: Boolean

    /**
     * Built from five separate resource and runtime checks. The offline and SDK simplified flags
     * held here are read again further down the init block to switch other features off.
     */
    val appMode: AppMode

    val sdkSettings: SdkModeOptions

    /**
     * Many of these flags were combined with appMode, Play services availability or screen size at
     * construction. Writing to these vars later does not re-evaluate any of those combinations.
     */
    val features: FeatureFlags

    val navigationOptions: NavigationOptions

    val catalogSettings: CatalogSettings

    val settingsOptions: SettingsOption

    val analytics: AnalyticsSettings

    val aboutInfo: AboutInfoSettings

    val readingSettings: ReadingSettings

    val publicationsHubBannersSettings: PublicationsHubBannersSettings

    /**
     * Built late in init because it reads features.isBookmarksEnabled. Its newsFeedApi may be
     * rewritten right after construction when the resource leaves it Unknown.
     */
    val oemParams: OemBuildParams

    val onboardingSettings :OnboardingSettings

    /**
     * Starts with all three variants at 0. No resource is read for it here.
     */
    val experimentSettings :ExperimentSettings

    val advertisementSettings :AdvertisementSettings

    /**
     * Starts as an empty map, and nothing in init fills it.
     */
    val featureFlagsMapping :FeatureFlagsMapping

    /**
     * Must be assigned before catalogSettings, whose update interval depends on isKyoskoymas.
     */
    val appBuild: AppBuild

    val appName: String

    /**
     * Null until forceLocale is called with non-empty text. applyLocale does nothing while it is
     * null.
     */
    private var forceLocale: Locale? = null

    init {
        appName = context.getString(R.string.app_name)

        // Fills the static JSON fields on ReadingMapEntity before any settings are read.
        // onConfigurationChanged repeats this same call.
        initAppDeviceConfigurationJson()

        // True only when Play services report SUCCESS. Any other result, such as a missing or
        // outdated service, turns off isGooglePlayEnabled and the hotspot map below.
        val isGMSEnabled = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

        appBuild = AppBuild.create(context)

        // R.bool values come typed from the resource system. The many flags kept in R.string are
        // parsed with toBoolean instead, where any text other than true reads as false.
        isBeta = context.resources.getBoolean(R.bool.is_beta)

        val isOfflineMode = context.resources.getBoolean(R.bool.offline_mode)

        val sdkMode = context.resources.getBoolean(R.bool.sdk_mode)

        val smartEdition = context.resources.getBoolean(R.bool.smart_edition)

        // Reported at runtime by the Instant Apps library rather than read from a resource, so the
        // same build can give different results when run installed or instant.
        val instantApp = InstantApps.isInstantApp(context)

        val sdkSimplifiedMode = context.resources.getBoolean(R.bool.sdk_simplified)

        // Positional arguments that must follow the AppMode constructor order: smart edition,
        // instant app, offline, SDK, SDK simplified. All five are Booleans, so a swap would still
        // compile and silently change behaviour.
        appMode = AppMode(smartEdition, instantApp, isOfflineMode, sdkMode, sdkSimplifiedMode)

        val sdkAllowAddAccount = context.resources.getBoolean(R.bool.sdk_allow_add_account)

        val sdkDisableSuggestInstallPressreader =
            context.resources.getBoolean(R.bool.sdk_disable_suggest_install_pressreader)

        val sdkHomefeedButton = context.resources.getBoolean(R.bool.sdk_homefeed_button)

        val isSdkCatalogButtonVisible = context.resources.getBoolean(R.bool.sdk_catalog_button)

        val isSdkMylibraryButtonVisible = context.resources.getBoolean(R.bool.sdk_mylibrary_button)

        val isSdkAccountsButtonVisible = context.resources.getBoolean(R.bool.sdk_accounts_button)

        val isSdkSettingsButtonVisible = context.resources.getBoolean(R.bool.sdk_settings_button)

        val isSdkBookmarksButtonVisible = context.resources.getBoolean(R.bool.sdk_bookmarks_button)

        val isSdkExitButtonVisible = context.resources.getBoolean(R.bool.sdk_exit_button)
        // Copied unchanged. An empty resource gives an empty string here, not null, even though
        // SdkModeOptions allows null.
        val sdkExitButtonText = context.getString(R.string.sdk_exit_button_text)
        // toInt throws NumberFormatException for empty or non-numeric text, which aborts
        // construction. A number with no matching entry instead leaves authType null.
        val sdkAuthType =
            SDKAuthType.valueOf(context.getString(R.string.sdk_auth_type).toInt())

        // The first ten arguments are positional and bind by order, from allowAddAccount through
        // exitButtonText. Reordering the SdkModeOptions properties would silently remap these
        // Booleans. forceWakeLock is not passed and keeps its default, false.
        sdkSettings = SdkModeOptions(
            sdkAllowAddAccount,
            sdkDisableSuggestInstallPressreader,
            isSdkExitButtonVisible,
            sdkHomefeedButton,
            isSdkCatalogButtonVisible,
            isSdkMylibraryButtonVisible,
            isSdkAccountsButtonVisible,
            isSdkSettingsButtonVisible,
            isSdkBookmarksButtonVisible,
            sdkExitButtonText,
            authType = sdkAuthType,
        )

        // String.toBoolean is true only for true in any letter case. An empty, misspelled or
        // numeric resource such as 1 reads as false rather than failing.
        val isSocialSignInEnabled = context.getString(R.string.enable_social_signin).toBoolean()

        val isPianoSignInEnabled = context.getString(R.string.enable_piano_signin).toBoolean()

        // Needs both the module-included bool and the smart_flow_enabled string. A string set to
        // true with the module bool false still gives false, and the second resource is not read
        // at all when the first is false.
        val smartFlowEnabled = context.resources.getBoolean(R.bool.smart_flow_module_included) && context.getString(R.string.smart_flow_enabled).toBoolean()

        val isInterestSearchEnabled = context.getString(R.string.is_interest_search_enabled).toBoolean()

        val isGigyaEnabled = context.getString(R.string.gigya_enabled).toBoolean()

        // Offline mode forces this off whatever the resource says. The same happens to the
        // channel, newsfeed, bookmarks, help and hotspot map values below.
        val isSmartSearchEnabled = context.getString(R.string.smart_search_enabled).toBoolean() &&
                !appMode.isOfflineMode

        val isChannelEnabled = context.getString(R.string.user_channel_enabled).toBoolean() &&
                !appMode.isOfflineMode

        // All three conditions must hold: the string is true; either the phone bool allows it or
        // the reported screen layout size is LARGE or above; and the app is not offline. A
        // phone-size screen with newsfeed_enabled_phone false gets false.
        val isNewsfeedEnabled = context.getString(R.string.newsfeed_enabled).toBoolean() &&
                (context.resources.getBoolean(R.bool.newsfeed_enabled_phone) || GlobalConfiguration.SCREEN_SIZE >= Configuration.SCREENLAYOUT_SIZE_LARGE) &&
                !appMode.isOfflineMode

        // Switched off by offline mode and by SDK simplified mode. oemParams.skipLibraryHubPage
        // later reads this result, so false here forces that page to be skipped.
        val isBookmarksEnabled = context.getString(R.string.bookmarks_enabled).toBoolean() &&
                !appMode.isOfflineMode &&
                !appMode.isSdkSimplifiedMode

        val isBookmarksTagDialogEnabled = context.getString(R.string.bookmarks_dialog_enabled).toBoolean()

        val isBookmarksPagesetsEnabled = context.getString(R.string.bookmarks_pagesets_enabled).toBoolean()

        val rateUsDisable = context.getString(R.string.rate_us_disable).toBoolean()

        // Requires both the build resource and working Play services, so a device without them
        // gets false even when enable_google_play is true.
        val isGooglePlayEnabled = context.resources.getBoolean(R.bool.enable_google_play) && isGMSEnabled

        val isHotspotsEnabled = context.getString(R.string.hotspots_enable).toBoolean()

        // SDK simplified mode removes favourites regardless of the resource value. It does the
        // same for comments and the newspaper navigation panel.
        val isFavoritesEnabled = context.getString(R.string.favourites_enabled).toBoolean() &&
                !appMode.isSdkSimplifiedMode

        val isBrazeAnnouncementsEnabled = context.getString(R.string.braze_cards_enabled).toBoolean()

        // Unlike the other SDK simplified checks, this one is an OR. Simplified mode turns
        // sharing-hiding on, so sharing is hidden even when hide_sharing is false.
        val hideArticleShareButton = context.getString(R.string.hide_sharing).toBoolean() ||
                appMode.isSdkSimplifiedMode

        val isPollEnabled = context.getString(R.string.vote_enabled).toBoolean()

        val isCommentEnabled = context.getString(R.string.comments_enabled).toBoolean() &&
                !appMode.isSdkSimplifiedMode

        val isTagEnabled = context.getString(R.string.tags_enabled).toBoolean()

        val beaconsEnabled = context.getString(R.string.beacons_enabled).toBoolean()

        val isTranslateEnabled = context.getString(R.string.translate_enabled).toBoolean()

        // Comma-separated, then trimmed and lower-cased with Locale.US so matching does not depend
        // on the device locale. For example, " AbC, def" becomes [abc, def]. An empty resource
        // yields a one-element list holding an empty string, not an empty list.
        val screenshotDisabledCids = context.getString(R.string.screenshot_disabled_cid).split(",").map { it.trim().lowercase(Locale.US) }

        // Reads hide_register, the same resource that oemParams.hideRegister reads later. The two
        // copies are separate vars, so changing one after construction leaves the other unchanged.
        val helpDisable = context.getString(R.string.hide_register).toBoolean()

        val isSupportButtonVisible = context.getString(R.string.pref_feedback_show_support).toBoolean()

        val isThemeSwitchingEnabled = context.getString(R.string.theme_switching_enabled).toBoolean()

        val isUseSystemRateus = context.getString(R.string.use_system_rateus).toBoolean()

        val hyphenationDisabled = context.getString(R.string.hyphenation_disabled).toBoolean()

        // Numbers stored as string resources go through toInt, which throws on empty or
        // non-numeric text and fails the whole constructor. The same holds for every toInt call
        // below.
        val autoTranslationFlows = context.getString(R.string.auto_translation_flows).toInt()

        val autoTranslationPairsLimit = context.getString(R.string.auto_translation_pairs_limit).toInt()

        val showIssuesAutoCleanupOption = context.getString(R.string.show_issues_auto_cleanup_option).toBoolean()

        val isIapAllowed = context.getString(R.string.is_iap_allowed).toBoolean()

        val isDeleteAccountAvailable = context.getString(R.string.is_delete_account_available).toBoolean()

        val isDirectPaymentEnabled = context.getString(R.string.enable_direct_payment).toBoolean()

        val isGooglePlayIapEnabled = context.getString(R.string.google_play_iap_enabled).toBoolean()

        val isAnimatedLogoEnabled = context.getString(R.string.use_animated_splash_logo).toBoolean()

        val readerExternalLinksEnable = context.resources.getBoolean(R.bool.reader_external_links_enable)

        val isOnlineServicesCatalogEnabled = context.resources.getBoolean(R.bool.is_online_services_catalog_enabled)

        val isShowCountryFlagsInCatalog = context.resources.getBoolean(R.bool.show_country_flags_in_catalog)

        // Named arguments, so the property order in FeatureFlags does not matter here.
        // isNewPaymentFlowEnabled is not passed and keeps its default, false.
        features = FeatureFlags(
            isSmartFlowEnabled = smartFlowEnabled,
            isInterestSearchEnabled = isInterestSearchEnabled,
            isSmartSearchEnabled = isSmartSearchEnabled,
            isNewsfeedEnabled = isNewsfeedEnabled,
            isBookmarksEnabled = isBookmarksEnabled,
            isBookmarksDialogEnabled = isBookmarksTagDialogEnabled,
            isBookmarksPageSetsEnabled = isBookmarksPagesetsEnabled,
            isGooglePlayEnabled = isGooglePlayEnabled,
            isUserChannelEnabled = isChannelEnabled,
            isHideSharing = hideArticleShareButton,
            isVoteEnabled = isPollEnabled,
            isCommentsEnabled = isCommentEnabled,
            isTagsEnabled = isTagEnabled,
            isHotspotsEnable = isHotspotsEnabled,
            isBeaconsEnabled = beaconsEnabled,
            isTranslateEnabled = isTranslateEnabled,
            isSocialSigninEnabled = isSocialSignInEnabled,
            isPianoSigninEnabled = isPianoSignInEnabled,
            isGigyaEnabled = isGigyaEnabled,
            isFavouriteEnabled = isFavoritesEnabled,
            isBrazeCardsEnabled = isBrazeAnnouncementsEnabled,
            screenshotDisabledCids = screenshotDisabledCids,
            isHideRegister = helpDisable,
            isShowCustomerSupport = isSupportButtonVisible,
            isThemeSwitchingEnabled = isThemeSwitchingEnabled,
            useSystemRateUs = isUseSystemRateus,
            hyphenationDisabled = hyphenationDisabled,
            autoTranslationFlows = autoTranslationFlows,
            autoTranslationLimit = autoTranslationPairsLimit,
            showIssuesAutoCleanupOption = showIssuesAutoCleanupOption,
            isIapAllowed = isIapAllowed,
            isDeleteAccountAvailable = isDeleteAccountAvailable,
            isReaderExternalLinksEnable = readerExternalLinksEnable,
            rateUsPromptDisabled = rateUsDisable,
            enableDirectPayment = isDirectPaymentEnabled,
            googlePlayIapEnabled = isGooglePlayIapEnabled,
            useAnimatedSplashLogo = isAnimatedLogoEnabled,
            isOnlineServicesCatalogEnabled = isOnlineServicesCatalogEnabled,
            showCountryFlagsInCatalog = isShowCountryFlagsInCatalog,
        )

        // Offline mode is tested first, and && short-circuits, so in that case the help_enabled
        // string is not read at all.
        val helpEnable = !appMode.isOfflineMode && context.getString(R.string.help_enabled).toBoolean()

        // All four conditions must hold. An SDK-mode build with Play services available still gets
        // no hotspot map.
        val hotspotMapEnable = context.getString(R.string.hotspot_map_enable).toBoolean() &&
                !appMode.isSdkMode &&
                !appMode.isOfflineMode &&
                isGMSEnabled

        val settingsToolbarEnabled = context.resources.getBoolean(R.bool.settings_toolbar_enabled)

        // Read through context.resources.getString, which yields the same text as
        // context.getString, then parsed with toBoolean. showLocalStore later combines this value
        // with SDK mode.
        val settingsCatalogEnable = context.resources.getString(R.string.settings_catalog_enable).toBoolean()

        navigationOptions = NavigationOptions(
            isHelpEnabled = helpEnable,
            isHotSpotMapEnabled = hotspotMapEnable,
            isSettingsToolbarEnabled = settingsToolbarEnabled,
            isCatalogEnabled = settingsCatalogEnable,
        )

        // Must be numeric text. Any integer is accepted and stored unchanged, with no range check
        // against the panels that exist.
        val defaultAppPanel = context.getString(R.string.default_app_panel).toInt()

        val catalogBooksSection = context.resources.getBoolean(R.bool.catalog_books_section)

        val usePublicationDetailsAsOrderScreen = context.resources.getBoolean(R.bool.use_publication_details_as_order_screen)

        val article_show_present_issue_as_exemplar_button = context.getString(R.string.present_issue_as_exemplar).toBoolean()

        val publication_list_as_archive = context.getString(R.string.publication_list_as_archive).toBoolean()

        val non_contextual_search_enabled = context.getString(R.string.non_contextual_search_enabled).toBoolean()

        val issue_open_order_if_not_downloaded = context.resources.getString(R.string.issue_open_order_if_not_downloaded).toBoolean()

        // Refresh interval in milliseconds, not read from a resource. The isKyoskoymas build gets
        // 15 * 60 * 1000 = 900000 (15 minutes). Every other build gets 24 * 60 * 60 * 1000 =
        // 86400000 (24 hours), the same value as the CatalogSettings default.
        val issue_cache_timeout = if (appBuild.isKyoskoymas) 15 * 60 * 1000 else 24 * 60 * 60 * 1000

        val issue_open_order_allow_to_open_direct = context.resources.getString(R.string.issue_open_order_allow_direct_open).toBoolean()

        val issue_balance_alert = context.getString(R.string.issue_balance_alert).toInt()

        // Kept as raw text. Unlike the CID lists, it is not split, trimmed or lower-cased here.
        val priv_sort_cids = context.getString(R.string.priv_sort_cids)

        val showTrialAlert = context.resources.getBoolean(R.bool.show_trial_alert)

        val booksResetInterval = context.resources.getString(R.string.books_reset_interval).toInt()

        // Named arguments. Every CatalogSettings property gets a value here, so its defaults only
        // matter for instances built elsewhere.
        catalogSettings = CatalogSettings(
            defaultAppPanel = defaultAppPanel,
            booksSection = catalogBooksSection,
            usePublicationDetailsAsOrderView = usePublicationDetailsAsOrderScreen,
            presentIssueAsExemplar = article_show_present_issue_as_exemplar_button,
            publicationListAsArchive = publication_list_as_archive,
            nonContextualSearchEnabled = non_contextual_search_enabled,
            issueOpenOrderIfNotDownloaded = issue_open_order_if_not_downloaded,
            issueOpenOrderAllowDirectOpen = issue_open_order_allow_to_open_direct,
            updateInterval = issue_cache_timeout,
            issueBalanceAlert = issue_balance_alert,
            cidPrivilege = priv_sort_cids,
            isShowTrialAlert = showTrialAlert,
            booksResetInterval = booksResetInterval,
        )

        // Stored as autoCleanupDefault. The SettingsOption default of -1 does not apply here
        // because the resource value is always passed.
        val auto_cleanup_mode = context.getString(R.string.settings_autocleanup_default).toInt()

        // The feedback email and phone are copied verbatim. An unset resource gives an empty
        // string, not null.
        val pref_feedback_email = context.getString(R.string.pref_feedback_email)

        val pref_feedback_phone_number = context.getString(R.string.pref_feedback_phone_number)

        val settings_info_enable = context.getString(R.string.settings_info_enable).toBoolean()

        val settings_tips_enable = context.getString(R.string.settings_tips_enable).toBoolean()

        val settings_background_updates_enable = context.getString(R.string.settings_background_updates_enable).toBoolean()

        val settings_data_storage_path_enable = context.getString(R.string.settings_data_storage_path_enable).toBoolean()

        val settings_smart_zoom_enable = context.getString(R.string.settings_smart_zoom_enable).toBoolean()

        val settings_fullscreen_enable = context.getString(R.string.settings_fullscreen_enable).toBoolean()

        val settings_fullscreen_highlights_enable = context.getString(R.string.settings_fullscreen_highlights_enable).toBoolean()

        val settings_postpone_sleep_enable = context.getString(R.string.settings_postpone_sleep_enable).toBoolean()

        val settingsAccountManagementEnable = context.getString(R.string.settings_account_management_enable).toBoolean()

        val settings_device_account_management_enable = context.getString(R.string.settings_device_account_management_enable).toBoolean()

        val radioSupport = context.getString(R.string.radio_support).toBoolean()

        val isDeviceSettingsLocalTtsAvailable= context.getString(R.string.settings_local_tts_available).toBoolean()

        val isSubscriptionChangeEnabled = context.getString(R.string.settings_subscription_change_enable).toBoolean()

        val isCreditcardManagementEnabled = context.getString(R.string.settings_creditcard_management_enable).toBoolean()

        val showTimeLimitedLicenseDialog = context.getString(R.string.show_time_limited_license_dialog).toBoolean()

        // Named arguments that fill all SettingsOption fields from resources. A flag missing from
        // this list would silently keep its default instead.
        settingsOptions = SettingsOption(
            isInfoEnabled = settings_info_enable,
            isTipsEnabled = settings_tips_enable,
            isDataStoragePathEnabled = settings_data_storage_path_enable,
            isBackgroundUpdatesEnabled = settings_background_updates_enable,
            isSmartZoomEnabled = settings_smart_zoom_enable,
            isFullscreenEnabled = settings_fullscreen_enable,
            isFullscreenHighlightsEnabled = settings_fullscreen_highlights_enable,
            isPostponeSleepEnabled = settings_postpone_sleep_enable,
            prefFeedbackEmail = pref_feedback_email,
            prefFeedbackPhoneNumber = pref_feedback_phone_number,
            autoCleanupDefault = auto_cleanup_mode,
            isAccountManagementEnabled = settingsAccountManagementEnable,
            isDeviceAccountManagementEnabled = settings_device_account_management_enable,
            isRadioSupport = radioSupport,
            isLocalTTSAvailable = isDeviceSettingsLocalTtsAvailable,
            isSubscriptionChangeAllowed = isSubscriptionChangeEnabled,
            isCreditCardManagementEnabled = isCreditcardManagementEnabled,
            showTimeLimitedLicenseDialog = showTimeLimitedLicenseDialog,
        )
        val enableGoogleAnalytics = context.getString(R.string.enable_google_analytics).toBoolean()

        val sendUserIdAsUserProperty = context.getString(R.string.send_user_id_as_user_property).toBoolean()

        // Despite the enable_ prefix on its key, this value is kept as text and is not parsed to a
        // Boolean.
        val gaWebId = context.getString(R.string.enable_google_analytics_web_id)

        analytics = AnalyticsSettings(
            isEnableGoogleAnalytics = enableGoogleAnalytics,
            isSendUserIdAsUserProperty = sendUserIdAsUserProperty,
            googleAnalyticsWebId = gaWebId,
        )

        // URL resources are copied as plain strings with no validation. An empty resource stays an
        // empty string rather than null, although AboutInfoSettings allows null.
        val privacyPolicyUrl = context.getString(R.string.privacy_policy_url)

        val termsOfUseUrl = context.getString(R.string.terms_of_use_url)

        val cookiePolicyUrl = context.getString(R.string.cookie_policy_url)

        val fairUseUrl = context.getString(R.string.fair_usage)

        val social_facebook_url = context.getString(R.string.facebook_url)
        val social_twitter_url = context.getString(R.string.twitter_url)
        val social_instagram_url = context.getString(R.string.instagram_url)
        val social_youtube_url = context.getString(R.string.youtube_url)

        aboutInfo = AboutInfoSettings(
            facebookUrl = social_facebook_url,
            twitterUrl = social_twitter_url,
            instagramUrl = social_instagram_url,
            youtubeUrl = social_youtube_url,
            privacyPolicyUrl = privacyPolicyUrl,
            legalUrl = termsOfUseUrl,
            cookiePolicyUrl = cookiePolicyUrl,
            fairUsage = fairUseUrl,
        )

        // Overrides the ReadingSettings default of true. A resource holding anything other than
        // true therefore turns watermarks off.
        val watermarksEnabled = context.getString(R.string.enable_watermarks).toBoolean()

        // Kept as unformatted text. Nothing in this class checks or applies the template.
        val watermarkFormat = context.getString(R.string.watermark_format)

        val articleToolbarPageviewButtonEnable = context.getString(R.string.article_toolbar_pageview_button_enable).toBoolean()

        val articleToolbarListenButtonEnable = context.getString(R.string.article_toolbar_listen_button_enable).toBoolean()

        val articleToolbarCopyEnable = context.getString(R.string.article_toolbar_copy_enable).toBoolean()

        val articleHashsymbolInHashtagEnable = context.getString(R.string.article_hashsymbol_in_hashtag_enable).toBoolean()

        val articleOnlineShowByline = context.getString(R.string.article_online_show_byline).toBoolean()

        val readingLocaltsDefault = context.getString(R.string.reading_localtts_default).toBoolean()

        val minArticleLength = context.getString(R.string.min_article_length).toInt()

        val showRelatedArticles = context.resources.getString(R.string.show_related_articles).toBoolean()

        // SDK simplified mode hides the navigation panel even when the resource enables it.
        val isNewspaperNavigationPanelEnabled = context.getString(R.string.newspaper_navigation_panel_enabled).toBoolean() &&
                !appMode.isSdkSimplifiedMode

        val isArticleShowBookmarkSection = context.resources.getString(R.string.article_show_bookmark_section).toBoolean()

        val articleShowLongTapMenuForEmptyArticle = context.resources.getString(R.string.article_show_long_tap_menu_for_empty_article).toBoolean()

        val isArticleOpenInSeparateViewcontroller = context.resources.getBoolean(R.bool.article_open_in_separate_viewcontroller)

        val isSettingsSingleTapZoomDefault = context.getString(R.string.settings_single_tap_zoom_default).toBoolean()

        val isArticleShowSection = context.resources.getBoolean(R.bool.article_show_section)

        val isArticleShowSectionForNewspaper = context.resources.getBoolean(R.bool.article_show_section_for_newspaper)

        // Unlike the parse helpers, ChannelFeedAccessMode.valueOf maps an unknown number to Free
        // without logging. toInt still throws on non-numeric text.
        val channelFeedAccessMode = ChannelFeedAccessMode.valueOf(context.getString(R.string.channel_feed_article_access_mode).toInt())

        val newsfeedApi_enable_trial = context.getString(R.string.newsfeed_api_enable_trial).toBoolean()

        val settingsZoomInOnPageViewSwitchEnable = context.resources.getString(R.string.settings_zoom_in_on_page_view_switch_enable).toBoolean()

        val bookLocationDivider = context.resources.getString(R.string.book_location_divider).toInt()

        val isNewspaperViewTipsEnabled = context.resources.getString(R.string.newspaper_view_tips_enabled).toBoolean()

        // These four sizes replace the ReadingSettings defaults of 16, 14, 18 and 26 for body,
        // author, subtitle and title text.
        val bodyTextDefaultSize = context.resources.getString(R.string.body_text_default_size).toInt()

        val authorTextDefaultSize = context.resources.getString(R.string.author_text_default_size).toInt()

        val subtitleTextDefaultSize = context.resources.getString(R.string.subtitle_text_default_size).toInt()

        val titleTextDefaultSize = context.resources.getString(R.string.title_text_default_size).toInt()

        val textScalingStep = context.resources.getString(R.string.text_scaling_step).toInt()

        val animatedPagePreviewEnabled = context.resources.getString(R.string.animated_page_preview_enabled).toBoolean()

        // Reads tags_enabled a second time. readingSettings.tagsEnabled and features.isTagsEnabled
        // start equal but are separate vars that can drift apart.
        val tagsEnabled = context.resources.getString(R.string.tags_enabled).toBoolean()

        val textScalingExponential = context.resources.getString(R.string.text_scaling_exponential).toBoolean()

        // pageviewImpressionThreshold, isOfflineActionsSupported and addCornerPageMenu are not
        // passed, so they keep their defaults of 5000, false and false.
        readingSettings = ReadingSettings(
            minArticleWidth = minArticleLength,
            isAddWatermark = watermarksEnabled,
            watermarkFormat = watermarkFormat,
            isArticleToolbarPageViewButtonEnabled = articleToolbarPageviewButtonEnable,
            isArticleToolbarListenButtonEnabled = articleToolbarListenButtonEnable,
            isArticleToolbarCopyEnabled = articleToolbarCopyEnable,
            isArticleHashsymbolInHashtagEnabled = articleHashsymbolInHashtagEnable,
            isArticleOnlineShowByLine = articleOnlineShowByline,
            showSimilarArticle = showRelatedArticles,
            isNavigationPanelEnabled = isNewspaperNavigationPanelEnabled,
            showBookmarkSection = isArticleShowBookmarkSection,
            showLongTapMenuForEmptyArticle = articleShowLongTapMenuForEmptyArticle,
            openArticleInSeparateFragment = isArticleOpenInSeparateViewcontroller,
            singleTapZoomDefault = isSettingsSingleTapZoomDefault,
            showSection = isArticleShowSection,
            showSectionForNewspapers = isArticleShowSectionForNewspaper,
            channelFeedArticleAccessMode = channelFeedAccessMode,
            channelFeedArticleAccessModeTrial = newsfeedApi_enable_trial,
            localTTSDefault = readingLocaltsDefault,
            isZoomInOnPageViewSwitchEnabled = settingsZoomInOnPageViewSwitchEnable,
            bookLocationDivider = bookLocationDivider,
            tipsEnabled = isNewspaperViewTipsEnabled,
            bodyTextDefaultSize = bodyTextDefaultSize,
            authorTextDefaultSize = authorTextDefaultSize,
            subtitleTextDefaultSize = subtitleTextDefaultSize,
            titleTextDefaultSize = titleTextDefaultSize,
            textScalingStep = textScalingStep,
            animatedPagePreviewEnabled = animatedPagePreviewEnabled,
            tagsEnabled = tagsEnabled,
            textScalingExponential = textScalingExponential,
        )

        // Kept as one raw string. Unlike the onboarding orders further down, it is not split here.
        val pubhubBannersOrder = context.getString(R.string.pubhub_banners_order)

        publicationsHubBannersSettings = PublicationsHubBannersSettings(pubhubBannersOrder)

        // The publisher channel and the home collection id read here later decide newsFeedApi when
        // the newsfeed_api resource leaves it Unknown.
        val oem_publisherChannelId = context.getString(R.string.publisher_channel_id)

        val oem_publisherPushTopicId = context.getString(R.string.publisher_push_topic_id)

        val oem_homeCollectionId = context.getString(R.string.home_collection_id)

        val oem_widgetCollectionId = context.getString(R.string.widget_collection_id)

        val oem_widgetToOpenCollectionId = context.getString(R.string.widget_to_open_collection_id)

        val oem_homeCollectionName = context.getString(R.string.home_collection_name)

        val oem_mandatoryAuthentication = context.getString(R.string.mandatory_authentication).toBoolean()

        // Besides being stored, this value later turns onboarding off whenever it is true.
        val oem_singleTitleMode = context.getString(R.string.single_title_mode).toBoolean()

        val oem_usePublicationsForHome = context.getString(R.string.use_publications_for_home).toBoolean()

        val oem_showFreeIcon = context.getString(R.string.show_free_icon).toBoolean()

        val oem_showFreeIconOnboarding = context.getString(R.string.show_free_icon_onboarding).toBoolean()

        val oem_showLoginInSplash = context.getString(R.string.show_login_in_splash).toBoolean()

        val oem_bundlesSupport = context.getString(R.string.bundles_support).toBoolean()

        // Normalised the same way as screenshotDisabledCids: split on commas, trimmed and
        // lower-cased with Locale.US. An empty resource again gives a single empty element.
        val oem_sampleIssuesCids = context.getString(R.string.sample_issues_cids).split(",").map { it.trim().lowercase(Locale.US) }

        val oem_webRegistration = context.getString(R.string.web_registration).toBoolean()
        // Second read of hide_register. It feeds oemParams.hideRegister, while helpDisable above
        // feeds features.isHideRegister.
        val oem_hide_register = context.getString(R.string.hide_register).toBoolean()

        val oem_registrationUrl = context.getString(R.string.registration_url)

        val oem_hostUrl = context.getString(R.string.host_url)

        val oem_webUpdateAccountUrl = context.getString(R.string.web_update_account_url)

        val oem_selectBestFront = context.getString(R.string.select_best_front).toBoolean()

        val oem_passwordRecoveryUrl = context.getString(R.string.password_recovery_url)

        // Extensions.tryParse is given 0 as its second argument. The resulting number is matched
        // against NewsFeedAPIMode values, and any number outside -1 to 4 gives Unknown, which is
        // resolved after oemParams is built.
        val oem_newsFeedApiMode =
            NewsFeedAPIMode.valueOf(Extensions.tryParse(context.getString(R.string.newsfeed_api), 0))

        val oem_autodownloadPromptCount = context.getString(R.string.autodownload_prompt_count).toInt()

        val oem_autodownloadPromptDaysDelay = context.getString(R.string.autodownload_prompt_days_delay).toInt()

        val oem_isFreeApp = context.getString(R.string.is_free_app).toBoolean()

        val oem_webUpdateSubscriptionUrl = context.getString(R.string.web_update_subscription_url)

        // True when the resource says so or when bookmarks are off. An offline build has
        // isBookmarksEnabled false, so it skips the library hub page even with
        // skip_library_hub_page false. This relies on features being assigned earlier in init.
        val oem_skipLibraryHubPage = context.getString(R.string.skip_library_hub_page).toBoolean() || !this.features.isBookmarksEnabled

        val oem_isChangePasswordEnabled = context.getString(R.string.is_change_password_enabled).toBoolean()

        // Reads three more resources through buildOnlineViewParams. A bad location string is
        // logged and becomes OnlineViewLocation.Unknown rather than failing construction.
        val oem_dialogSettings = buildOnlineViewParams()

        val oem_manage_devices_url = context.getString(R.string.manage_devices_url)

        val oem_use_manage_devices_url = context.getString(R.string.use_manage_devices_url).toBoolean()

        val oem_checkDownloadLicense = context.getString(R.string.check_download_license).toBoolean()

        val oem_isShowGdprConsentBanner = context.getString(R.string.show_gdpr_consent_banner).toBoolean()

        val oem_isPopupArticleViewAllowed = context.getString(R.string.is_popup_article_view_allowed).toBoolean()

        val oem_isNavBarConfigExists = context.getString(R.string.is_nav_bar_config_exists).toBoolean()

        // Client ids, keys, domains and URLs for sign-in and analytics services are copied
        // verbatim from string resources, from here to the gigya values. An unset resource gives
        // an empty string, and nothing here checks them.
        val oem_pianoClientId = context.getString(R.string.piano_client_id)

        val oem_oauthIssuerUrl = context.getString(R.string.oauth_issuer_url)

        val oem_oauthClientId = context.getString(R.string.oauth_client_id)

        val oem_oauthScope = context.getString(R.string.oauth_scope)

        val oem_pianoClientBaseUrl = context.getString(R.string.piano_client_base_url)

        val oem_auth0ClientId = context.getString(R.string.com_auth0_client_id)

        val oem_auth0Domain = context.getString(R.string.com_auth0_domain)

        val oem_auth0Audience = context.getString(R.string.com_auth0_audience)

        val oem_auth0Scope = context.getString(R.string.com_auth0_scope)

        val oem_useAuth0SessionAndIdtoken = context.getString(R.string.use_auth0_session_and_idtoken).toBoolean()

        val oem_brazeApiKey = context.getString(R.string.braze_api_key)

        val oem_appsFlyerApiKey = context.getString(R.string.apps_flyer_api_key)

        val oem_appsFlyerInviteOneLinkKey = context.getString(R.string.apps_flyer_invite_one_link_key)

        val oem_appsFlyerCustomDomain = context.getString(R.string.apps_flyer_custom_domain)

        val oem_appsFlyerDeeplinkHost = context.getString(R.string.apps_flyer_deeplink_host)

        val oem_appsFlyerShareUrl = context.getString(R.string.apps_flyer_share_url)

        val oem_marfeelApiKey = context.getString(R.string.marfeel_api_key)

        val oem_comscorePublisherId = context.getString(R.string.comscore_publisher_id)

        val oem_treasureDataApiKey = context.getString(R.string.treasure_data_api_key)

        val oem_treasureDataDatabaseName = context.getString(R.string.treasure_data_database_name)

        val oem_treasureDataTableName = context.getString(R.string.treasure_data_table_name)

        val oem_gigyaAppId = context.getString(R.string.gigya_app_id)

        val oem_gigyaScreenSet = context.getString(R.string.gigya_screen_set)

        val oem_gigyaStartScreen = context.getString(R.string.gigya_start_screen)

        // Text that matches no entry falls back to Privilege, not to the entry named Default, and
        // is logged.
        val oem_publicationDetailsSupplementsSort = PublicationDetailsSupplementsSort.parse(context.getString( R.string.publication_details_supplements_sort))

        // parse catches only an unmatched number, which gives Home. toInt failures happen before
        // parse and are not caught.
        val oem_defaultStartScreen = DefaultStartScreen.parse(context.getString(R.string.default_start_screen).toInt())

        // Matched exactly and case-sensitively. Anything else is logged and becomes Sticky.
        val oem_homeToolbarType = HomeToolbarType.parse(context.getString(R.string.home_toolbar_type))

        val oem_homeLayoutMode = HomeLayoutMode.parse(context.getString(R.string.home_layout_mode).toInt())

        // An unmatched number becomes Once without any log line, unlike the parsers above.
        val oem_splashLoginFrequency = SplashLoginFrequency.parse(context.getString(R.string.splash_login_frequency).toInt())

        // Stored as a plain integer next to splashScreenLoginFrequency. No range check is made.
        val oem_splashLoginFrequencyDays = context.getString(R.string.splash_login_frequency_days).toInt()

        val scaleFeaturedThumbnailHeightToPageHeight = context.getString(R.string.scale_featured_thumbnail_height_to_page_height).toBoolean()

        val showTranslationDisclaimer = context.getString(R.string.show_translation_disclaimer).toBoolean()

        val enableSpoor = context.getString(R.string.enable_spoor).toBoolean()

        val useInternalRefNumberAsAnalyticsUserId = context.getString(R.string.use_internal_ref_number_as_analytics_user_id).toBoolean()

        val amountOfLinesForPaywallArticle = context.getString(R.string.amount_of_lines_for_paywall_article).toInt()

        val useCustomFontAndColorForArticleDetails = context.getString(R.string.use_custom_font_and_color_for_article_details).toBoolean()

        val enableTabbedSearch = context.getString(R.string.enable_tabbed_search).toBoolean()

        val enableSearchForCatalog = context.getString(R.string.enable_search_for_catalog).toBoolean()

        val isTermsAndConditionsConfirmRequired = context.getString(R.string.is_terms_and_conditions_confirm_required).toBoolean()

        val showNotificationBadge = context.getString(R.string.show_notification_badge).toBoolean()

        val useBlackAndWhiteLogos = context.getString(R.string.use_black_and_white_logos).toBoolean()

        val useBlackAndWhiteLogosForAbout = context.getString(R.string.use_black_and_white_logos_for_about).toBoolean()

        val useIssueJsonApi = context.getString(R.string.use_issue_json_api).toBoolean()

        val oem_isUseNativeHotspotDialog = context.getString(R.string.use_native_hotspot_dialog).toBoolean()

        val oem_splashDuration = context.getString(R.string.splash_duration).toInt()

        val oem_defaultTheme = context.getString(R.string.default_theme).toInt()

        // Named arguments throughout. newsFeedApi is passed exactly as parsed and may still be
        // Unknown at this point.
        oemParams = OemBuildParams(
            publisherChannel = oem_publisherChannelId,
            publisherPushTopicChannel = oem_publisherPushTopicId,
            homeCollectionId = oem_homeCollectionId,
            widgetCollectionId = oem_widgetCollectionId,
            widgetToOpenCollectionId = oem_widgetToOpenCollectionId,
            homeCollectionName = oem_homeCollectionName,
            mandatoryAuthorization = oem_mandatoryAuthentication,
            singleTitleMode = oem_singleTitleMode,
            usePublicationsForHome = oem_usePublicationsForHome,
            showFreeIcon = oem_showFreeIcon,
            showSplashLogin = oem_showLoginInSplash,
            bundlesSupported = oem_bundlesSupport,
            sampleIssuesCids = oem_sampleIssuesCids,
            useWebRegistration = oem_webRegistration,
            registrationUrl = oem_registrationUrl,
            hostUrl = oem_hostUrl,
            updateAccountUrl = oem_webUpdateAccountUrl,
            selectBestFrontImage = oem_selectBestFront,
            hideRegister = oem_hide_register,
            webUpdateSubscriptionUrl = oem_webUpdateSubscriptionUrl,
            passwordRecoveryUrl = oem_passwordRecoveryUrl,
            newsFeedApi = oem_newsFeedApiMode,
            autodownloadPromptCount = oem_autodownloadPromptCount,
            autodownloadPromptDaysDelay = oem_autodownloadPromptDaysDelay,
            isFreeApp = oem_isFreeApp,
            skipLibraryHubPage = oem_skipLibraryHubPage,
            isChangePasswordEnabled = oem_isChangePasswordEnabled,
            onlineViewParams = oem_dialogSettings,
            manageDevicesUrl = oem_manage_devices_url,
            useManageDevicesUrl = oem_use_manage_devices_url,
            showFreeIconOnboarding = oem_showFreeIconOnboarding,
            checkDownloadLicense = oem_checkDownloadLicense,
            showGdprConsentBanner = oem_isShowGdprConsentBanner,
            isPopupArticleView = oem_isPopupArticleViewAllowed,
            isNavBarConfigExists = oem_isNavBarConfigExists,
            oAuthIssuerUrl = oem_oauthIssuerUrl,
            oAuthClientId = oem_oauthClientId,
            oAuthScope = oem_oauthScope,
            pianoClientId = oem_pianoClientId,
            pianoClientBaseUrl = oem_pianoClientBaseUrl,
            auth0ClientId = oem_auth0ClientId,
            auth0Domain = oem_auth0Domain,
            auth0Scope = oem_auth0Scope,
            auth0Audience = oem_auth0Audience,
            useAuth0SessionAndIdToken = oem_useAuth0SessionAndIdtoken,
            brazeApiKey = oem_brazeApiKey,
            appsFlyerApiKey = oem_appsFlyerApiKey,
            appsFlyerInviteOneLinkKey = oem_appsFlyerInviteOneLinkKey,
            appsFlyerCustomDomain = oem_appsFlyerCustomDomain,
            appsFlyerDeeplinkHost = oem_appsFlyerDeeplinkHost,
            appsFlyerShareUrl = oem_appsFlyerShareUrl,
            marfeelApiKey = oem_marfeelApiKey,
            gigyaApiKey = oem_gigyaAppId,
            comscorePublisherId = oem_comscorePublisherId,
            treasureDataApiKey = oem_treasureDataApiKey,
            treasureDataDatabaseName = oem_treasureDataDatabaseName,
            treasureDataTableName = oem_treasureDataTableName,
            gigyaScreenSet = oem_gigyaScreenSet,
            gigyaStartScreen = oem_gigyaStartScreen,
            publicationDetailsSupplementsSort = oem_publicationDetailsSupplementsSort,
            defaultStartScreen = oem_defaultStartScreen,
            homeToolbarType = oem_homeToolbarType,
            homeLayoutMode = oem_homeLayoutMode,
            splashScreenLoginFrequency = oem_splashLoginFrequency,
            splashScreenLoginFrequencyDays = oem_splashLoginFrequencyDays,
            scaleFeaturedThumbnailHeightToPageHeight = scaleFeaturedThumbnailHeightToPageHeight,
            showTranslationDisclaimer = showTranslationDisclaimer,
            enableSpoor = enableSpoor,
            useInternalRefNumberAsAnalyticsUserId = useInternalRefNumberAsAnalyticsUserId,
            amountOfLinesForPaywallArticle = amountOfLinesForPaywallArticle,
            useCustomFontAndColorForArticleDetails = useCustomFontAndColorForArticleDetails,
            enableTabbedSearch = enableTabbedSearch,
            useBlackAndWhiteLogos = useBlackAndWhiteLogos,
            useBlackAndWhiteLogosForAbout = useBlackAndWhiteLogosForAbout,
            splashDuration = oem_splashDuration,
            useIssueJsonApi = useIssueJsonApi,
            useNativeHotspotDialog = oem_isUseNativeHotspotDialog,
            defaultTheme = oem_defaultTheme,
            enableSearchForCatalog = enableSearchForCatalog,
            isTermsAndConditionsConfirmRequired = isTermsAndConditionsConfirmRequired,
            showNotificationBadge = showNotificationBadge,
        )

        // No explicit news feed source configured: derive it from the home collection or publisher channel
        if (oemParams.newsFeedApi == NewsFeedAPIMode.Unknown) {
            // Precedence example: with homeCollectionId h1 and publisherChannel p1 the result is
            // Bookmarks. With an empty collection id and p1 it is Channel, and with both empty it
            // is None. A parsed value other than Unknown is left untouched.
            oemParams.newsFeedApi = when {
                oemParams.homeCollectionId.isNotEmpty() -> NewsFeedAPIMode.Bookmarks
                oemParams.publisherChannel.isNotEmpty() -> NewsFeedAPIMode.Channel
                else -> NewsFeedAPIMode.None
            }
        }

        // Single-title mode turns onboarding off whatever the resource says, so this must come
        // after oemParams is built.
        val enrollInOnboarding = context.getString(R.string.enroll_in_onboarding).toBoolean() &&
                !oemParams.singleTitleMode

        // Split on commas without trimming, unlike the CID lists. "a, b" yields "a" and " b" with
        // its leading space kept, and an empty resource yields one empty element.
        val onboardingInterestPlaceholdersOrder = context.getString(R.string.onboarding_interest_placeholders_order)
            .split(",")

        val onboardingPublicationPlaceholdersOrder = context.getString(R.string.onboarding_publication_placeholders_order)
            .split(",")

        onboardingSettings = OnboardingSettings(enrollInOnboarding,
            onboardingInterestPlaceholdersOrder, onboardingPublicationPlaceholdersOrder)

        // Positional zeros for the three text variants, the same values as the class defaults.
        experimentSettings = ExperimentSettings(0,0,0)

        val google_advert = context.getString(R.string.google_advert).toBoolean()

        // google_advert becomes isAdvertisementDisplayEnabled. Anything other than true leaves ads
        // display off.
        advertisementSettings= AdvertisementSettings(google_advert)

        featureFlagsMapping = FeatureFlagsMapping(emptyMap())

        // During construction forceLocale is still null, so this leaves the process default Locale
        // as it is.
        applyLocale()

    }

    companion object {
        /**
         * Set only by init(context). Reading it earlier throws
         * UninitializedPropertyAccessException, so init must run before anything reads it.
         */
        lateinit var databaseName: String

        /**
         * Works apart from any AppConfiguration instance. It takes its own Context and reads
         * smart_edition again instead of using appMode.
         */
        fun init(context: Context) {
            val packageName = context.packageName.split(".")
            val isSmartEdition = context.resources.getBoolean(R.bool.smart_edition)

            // Examples: a smart edition with package com.example.paper.app gets paper, the third
            // segment. com.paper has only two segments and gets paper, the last one. A build that
            // is not a smart edition gets the fixed literal whatever its package is.
            databaseName = if (isSmartEdition && packageName.size > 2) {
                packageName[2]
            } else if (isSmartEdition) {
                packageName.last()
            } else {
                "PressReader"
            }
        }
    }

    /**
     * parse maps numbers by ordinal, so the declaration order is the stored format: 0 is More, 1
     * is About and 2 is Unknown. Inserting or reordering entries would change the meaning of
     * existing resource values.
     */
    enum class OnlineViewLocation {
        More,
        About,
        Unknown;

        companion object {

            /**
             * Empty text gives Unknown without logging. Any parse or index failure is logged
             * through Timber and also gives Unknown.
             */
            fun parse(value: String): OnlineViewLocation {
                return try {
                    if (value.isEmpty()) {
                        OnlineViewLocation.Unknown
                    } else {
                        val intId = Integer.parseInt(value)
                        // "1" gives About. "3" and "-1" throw ArrayIndexOutOfBoundsException and
                        // "x" throws NumberFormatException, and each is caught below.
                        OnlineViewLocation.values()[intId]
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    OnlineViewLocation.Unknown
                }
            }
        }
    }


    /**
     * Reads online_url, online_button_title and onlineview_location. The URL and title pass
     * through unchanged, even when empty.
     */
    private fun buildOnlineViewParams(): OnlineViewParams {

        val url = context.getString(R.string.online_url)
        val title = context.getString(R.string.online_button_title)
        val locationStr = context.getString(R.string.onlineview_location)
        val locationId = OnlineViewLocation.parse(locationStr)

        return OnlineViewParams(url, title, locationId)
    }


    /**
     * May be called at any time after construction. The new value only affects the process default
     * Locale; the settings objects built in init are not re-read.
     */
    fun forceLocale(locale: String) {
        if (TextUtils.isEmpty(locale)) {
            forceLocale = null
        } else {
            // "lang-COUNTRY" is split into language and country parts
            val firstIdx = locale.indexOf("-")
            // Only the first hyphen splits. "en-GB" gives language en and country GB, and
            // "zh-Hant-TW" gives language zh and country Hant-TW. In "-GB" the hyphen is at index
            // 0, so the whole text becomes the language.
            forceLocale = if (firstIdx > 0) {
                val lng = locale.substring(0, firstIdx)
                val country = locale.substring(firstIdx + 1)
                Locale(lng, country)
            } else {
                Locale(locale)
            }
        }

        // Clearing with empty text sets the field to null, and applyLocale then does nothing. A
        // default Locale set by an earlier forced call therefore stays in place.
        applyLocale()
    }


    /**
     * Builds a fresh AppDeviceConfigurationJson from the current context on each call. It copies
     * the device, os, app and session results into static fields of ReadingMapEntity, which every
     * user of that class shares rather than this instance alone.
     */
    private fun initAppDeviceConfigurationJson() {
        val configurationJson = AppDeviceConfigurationJson(context)
        ReadingMapEntity.deviceJson = configurationJson.device()
        ReadingMapEntity.osJson = configurationJson.os()
        ReadingMapEntity.appJson = configurationJson.app()
        ReadingMapEntity.sessionJson = configurationJson.session()
    }


    /**
     * Copies forceLocale into a local, so the null check and the later uses see one value.
     */
    private fun applyLocale() {

        val locale = forceLocale
        if (locale != null) {
            // Locale.setDefault changes the default for the whole process, so every later
            // Locale.getDefault call sees it, not just this class.
            Locale.setDefault(locale)
            val config = Configuration()
            config.setLocale(locale)
            context.createConfigurationContext(config)
        }
    }


    /**
     * applyLocale runs before the JSON rebuild and GlobalConfiguration.init, so both see the
     * forced default Locale when one is set. Flags derived from screen size, such as
     * isNewsfeedEnabled, keep their construction-time values.
     */
    fun onConfigurationChanged() {
        applyLocale()
        initAppDeviceConfigurationJson()
        GlobalConfiguration.init(context)
    }


    /**
     * Reads smart_flow_default on every call instead of caching it. It is separate from
     * features.isSmartFlowEnabled, which also needs the module bool.
     */
    fun isSmartFlowShouldBeEnabled(): Boolean {
        return context.getString(R.string.smart_flow_default).toBoolean()
    }


    /**
     * Evaluated at call time from the current vars, so later writes to isCatalogEnabled, isSdkMode
     * or showCatalogButton take effect. In SDK mode with the catalog button hidden it returns
     * false even when the catalog is enabled. Outside SDK mode the button setting is ignored.
     */
    fun showLocalStore(): Boolean {
        val catalogEnabled = navigationOptions.isCatalogEnabled
        val isActiveOnSdk = !appMode.isSdkMode || sdkSettings.showCatalogButton

        return catalogEnabled && isActiveOnSdk
    }


    /**
     * Every field is nullable and defaults to null. The instance built in init always receives
     * getString results, which may be empty strings but are never null.
     */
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


    /**
     * The web id is free text. The two Booleans come from toBoolean in init, so a missing or
     * malformed resource leaves them false.
     */
    data class AnalyticsSettings(
            var isEnableGoogleAnalytics: Boolean = false,
            var isSendUserIdAsUserProperty: Boolean = false,
            var googleAnalyticsWebId: String? = null
    )


    /**
     * Its single flag is set from the google_advert resource in init. A no-argument instance has
     * display turned off.
     */
    data class AdvertisementSettings(
            var isAdvertisementDisplayEnabled: Boolean = false
    )

    /**
     * Computed once from app_id. As a data class, its equality compares the three flags.
     */
    data class AppBuild(
            val isKyoskoymas: Boolean,
            val isFinancialTimes: Boolean,
            val isTimesUK: Boolean
    ) {
        companion object {
            // Derives the build flavour from the application id prefix
            fun create(context: Context): AppBuild {
                // Plain, case-sensitive startsWith tests. None of the three prefixes begins
                // another, so at most one flag can be true, and an app_id matching none gives all
                // three false.
                val appId = context.getString(R.string.app_id)
                return AppBuild(
                        isKyoskoymas = appId.startsWith("com.evsanor.kioskoymas.android.hc"),
                        isFinancialTimes = appId.startsWith("com.ft.ftepaper.android"),
                        isTimesUK = appId.startsWith("uk.co.thetimes.epaper")
                )
            }
        }
    }

    /**
     * Only isSdkMode and isSdkSimplifiedMode are vars. Changing them after construction affects
     * showLocalStore but not the flags already derived from them in init.
     */
    data class AppMode(
            val isSmartEdition: Boolean,
            val isInstantApp: Boolean,
            val isOfflineMode: Boolean,
            var isSdkMode: Boolean,
            var isSdkSimplifiedMode: Boolean
    )

    /**
     * defaultAppPanel, booksSection and usePublicationDetailsAsOrderView have no defaults and must
     * always be given. updateInterval and booksResetInterval default to 86400000 ms, which is 24 *
     * 60 * 60 * 1000.
     */
    data class CatalogSettings(var defaultAppPanel: Int,
                               var booksSection: Boolean,
                               var usePublicationDetailsAsOrderView: Boolean,
                               var presentIssueAsExemplar: Boolean = false,
                               var publicationListAsArchive: Boolean = false,
                               var nonContextualSearchEnabled: Boolean = false,
                               var issueOpenOrderIfNotDownloaded: Boolean = false,
                               var issueOpenOrderAllowDirectOpen: Boolean = false,
                               var updateInterval: Int = 86400000,
                               var issueBalanceAlert: Int = 0,
                               var cidPrivilege: String = "",
                               var isShowTrialAlert: Boolean = false,
                               var booksResetInterval: Int = 86400000)

    /**
     * All three variants default to 0. AppConfiguration builds its instance with 0 for each as
     * well.
     */
    data class ExperimentSettings(
        var signInTextsVariant: Int = 0,
        var onboardingBannerTextsVariant: Int = 0,
        var publicationDetailsSubscribeButtonText: Int = 0
    )

    /**
     * The numeric values equal the ordinals here, but parse matches on value, so reordering
     * entries would not change how stored numbers are read.
     */
    enum class DefaultStartScreen(val value: Int) {
        Home(0),
        Library(1),
        Catalog(2);

        companion object {
            /**
             * first throws NoSuchElementException when nothing matches. The exception is logged
             * and Home is returned, so 5 gives Home.
             */
            fun parse(value: Int): DefaultStartScreen {
                return try {
                    DefaultStartScreen.values().first { it.value == value }
                } catch (e: Exception) {
                    Timber.e(e)
                    Home
                }
            }
        }
    }

    /**
     * The values 0 to 2 are the numbers stored in channel_feed_article_access_mode. Free is also
     * what ReadingSettings uses by default.
     */
    enum class ChannelFeedAccessMode(val value: Int) {
        Free(0),
        RequiresLogin(1),
        RequiresSubscription(2);

        companion object {
            /**
             * Overloads the generated valueOf(String) with an Int version. 2 gives
             * RequiresSubscription, and 9 gives Free with nothing logged.
             */
            fun valueOf(value: Int): ChannelFeedAccessMode {
                return values().find { valueAtIndex -> valueAtIndex.value == value } ?: Free
            }
        }
    }

    /**
     * Feature toggles and display settings. Every flag defaults to off, zero or an empty list, so
     * a feature stays disabled unless a loaded configuration sets it.
     */
    data class FeatureFlags(
        var isSmartFlowEnabled: Boolean = false, /* SmartFlow */
        var isInterestSearchEnabled: Boolean = false, /* InterestSearch */
        var isSmartSearchEnabled: Boolean = false, /* Native Search */
        var isNewsfeedEnabled: Boolean = false, /* Newsfeed */
        var isBookmarksEnabled: Boolean = false, /* Bookmarks */
        var isBookmarksDialogEnabled: Boolean = false, /* Bookmarks dialog */
        var isBookmarksPageSetsEnabled: Boolean = false, /* Bookmarks page sets */
        var isGooglePlayEnabled: Boolean = false, /* GooglePlay */
        var isUserChannelEnabled: Boolean = false, /* UserChannel */
        var isHideSharing: Boolean = false, /* Hide social sharing */
        var isVoteEnabled: Boolean = false, /* Like/Dislike feature */
        var isCommentsEnabled: Boolean = false, /* Comments feature */
        var isTagsEnabled: Boolean = false, /* Tags feature */
        var isHotspotsEnable: Boolean = false, /* Hotspots */
        var isBeaconsEnabled: Boolean = false, /* Beacons */
        var isTranslateEnabled: Boolean = false, /* Translate */
        var isSocialSigninEnabled: Boolean = false, /* Social sign in */
        var isPianoSigninEnabled: Boolean = false, /* Piano sign in */
        var isGigyaEnabled: Boolean = false, /* Gigya */
        var isFavouriteEnabled: Boolean = false, /* Favorite */
        var isBrazeCardsEnabled: Boolean = false, /* Braze Cards */
        var screenshotDisabledCids: List<String> = emptyList(), /* Disable Screenshot CIDs */
        var isHideRegister: Boolean = false, /* Hide Register */
        var isShowCustomerSupport: Boolean = false, /* Show customer support */
        var isThemeSwitchingEnabled: Boolean = false, /* Enable ability swithing Theme */
        var isNewPaymentFlowEnabled: Boolean = false, /* Enable new Payment flow */
        var useSystemRateUs: Boolean = false,
        var hyphenationDisabled: Boolean = false,
        var autoTranslationFlows: Int = 0,
        var autoTranslationLimit: Int = 0,
        var showIssuesAutoCleanupOption: Boolean = false,
        var isIapAllowed: Boolean = false,
        var isDeleteAccountAvailable: Boolean = false,
        var isReaderExternalLinksEnable: Boolean = false,
        var rateUsPromptDisabled: Boolean = false,
        var enableDirectPayment: Boolean = false,
        var googlePlayIapEnabled: Boolean = false,
        var useAnimatedSplashLogo: Boolean = false,
        var isOnlineServicesCatalogEnabled: Boolean = false,
        var showCountryFlagsInCatalog: Boolean = false
    )

    /**
     * Holds a String-to-String map. The instance in AppConfiguration starts empty.
     */
    data class FeatureFlagsMapping(var mapping: Map<String, String>)

    /**
     * Declaration order differs from value order: MULTIPLE_RSS, value 2, is declared last. Ordinal
     * and value therefore disagree, and stored numbers must be read through parse, not
     * values()[n].
     */
    enum class HomeLayoutMode(val value: Int) {
        PUBLICATIONS_AND_RSS(0),
        RSS_ONLY(1),
        MULTIPLE_RSS_ONLY_TABS(3),
        MULTIPLE_RSS_ONLY_HAMBURGER(4),
        MULTIPLE_RSS(2);

        companion object {
            /**
             * True for values 2, 3 and 4. False for PUBLICATIONS_AND_RSS and RSS_ONLY.
             */
            fun isMultipleRSS(mode: HomeLayoutMode): Boolean = mode.let {
                it == MULTIPLE_RSS || it == MULTIPLE_RSS_ONLY_HAMBURGER || it == MULTIPLE_RSS_ONLY_TABS
            }

            // Unknown values fall back to PUBLICATIONS_AND_RSS
            fun parse(value: Int): HomeLayoutMode {
                val obj: HomeLayoutMode?
                return try {
                    // Matches on value, so 3 gives MULTIPLE_RSS_ONLY_TABS even though that entry
                    // has ordinal 2. A miss makes first throw, and the catch logs it.
                    obj = enumValues<HomeLayoutMode>().first { it.value == value }
                    obj
                } catch (e: Exception) {
                    Timber.e(e)
                    PUBLICATIONS_AND_RSS
                }
            }
        }
    }

    /**
     * The lower-case strings are the exact resource values that parse accepts.
     */
    enum class HomeToolbarType(val value: String) {
        Sticky("sticky"),
        Fixed("fixed");

        companion object {
            // Unknown values fall back to Sticky
            fun parse(value: String): HomeToolbarType {
                val obj: HomeToolbarType?
                return try {
                    // Exact, case-sensitive comparison: "fixed" gives Fixed, while "Fixed" or "
                    // fixed" fall back and are logged.
                    obj = enumValues<HomeToolbarType>().first { it.value == value }
                    obj
                } catch (e: Exception) {
                    Timber.e(e)
                    Sticky
                }
            }
        }
    }

    /**
     * All four flags default to false. The instance in AppConfiguration is built from resources
     * combined with offline mode, SDK mode and Play services availability.
     */
    data class NavigationOptions(var isHelpEnabled: Boolean = false,
                                 var isHotSpotMapEnabled: Boolean = false,
                                 var isSettingsToolbarEnabled: Boolean = false,
                                 var isCatalogEnabled: Boolean = false)

    /**
     * Unknown (-1) marks an unset mode. AppConfiguration's init replaces it with Bookmarks,
     * Channel or None right after building oemParams.
     */
    enum class NewsFeedAPIMode private constructor(val value: Int) {
        Unknown(-1),
        None(0),
        HomeFeed(1),
        PublicationsRSSFeed(2),
        Channel(3), Bookmarks(4);

        companion object {

            // Falls back to Unknown for values with no matching mode
            fun valueOf(value: Int): NewsFeedAPIMode {
                // For example, 3 gives Channel and 7 gives Unknown.
                return values().firstOrNull { it.value == value } ?: Unknown
            }
        }
    }

    /**
     * Per-build OEM settings. Every property is a var, so the remote configuration
     * (AppConfigurationRCUAdapter) can overwrite it after construction.
     */
    data class OemBuildParams(
        var publisherChannel: String,
        var publisherPushTopicChannel: String,
        var homeCollectionId: String,
        var widgetCollectionId: String,
        var widgetToOpenCollectionId: String,
        var homeCollectionName: String,
        var mandatoryAuthorization: Boolean,
        var singleTitleMode: Boolean,
        var usePublicationsForHome: Boolean,
        var showFreeIcon: Boolean,
        var showSplashLogin: Boolean,
        var bundlesSupported: Boolean,
        var sampleIssuesCids: List<String>,
        var useWebRegistration: Boolean,
        var registrationUrl: String,
        var hostUrl: String,
        var updateAccountUrl: String,
        var selectBestFrontImage: Boolean,
        var hideRegister: Boolean,
        var passwordRecoveryUrl: String,
        var webUpdateSubscriptionUrl: String,
        var newsFeedApi: NewsFeedAPIMode,
        var autodownloadPromptCount: Int,
        var autodownloadPromptDaysDelay: Int,
        var isFreeApp: Boolean,
        var skipLibraryHubPage: Boolean,
        var isChangePasswordEnabled: Boolean,
        var onlineViewParams: OnlineViewParams,
        var manageDevicesUrl: String,
        var useManageDevicesUrl: Boolean, // manage devices web page instead of 'Manage Devices' popup if true
        var showFreeIconOnboarding: Boolean, // show free icon in onboarding or base on daily free pages finished
        @Keep var checkDownloadLicense: Boolean,
        @Keep var showGdprConsentBanner: Boolean,
        @Keep var isPopupArticleView: Boolean,
        @Keep var isNavBarConfigExists: Boolean,
        @Keep var oAuthIssuerUrl: String,
        @Keep var oAuthClientId: String,
        @Keep var oAuthScope: String,
        // Piano
        @Keep var pianoClientId: String,
        @Keep var pianoClientBaseUrl: String,
        // Auth0
        @Keep var auth0ClientId: String,
        @Keep var auth0Domain: String,
        @Keep var auth0Scope: String,
        @Keep var auth0Audience: String,
        @Keep var useAuth0SessionAndIdToken: Boolean,
        // Braze
        @Keep var brazeApiKey: String,
        // AppsFlyer
        @Keep var appsFlyerApiKey: String,
        @Keep var appsFlyerInviteOneLinkKey: String,
        @Keep var appsFlyerCustomDomain: String,
        @Keep var appsFlyerDeeplinkHost: String,
        @Keep var appsFlyerShareUrl: String,
        // Marfeel
        @Keep var marfeelApiKey: String,
        // Gigya
        @Keep var gigyaApiKey: String,
        // Comscore Publisher
        @Keep var comscorePublisherId: String,
        // TreasureData info
        @Keep var treasureDataApiKey: String,
        @Keep var treasureDataDatabaseName: String,
        @Keep var treasureDataTableName: String,
        // Gigya screen set
        @Keep var gigyaScreenSet: String,
        // Gigya start screen
        @Keep var gigyaStartScreen: String,
        // Specifies the behavior of the supplements view in the publication details screen.
        @Keep var publicationDetailsSupplementsSort: PublicationDetailsSupplementsSort,
        // Default start screen - shows either Carousel, or Collection or Catalog first view by default.
        @Keep var defaultStartScreen: DefaultStartScreen,
        // Home top toolbar type: defines what type of toolbar is shown when saved screen is shown
        // and there are no newspapers saved
        @Keep var homeToolbarType: HomeToolbarType,
        // Home layout mode- shows either Carousel, or Collection or Catalog view by default.
        @Keep var homeLayoutMode: HomeLayoutMode,
        // Defines when user registration is checked on Splash screen.
        @Keep var splashScreenLoginFrequency: SplashLoginFrequency,
        // Number of days used with the Splash screen login frequency.
        @Keep var splashScreenLoginFrequencyDays: Int,
        // Changes thumbnail size behavior to scale thumbnail size to page height.
        @Keep var scaleFeaturedThumbnailHeightToPageHeight: Boolean,
        // Show the translation disclaimer under the settings toolbar
        var showTranslationDisclaimer: Boolean,
        // Enable Spoor
        var enableSpoor: Boolean,
        // Treat InternalRefNumber as UserId in other words use User enterprise identifier for analytics tracking
        var useInternalRefNumberAsAnalyticsUserId: Boolean,
        // number of lines of paywall text and image.
        var amountOfLinesForPaywallArticle: Int,
        // Enable/Disable using custom font and color for the content of the articles.
        var useCustomFontAndColorForArticleDetails: Boolean,
        // Enable 2 tabs for global search in carousel and catalog: "Publication" tab (existing
        // one), or "Articles" (new) - contains text articles only and search results for the
        // articles only.
        var enableTabbedSearch: Boolean,
        // If true, replacement logos use black and white PNGs.
        var useBlackAndWhiteLogos: Boolean,
        // If true, replacement logos in About screen use black and white PNG.
        var useBlackAndWhiteLogosForAbout: Boolean,
        // Duration of the Splash animation
        var splashDuration: Int,
        @Keep var useIssueJsonApi: Boolean,
        @Keep var useNativeHotspotDialog: Boolean,
        @Keep @StyleRes var defaultTheme: Int,
        // Flag to enable search on the catalog screens
        @Keep var enableSearchForCatalog: Boolean,
        @Keep var isTermsAndConditionsConfirmRequired: Boolean,
        // Flag to show/hide notification badge on personalization screen
        @Keep var showNotificationBadge: Boolean,
    )

    /**
     * Data class with var properties, so equals and hashCode follow the current field values.
     * All defaults are false and empty lists, so a no-argument instance means onboarding is
     * unsupported with no ordering.
     */
    data class OnboardingSettings(
        var isOnboardingSupported: Boolean = false,
        var interestPlaceholdersOrder: List<String> = emptyList(),
        var publicationPlaceholdersOrder: List<String> = emptyList(),
    )

    /**
     * In this class it is built only by buildOnlineViewParams. location holds the parsed enum, not
     * the raw resource number.
     */
    data class OnlineViewParams(
        var onlineViewUrl: String,
        var onlineViewTitle: String,
        var location: OnlineViewLocation
    )

    /**
     * Config settings for reading and article display. All fields are mutable with defaults, so
     * an instance built with no arguments is a complete fallback configuration.
     */
    data class ReadingSettings(
        var minArticleWidth: Int = 0, // minimum width of simple article (without images)
        var isAddWatermark: Boolean = true, // a watermark is applied over exported articles
        var watermarkFormat: String = "", // MessageFormat template to render article watermark
        var isArticleToolbarPageViewButtonEnabled: Boolean = false,
        var isArticleToolbarListenButtonEnabled: Boolean = false,
        var isArticleToolbarCopyEnabled: Boolean = false,
        var isArticleHashsymbolInHashtagEnabled: Boolean = false,
        var isArticleOnlineShowByLine: Boolean = false,
        var isOfflineActionsSupported: Boolean = false,
        var showSimilarArticle: Boolean = false,
        var isNavigationPanelEnabled: Boolean = true,
        var showBookmarkSection: Boolean = true,
        var addCornerPageMenu: Boolean = false,
        var showLongTapMenuForEmptyArticle: Boolean = false,
        var openArticleInSeparateFragment: Boolean = true,
        var singleTapZoomDefault: Boolean = false,
        var showSection: Boolean = false,
        var showSectionForNewspapers: Boolean = false,
        // Configuration for ChannelFeed article type -- Trial Text, Full Text(Premium), Paywall Up Sell
        var channelFeedArticleAccessMode: ChannelFeedAccessMode = ChannelFeedAccessMode.Free,
        var channelFeedArticleAccessModeTrial: Boolean = false,
        var localTTSDefault: Boolean = false,
        var isZoomInOnPageViewSwitchEnabled: Boolean = true,
        // Time to wait until pageview event can be considered impression
        var pageviewImpressionThreshold: Int = 5000,
        var bookLocationDivider: Int = 1000,
        var tipsEnabled: Boolean = true,
        //Article view settings
        var bodyTextDefaultSize: Int = 16,
        var authorTextDefaultSize: Int = 14,
        var subtitleTextDefaultSize: Int = 18,
        var titleTextDefaultSize: Int = 26,
        var textScalingStep: Int = 1,
        var animatedPagePreviewEnabled: Boolean = true,
        var tagsEnabled: Boolean = true,
        var textScalingExponential: Boolean = false
    )


    /**
     * Values are lower-case words matched exactly. The fallback for unknown text is Privilege, not
     * the entry named Default.
     */
    enum class PublicationDetailsSupplementsSort(val value: String) {
        Date("date"),
        Privilege("privilege"),
        Default("default");

        companion object {
            /**
             * An empty resource string matches nothing, so it also yields Privilege after logging.
             */
            fun parse(value: String): PublicationDetailsSupplementsSort =
                try {
                    values().first { it.value == value }
                } catch (e: Exception) {
                    Timber.e(e)
                    Privilege
                }
        }
    }

    /**
     * Wraps the raw pubhub_banners_order text without splitting or checking it.
     */
    data class PublicationsHubBannersSettings(
        var publicationsHubBannersOrder: String
    )

    /**
     * exitButtonText and authType have no defaults, so every construction must pass them. Both may
     * be null, and authType is null when sdk_auth_type holds an unmatched number.
     */
    data class SdkModeOptions(
            var allowAddAccount: Boolean = true, // show or not Add account button in sdk mode
            var disableSuggestInstallPressReader: Boolean = false, // Default: False, don't disable suggestions
            var showExitButton: Boolean = false, // Default: false

            var showHomeFeedButton: Boolean = false,
            var showCatalogButton: Boolean = false,
            var showMyLibraryButton: Boolean = false,
            var showAccountsButton: Boolean = false,
            var showSettingsButton: Boolean = false,
            var showBookmarksButton: Boolean = false,

            var exitButtonText: String?, // custom text of the Exit Button
            var forceWakeLock: Boolean = false, // If true, force a wake lock

            var authType: SDKAuthType?
    )

    /**
     * autoCleanupDefault defaults to -1 and the two feedback strings default to null. The instance
     * built in init passes resource values for all of these fields.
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

    /**
     * Values run downward from EveryTime (3) to Never (0), so ordinal and value are reversed:
     * EveryTime has ordinal 0 but value 3.
     */
    enum class SplashLoginFrequency(val value: Int) {
        EveryTime(3),
        EveryDay(2),
        Once(1),
        Never(0);

        companion object {
            // Unknown values fall back to Once.
            fun parse(value: Int): SplashLoginFrequency {
                return try {
                    // Unlike the sibling parsers, the exception is swallowed without a Timber log,
                    // so 5 becomes Once without any trace.
                    values().first { splash -> splash.value == value }
                } catch (e: Exception) {
                    Once
                }
            }
        }
    }

}

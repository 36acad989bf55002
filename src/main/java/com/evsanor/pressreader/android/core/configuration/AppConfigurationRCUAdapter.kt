/*
 * Applies remotely delivered configuration values to the shared AppConfiguration, one section at a
 * time, from two sources. Flat key-to-string maps emitted by AppConfigurationRCURepository are
 * applied as they are. Each SmartFlowConfigLoaded event on RxBus instead builds such a map by
 * reading JSON paths out of the current SmartFlow config, as directed by featureFlagsMapping.
 * Either way the map goes through initOnlineParams, which hands it to one from overload per
 * section and then runs postChecks to force values that depend on the device or the app mode. A
 * key missing from a map leaves its field as it was, so successive maps layer over each other, and
 * nothing is applied until init has been called.
 */
package com.evsanor.pressreader.android.core.configuration

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfigLoaded
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.misc.tryParse

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance owns both subscriptions, and its only state is the injected AppConfiguration, whose
 * section objects it mutates in place rather than replacing.
 */
@Singleton
class AppConfigurationRCUAdapter @Inject constructor(
    private val context: Context,
    private val appConfiguration: AppConfiguration,
    private val repo: AppConfigurationRCURepository
) {
    /**
     * Starts both subscriptions and returns at once; values are applied later, whenever the
     * callbacks fire. Each call adds another pair of subscriptions, so calling it twice would
     * apply every emission twice.
     */
    fun init() {
        // Each repository item carries a ready-made key-to-string map in its config property, and
        // that map is applied without any path lookup.
        repo.get().subscribe {
            initOnlineParams(it.config)
        }

        // The event object itself is not read. The handler takes the current SmartFlowConfig
        // singleton and does nothing when it has no value or no config.
        RxBus.getDefault().observerFor(SmartFlowConfigLoaded::class.java).subscribe {
            // In each mapping entry the key is a JSON path into the SmartFlow config and the value
            // is the parameter name to fill. A path that does not resolve still produces its
            // parameter, with an empty string as the value. For example, mapping {"flags/ads":
            // "advertisement_display_enabled"} with config {"flags":{"ads":true}} yields
            // {"advertisement_display_enabled": "true"}. Parameters not listed in the mapping are
            // left out of the map, so their fields keep their current values.
            SmartFlowConfig.getInstance().value?.config?.let { config ->
                initOnlineParams(appConfiguration.featureFlagsMapping.mapping.map { (c, p) ->
                    p to (getValueFromJsonPath(config, c) ?: "")
                }.toMap())
            }
        }
    }

    /**
     * Walks a slash-separated path through nested JSON objects, taking one member name per
     * segment. On {"a":{"b":5}}, the path "a/b" yields "5", while "a/c" yields null because the
     * member is missing. "a/b/c" also yields null, because 5 is not an object and cannot be
     * descended into.
     */
    private fun getValueFromJsonPath(json: JsonElement, path: String): String? {
        var element: JsonElement? = json
        // Splitting on "/" means a member name that itself contains a slash cannot be reached.
        for (part in path.split("/")) {
            if (element is JsonObject && element.has(part)) {
                element = element[part]
            } else {
                // Stops at the first failed step, so a partly matching path never returns an
                // intermediate object.
                return null
            }
        }
        // The element reached is converted with Gson's asString, so numbers and booleans come back
        // in their text form, such as "5" or "true".
        return element?.asString
    }

    /**
     * Section order matters. The OEM section reads features.isBookmarksEnabled, so features must
     * be applied before oemParams. featureFlagsMapping goes last, so a mapping changed by this map
     * only affects later SmartFlow events.
     */
    private fun initOnlineParams(map: Map<String, String>) {
        from(appConfiguration.readingSettings, map)
        from(appConfiguration.analytics, map)
        from(appConfiguration.features, map)
        from(appConfiguration.navigationOptions, map)
        from(appConfiguration.settingsOptions, map)
        from(appConfiguration.aboutInfo, map)
        from(appConfiguration.oemParams, map)
        from(appConfiguration.publicationsHubBannersSettings, map)
        from(appConfiguration.onboardingSettings, map)
        from(appConfiguration.catalogSettings, map)
        from(appConfiguration.advertisementSettings, map)
        from(appConfiguration.featureFlagsMapping, map)
        // Runs after every section so that its overrides win over whatever the map just set.
        postChecks()
    }

    /**
     * Enforces values that remote config must not override. Because it runs at the end of each
     * applied map, a later map that turns one of these flags back on is corrected again in that
     * same pass.
     */
    private fun postChecks() {
        // Single-title builds never get onboarding, whatever onboarding_supported said earlier in
        // the pass.
        if (appConfiguration.oemParams.singleTitleMode) {
            appConfiguration.onboardingSettings.isOnboardingSupported = false
        }

        // Google Play stays enabled only when Play services report SUCCESS on this device. The
        // check runs only while the flag is on, so it can switch the flag off but never on.
        if (appConfiguration.features.isGooglePlayEnabled) {
            appConfiguration.features.isGooglePlayEnabled =
                GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        }

        // In SDK simplified mode these sharing, bookmark, favourite, card, comment and
        // navigation-panel features are forced off. isHideSharing is set to true because its sense
        // is inverted.
        if (appConfiguration.appMode.isSdkSimplifiedMode) {
            appConfiguration.features.isHideSharing = true
            appConfiguration.features.isBookmarksEnabled = false
            appConfiguration.features.isFavouriteEnabled = false
            appConfiguration.features.isBrazeCardsEnabled = false
            appConfiguration.features.isCommentsEnabled = false
            appConfiguration.readingSettings.isNavigationPanelEnabled = false
        }
    }

    /**
     * Every overload in this class follows the same pattern. A key absent from params leaves its
     * field unchanged. A present value goes through tryParse, which is given the field's current
     * value, and the result is assigned back. Fields that hold plain strings are assigned without
     * parsing.
     */
    private fun from(
        target: AppConfiguration.ReadingSettings,
        params: Map<String, String>
    ) {
        with(target) {
            // The key name and the field name differ here: min_article_length feeds
            // minArticleWidth.
            params["min_article_length"]
                ?.tryParse(minArticleWidth)
                ?.let { minArticleWidth = it }

            params["article_toolbar_pageview_button_enable"]
                ?.tryParse(isArticleToolbarPageViewButtonEnabled)
                ?.let { isArticleToolbarPageViewButtonEnabled = it }

            params["article_toolbar_listen_button_enable"]
                ?.tryParse(isArticleToolbarListenButtonEnabled)
                ?.let { isArticleToolbarListenButtonEnabled = it }

            params["article_toolbar_copy_enable"]
                ?.tryParse(isArticleToolbarCopyEnabled)
                ?.let { isArticleToolbarCopyEnabled = it }

            params["article_hashsymbol_in_hashtag_enable"]
                ?.tryParse(isArticleHashsymbolInHashtagEnabled)
                ?.let { isArticleHashsymbolInHashtagEnabled = it }

            params["article_online_show_byline"]
                ?.tryParse(isArticleOnlineShowByLine)
                ?.let { isArticleOnlineShowByLine = it }

            params["enable_watermarks"]
                ?.tryParse(isAddWatermark)
                ?.let { isAddWatermark = it }

            params["settings_single_tap_zoom_default"]
                ?.tryParse(singleTapZoomDefault)
                ?.let { singleTapZoomDefault = it }

            params["newspaper_navigation_panel_enabled"]
                ?.tryParse(isNavigationPanelEnabled)
                ?.let { isNavigationPanelEnabled = it }

            // Taken verbatim, so any present string replaces the current format, including an
            // empty one produced by an unresolved SmartFlow path.
            params["watermark_format"]
                ?.let {
                    watermarkFormat = it
                }

            params["reading_localtts_default"]
                ?.tryParse(localTTSDefault)
                ?.let { localTTSDefault = it }

            params["add_corner_pagemenu"]
                ?.tryParse(addCornerPageMenu)
                ?.let { addCornerPageMenu = it }

            params["offline_actions_supported"]
                ?.tryParse(isOfflineActionsSupported)
                ?.let { isOfflineActionsSupported = it }

            params["show_similar_article"]
                ?.tryParse(showSimilarArticle)
                ?.let { showSimilarArticle = it }

            params["show_bookmark_section"]
                ?.tryParse(showBookmarkSection)
                ?.let { showBookmarkSection = it }

            params["show_longtap_for_page"]
                ?.tryParse(showLongTapMenuForEmptyArticle)
                ?.let { showLongTapMenuForEmptyArticle = it }

            params["open_article_separate_view"]
                ?.tryParse(openArticleInSeparateFragment)
                ?.let { openArticleInSeparateFragment = it }

            // Unlike most keys, this parses with toIntOrNull() directly, so a non-numeric value
            // leaves the current mode untouched.
            params["channel_feed_article_access_mode"]
                ?.let { it.toIntOrNull()?.let { v -> AppConfiguration.ChannelFeedAccessMode.valueOf(v) } }
                ?.let { channelFeedArticleAccessMode = it }

            params["newsfeed_api_enable_trial"]
                ?.tryParse(channelFeedArticleAccessModeTrial)
                ?.let { channelFeedArticleAccessModeTrial = it }

            params["show_section"]
                ?.tryParse(showSection)
                ?.let { showSection = it }

            params["article_show_section_for_newspaper"]
                ?.tryParse(showSectionForNewspapers)
                ?.let { showSectionForNewspapers = it }

            params["pageview_impression_threshold"]
                ?.tryParse(pageviewImpressionThreshold)
                ?.let { pageviewImpressionThreshold = it }

            params["settings_zoom_in_on_page_view_switch_enable"]
                ?.tryParse(isZoomInOnPageViewSwitchEnabled)
                ?.let { isZoomInOnPageViewSwitchEnabled = it }

            params["book_location_divider"]
                ?.tryParse(bookLocationDivider)
                ?.let { bookLocationDivider = it }

            params["newspaper_view_tips_enabled"]
                ?.tryParse(tipsEnabled)
                ?.let { tipsEnabled = it }

            params["text_scaling_step"]
                ?.tryParse(textScalingStep)
                ?.let { textScalingStep = it }

            params["text_scaling_exponential"]
                ?.tryParse(textScalingExponential)
                ?.let { textScalingExponential = it }

            params["body_text_default_size"]
                ?.tryParse(bodyTextDefaultSize)
                ?.let { bodyTextDefaultSize = it }

            params["subtitle_text_default_size"]
                ?.tryParse(subtitleTextDefaultSize)
                ?.let { subtitleTextDefaultSize = it }

            params["title_text_default_size"]
                ?.tryParse(titleTextDefaultSize)
                ?.let { titleTextDefaultSize = it }

            params["author_text_default_size"]
                ?.tryParse(authorTextDefaultSize)
                ?.let { authorTextDefaultSize = it }

            params["animated_page_preview_enabled"]
                ?.tryParse(animatedPagePreviewEnabled)
                ?.let { animatedPagePreviewEnabled = it }

            // The same tags_enabled key also feeds FeatureFlags.isTagsEnabled, so one remote value
            // sets both fields.
            params["tags_enabled"]
                ?.tryParse(tagsEnabled)
                ?.let { tagsEnabled = it }
        }
    }

    /**
     * Applies analytics switches from the flat map.
     */
    private fun from(target: AppConfiguration.AnalyticsSettings, params: Map<String, String>) {
        with(target) {
            params["enable_google_analytics"]
                ?.tryParse(isEnableGoogleAnalytics)
                ?.let { isEnableGoogleAnalytics = it }

            params["send_user_id_as_user_property"]
                ?.tryParse(isSendUserIdAsUserProperty)
                ?.let { isSendUserIdAsUserProperty = it }

            // Despite its enable_ prefix, this key holds an identifier string, which is stored
            // unparsed rather than read as a boolean.
            params["enable_google_analytics_web_id"]
                ?.let {
                    googleAnalyticsWebId = it
                }
        }
    }

    /**
     * Applies feature toggles. postChecks later adjusts several of the values set here, and the
     * OEM section reads isBookmarksEnabled again when it computes skipLibraryHubPage.
     */
    private fun from(target: AppConfiguration.FeatureFlags, params: Map<String, String>) {
        with(target) {
            // A remote true here is kept only if postChecks then finds Play services available.
            params["enable_google_play"]
                ?.tryParse(isGooglePlayEnabled)
                ?.let { isGooglePlayEnabled = it }

            params["hotspots_enable"]
                ?.tryParse(isHotspotsEnable)
                ?.let { isHotspotsEnable = it }

            params["favourites_enabled"]
                ?.tryParse(isFavouriteEnabled)
                ?.let { isFavouriteEnabled = it }

            params["braze_cards_enabled"]
                ?.tryParse(isBrazeCardsEnabled)
                ?.let { isBrazeCardsEnabled = it }

            params["hide_sharing"]
                ?.tryParse(isHideSharing)
                ?.let { isHideSharing = it }

            params["vote_enabled"]
                ?.tryParse(isVoteEnabled)
                ?.let { isVoteEnabled = it }

            params["comments_enabled"]
                ?.tryParse(isCommentsEnabled)
                ?.let { isCommentsEnabled = it }

            params["tags_enabled"]
                ?.tryParse(isTagsEnabled)
                ?.let { isTagsEnabled = it }

            params["translate_enabled"]
                ?.tryParse(isTranslateEnabled)
                ?.let { isTranslateEnabled = it }

            params["beacons_enabled"]
                ?.tryParse(isBeaconsEnabled)
                ?.let { isBeaconsEnabled = it }

            // Comma-separated ids are trimmed and lowercased with Locale.US, so the result does
            // not depend on the device locale. " AB, cd" becomes ["ab", "cd"], and an empty value
            // becomes a list holding one empty string.
            params["screenshot_disabled_cid"]
                ?.let {
                    screenshotDisabledCids = it.split(",").map { it.trim().lowercase(Locale.US) }
                }

            params["rate_us_disable"]
                ?.tryParse(rateUsPromptDisabled)
                ?.let { rateUsPromptDisabled = it }

            // hide_register is also read by the OEM section into hideRegister, so both fields
            // follow the same remote value.
            params["hide_register"]
                ?.tryParse(isHideRegister)
                ?.let { isHideRegister = it }

            params["pref_feedback_show_support"]
                ?.tryParse(isShowCustomerSupport)
                ?.let { isShowCustomerSupport = it }

            params["theme_switching_enabled"]
                ?.tryParse(isThemeSwitchingEnabled)
                ?.let { isThemeSwitchingEnabled = it }

            // Only sets the flag from this map. SmartFlow data itself arrives through the separate
            // RxBus subscription in init.
            params["smart_flow_enabled"]
                ?.tryParse(isSmartFlowEnabled)
                ?.let { isSmartFlowEnabled = it }

            params["is_interest_search_enabled"]
                ?.tryParse(isInterestSearchEnabled)
                ?.let { isInterestSearchEnabled = it }

            params["smart_search_enabled"]
                ?.tryParse(isSmartSearchEnabled)
                ?.let { isSmartSearchEnabled = it }

            params["newsfeed_enabled"]
                ?.tryParse(isNewsfeedEnabled)
                ?.let { isNewsfeedEnabled = it }

            params["is_bookmarks_enabled"]
                ?.tryParse(isBookmarksEnabled)
                ?.let { isBookmarksEnabled = it }

            params["is_bookmarks_dialog"]
                ?.tryParse(isBookmarksDialogEnabled)
                ?.let { isBookmarksDialogEnabled = it }

            params["is_bookmarks_pageset"]
                ?.tryParse(isBookmarksPageSetsEnabled)
                ?.let { isBookmarksPageSetsEnabled = it }

            params["is_userchannel"]
                ?.tryParse(isUserChannelEnabled)
                ?.let { isUserChannelEnabled = it }

            params["is_social_signin"]
                ?.tryParse(isSocialSigninEnabled)
                ?.let { isSocialSigninEnabled = it }

            params["is_piano_signin"]
                ?.tryParse(isPianoSigninEnabled)
                ?.let { isPianoSigninEnabled = it }

            params["new_paymentflow"]
                ?.tryParse(isNewPaymentFlowEnabled)
                ?.let { isNewPaymentFlowEnabled = it }

            params["use_system_rateus"]
                ?.tryParse(useSystemRateUs)
                ?.let { useSystemRateUs = it }

            params["enable_direct_payment"]
                ?.tryParse(enableDirectPayment)
                ?.let { enableDirectPayment = it }

            params["hyphenation_disabled"]
                ?.tryParse(hyphenationDisabled)
                ?.let { hyphenationDisabled = it }

            params["auto_translation_flows"]
                ?.tryParse(autoTranslationFlows)
                ?.let { autoTranslationFlows = it }

            params["auto_translation_pairs_limit"]
                ?.tryParse(autoTranslationLimit)
                ?.let { autoTranslationLimit = it }

            params["show_issues_auto_cleanup_option"]
                ?.tryParse(showIssuesAutoCleanupOption)
                ?.let { showIssuesAutoCleanupOption = it }

            params["is_iap_allowed"]
                ?.tryParse(isIapAllowed)
                ?.let { isIapAllowed = it }

            params["is_delete_account_available"]
                ?.tryParse(isDeleteAccountAvailable)
                ?.let { isDeleteAccountAvailable = it }

            params["enable_direct_payment"]
                ?.tryParse(enableDirectPayment)
                ?.let { enableDirectPayment = it }

            params["google_play_iap_enabled"]
                ?.tryParse(googlePlayIapEnabled)
                ?.let { googlePlayIapEnabled = it }

            params["use_animated_splash_logo"]
                ?.tryParse(useAnimatedSplashLogo)
                ?.let { useAnimatedSplashLogo = it }

            params["reader_external_links_enable"]
                ?.tryParse(isReaderExternalLinksEnable)
                ?.let { isReaderExternalLinksEnable = it }

            params["gigya_enabled"]
                ?.tryParse(isGigyaEnabled)
                ?.let { isGigyaEnabled = it }

            params["is_online_services_catalog_enabled"]
                ?.tryParse(isOnlineServicesCatalogEnabled)
                ?.let { isOnlineServicesCatalogEnabled = it }

            params["show_country_flags_in_catalog"]
                ?.tryParse(showCountryFlagsInCatalog)
                ?.let { showCountryFlagsInCatalog = it }
        }
    }

    /**
     * Applies catalog and issue-opening options. priv_sort_cids is stored as the raw string, while
     * every other key goes through tryParse.
     */
    private fun from(target: AppConfiguration.CatalogSettings, params: Map<String, String>) {
        with(target) {
            params["present_issue_as_exemplar"]
                ?.tryParse(presentIssueAsExemplar)
                ?.let { presentIssueAsExemplar = it }

            params["publication_list_as_archive"]
                ?.tryParse(publicationListAsArchive)
                ?.let { publicationListAsArchive = it }

            params["non_contextual_search_enabled"]
                ?.tryParse(nonContextualSearchEnabled)
                ?.let { nonContextualSearchEnabled = it }

            params["use_publication_details_order_view"]
                ?.tryParse(usePublicationDetailsAsOrderView)
                ?.let { usePublicationDetailsAsOrderView = it }

            params["books_enabled"]
                ?.tryParse(booksSection)
                ?.let { booksSection = it }

            // This key is camelCase, unlike most keys in this section, so remote config must spell
            // it exactly this way.
            params["defaultAppPanel"]
                ?.tryParse(defaultAppPanel)
                ?.let { defaultAppPanel = it }

            params["issue_open_order_if_not_downloaded"]
                ?.tryParse(issueOpenOrderIfNotDownloaded)
                ?.let { issueOpenOrderIfNotDownloaded = it }

            params["issue_open_order_allow_direct_open"]
                ?.tryParse(issueOpenOrderAllowDirectOpen)
                ?.let { issueOpenOrderAllowDirectOpen = it }

            params["issue_balance_alert"]
                ?.tryParse(issueBalanceAlert)
                ?.let { issueBalanceAlert = it }

            // Stored as the whole string, with no splitting or case folding, unlike the cid lists
            // in the features and OEM sections.
            params["priv_sort_cids"]
                ?.let { cidPrivilege = it }

            params["show_trial_alert"]
                ?.tryParse(isShowTrialAlert)
                ?.let { isShowTrialAlert = it }

            params["books_reset_interval"]
                ?.tryParse(booksResetInterval)
                ?.let { booksResetInterval = it }
        }
    }

    /**
     * Applies the publications hub banner settings.
     */
    private fun from(
        target: AppConfiguration.PublicationsHubBannersSettings,
        params: Map<String, String>
    ) {
        with(target) {
            // The order string is stored as delivered, and nothing here splits it into items.
            params["pubhub_banners_order"]
                ?.let { publicationsHubBannersOrder = it }
        }
    }

    /**
     * Applies build-level parameters such as endpoints, client ids, SDK keys and UI options.
     * Strings are stored verbatim. Enum-like values are mapped through each type's parse or
     * valueOf. The online-view keys are delegated at the end to the nested onlineViewParams. Many
     * keys here are camelCase, so remote names must match them exactly.
     */
    private fun from(
        target: AppConfiguration.OemBuildParams,
        params: Map<String, String>
    ) {
        with(target) {
            params["publisherChannel"]
                ?.let { publisherChannel = it }

            params["publisherPushTopicChannel"]
                ?.let { publisherPushTopicChannel = it }

            params["homeCollectionId"]
                ?.let { homeCollectionId = it }

            params["widgetCollectionId"]
                ?.let { widgetCollectionId = it }

            params["widgetToOpenCollectionId"]
                ?.let { widgetToOpenCollectionId = it }

            params["homeCollectionName"]
                ?.let { homeCollectionName = it }

            params["mandatoryAuthorization"]
                ?.tryParse(mandatoryAuthorization)
                ?.let { mandatoryAuthorization = it }

            // When this ends up true, postChecks switches onboarding off at the end of the same
            // pass.
            params["singleTitleMode"]
                ?.tryParse(singleTitleMode)
                ?.let { singleTitleMode = it }

            params["use_publications_for_home"]
                ?.tryParse(usePublicationsForHome)
                ?.let { usePublicationsForHome = it }

            params["showFreeIcon"]
                ?.tryParse(showFreeIcon)
                ?.let { showFreeIcon = it }

            params["showFreeIconOnboarding"]
                ?.tryParse(showFreeIconOnboarding)
                ?.let { showFreeIconOnboarding = it }

            params["showSplashLogin"]
                ?.tryParse(showSplashLogin)
                ?.let { showSplashLogin = it }

            params["bundlesSupported"]
                ?.tryParse(bundlesSupported)
                ?.let { bundlesSupported = it }

            // Normalized the same way as screenshot_disabled_cid: split on commas, then trimmed
            // and lowercased with Locale.US.
            params["sample_issues_cids"]
                ?.let {
                    sampleIssuesCids = it.split(",").map { it.trim().lowercase(Locale.US) }
                }

            params["useWebRegistration"]
                ?.tryParse(useWebRegistration)
                ?.let { useWebRegistration = it }

            params["hide_register"]
                ?.tryParse(hideRegister)
                ?.let { hideRegister = it }

            params["registrationUrl"]
                ?.let { registrationUrl = it }

            params["host_url"]
                ?.let { hostUrl = it }

            params["web_update_account_url"]
                ?.let { updateAccountUrl = it }

            params["select_best_front"]
                ?.tryParse(selectBestFrontImage)
                ?.let { selectBestFrontImage = it }

            params["web_update_subscription_url"]
                ?.let { webUpdateSubscriptionUrl = it }

            // tryParse(0) supplies the Int given to valueOf. Because the assignment is not
            // guarded, the mode is reassigned whenever the key is present, unlike the keys applied
            // through the usual let step.
            params["newsFeedApi"]
                ?.let { newsFeedApi = AppConfiguration.NewsFeedAPIMode.valueOf(it.tryParse(0)) }

            params["autodownloadPromptCount"]
                ?.tryParse(autodownloadPromptCount)
                ?.let { autodownloadPromptCount = it }

            params["autodownloadPromptDaysDelay"]
                ?.tryParse(autodownloadPromptDaysDelay)
                ?.let { autodownloadPromptDaysDelay = it }

            params["is_free_app"]
                ?.tryParse(isFreeApp)
                ?.let { isFreeApp = it }

            // Evaluated only when the key is present. The result is true if the remote value
            // parses to true or if bookmarks are disabled, so "false" with isBookmarksEnabled
            // false still yields true. The bookmark flag read here is the one left by the features
            // section earlier in this pass, before postChecks applies its SDK-mode override.
            params["skip_library_hub_page"]
                ?.let {
                    skipLibraryHubPage =
                        (it.tryParse(skipLibraryHubPage) || !appConfiguration.features.isBookmarksEnabled)
                }

            params["manage_devices_url"]
                ?.let { manageDevicesUrl = it }

            params["use_manage_devices_url"]
                ?.tryParse(useManageDevicesUrl)
                ?.let { useManageDevicesUrl = it }

            params["password_recovery_url"]
                ?.let { passwordRecoveryUrl = it }

            params["show_gdpr_consent_banner"]
                ?.tryParse(showGdprConsentBanner)
                ?.let { showGdprConsentBanner = it }

            params["is_nav_bar_config_exists"]
                ?.tryParse(isNavBarConfigExists)
                ?.let { isNavBarConfigExists = it }

            params["is_popup_article_view_allowed"]
                ?.tryParse(isPopupArticleView)
                ?.let { isPopupArticleView = it }

            params["piano_client_base_url"]
                ?.let { pianoClientBaseUrl = it }

            params["piano_client_id"]
                ?.let { pianoClientId = it }

            params["oauth_scope"]
                ?.let { oAuthScope = it }

            params["oauth_client_id"]
                ?.let { oAuthClientId = it }

            params["oauth_issuer_url"]
                ?.let { oAuthIssuerUrl = it }

            params["com_auth0_domain"]
                ?.let { auth0Domain = it }

            params["com_auth0_client_id"]
                ?.let { auth0ClientId = it }

            params["com_auth0_audience"]
                ?.let { auth0Audience = it }

            params["com_auth0_scope"]
                ?.let { auth0Scope = it }

            params["use_auth0_session_and_idtoken"]
                ?.tryParse(useAuth0SessionAndIdToken)
                ?.let { useAuth0SessionAndIdToken = it }

            params["gigya_app_id"]
                ?.let { gigyaApiKey = it }

            params["is_change_password_enabled"]
                ?.tryParse(isChangePasswordEnabled)
                ?.let { isChangePasswordEnabled = it }

            params["comscore_publisher_id"]
                ?.let { comscorePublisherId = it }

            params["treasure_data_api_key"]
                ?.let { treasureDataApiKey = it }

            params["treasure_data_database_name"]
                ?.let { treasureDataDatabaseName = it }

            params["treasure_data_table_name"]
                ?.let { treasureDataTableName = it }

            params["gigya_screen_set"]
                ?.let { gigyaScreenSet = it }

            params["gigya_start_screen"]
                ?.let { gigyaStartScreen = it }

            params["gigya_start_screen"]
                ?.let { gigyaStartScreen = it }

            // The raw string goes to PublicationDetailsSupplementsSort.parse, so a present key
            // always reassigns the sort.
            params["publication_details_supplements_sort"]
                ?.let { publicationDetailsSupplementsSort = AppConfiguration.PublicationDetailsSupplementsSort.parse(it) }

            // Non-numeric input leaves the current start screen untouched.
            params["default_start_screen"]
                ?.toIntOrNull()?.let { defaultStartScreen = AppConfiguration.DefaultStartScreen.parse(it) }

            // Mapped from the raw string by HomeToolbarType.parse, and reassigned whenever the key
            // is present.
            params["home_toolbar_type"]
                ?.let { homeToolbarType = AppConfiguration.HomeToolbarType.parse(it) }

            // The text is turned into an Int with tryParse(0) and mapped through
            // HomeLayoutMode.parse, so the layout is reassigned whenever the key is present.
            params["home_layout_mode"]
                ?.let {
                    homeLayoutMode = AppConfiguration.HomeLayoutMode.parse(it.tryParse(0))
                }

            // Same pattern as home_layout_mode, but 2 is the argument given to tryParse before
            // SplashLoginFrequency.parse.
            params["splash_login_frequency"]
                ?.let {
                    splashScreenLoginFrequency = AppConfiguration.SplashLoginFrequency.parse(it.tryParse(2))
                }

            params["splash_login_frequency_days"]
                ?.tryParse(splashScreenLoginFrequencyDays)
                ?.let { splashScreenLoginFrequencyDays = it }

            params["scale_featured_thumbnail_height_to_page_height"]
                ?.tryParse(scaleFeaturedThumbnailHeightToPageHeight)
                ?.let { scaleFeaturedThumbnailHeightToPageHeight = it }

            params["use_custom_font_and_color_for_article_details"]
                ?.tryParse(useCustomFontAndColorForArticleDetails)
                ?.let { useCustomFontAndColorForArticleDetails = it }

            params["show_translation_disclaimer"]
                ?.tryParse(showTranslationDisclaimer)
                ?.let { showTranslationDisclaimer = it }

            params["enable_tabbed_search"]
                ?.tryParse(enableTabbedSearch)
                ?.let { enableTabbedSearch = it }

            params["enable_search_for_catalog"]
                ?.tryParse(enableSearchForCatalog)
                ?.let { enableSearchForCatalog = it }

            params["is_terms_and_conditions_confirm_required"]
                ?.tryParse(isTermsAndConditionsConfirmRequired)
                ?.let { isTermsAndConditionsConfirmRequired = it }

            params["use_black_and_white_logos"]
                ?.tryParse(useBlackAndWhiteLogos)
                ?.let { useBlackAndWhiteLogos = it }

            params["show_notification_badge"]
                ?.tryParse(showNotificationBadge)
                ?.let { showNotificationBadge = it }

            params["use_black_and_white_logos_for_about"]
                ?.tryParse(useBlackAndWhiteLogosForAbout)
                ?.let { useBlackAndWhiteLogosForAbout = it }

            params["splash_duration"]
                ?.tryParse(splashDuration)
                ?.let { splashDuration = it }

            params["use_issue_json_api"]
                ?.tryParse(useIssueJsonApi)
                ?.let { useIssueJsonApi = it }

            params["use_native_hotspot_dialog"]
                ?.tryParse(useNativeHotspotDialog)
                ?.let { useNativeHotspotDialog = it }

            params["default_theme"]
                ?.tryParse(defaultTheme)
                ?.let { defaultTheme = it }

            params["show_translation_disclaimer"]
                ?.tryParse(showTranslationDisclaimer)
                ?.let { showTranslationDisclaimer = it }

            params["enable_spoor"]
                ?.tryParse(enableSpoor)
                ?.let { enableSpoor = it }

            params["use_internal_ref_number_as_analytics_user_id"]
                ?.tryParse(useInternalRefNumberAsAnalyticsUserId)
                ?.let { useInternalRefNumberAsAnalyticsUserId = it }

            params["braze_api_key"]
                ?.let {
                    brazeApiKey = it
                }

            params["apps_flyer_api_key"]
                ?.let {
                    appsFlyerApiKey = it
                }

            params["apps_flyer_invite_one_link_key"]
                ?.let {
                    appsFlyerInviteOneLinkKey = it
                }

            params["apps_flyer_custom_domain"]
                ?.let {
                    appsFlyerCustomDomain = it
                }

            params["apps_flyer_share_url"]
                ?.let {
                    appsFlyerShareUrl = it
                }

            params["apps_flyer_deeplink_host"]
                ?.let {
                    appsFlyerDeeplinkHost = it
                }

            params["amount_of_lines_for_paywall_article"]
                ?.tryParse(amountOfLinesForPaywallArticle)
                ?.let { amountOfLinesForPaywallArticle = it }

            params["marfeel_api_key"]
                ?.let {
                    marfeelApiKey = it
                }

            // Online-view keys come from the same flat map, so they are applied as part of this
            // section rather than directly from initOnlineParams.
            from(onlineViewParams, params)
        }
    }

    /**
     * Applies onboarding settings. postChecks may later turn isOnboardingSupported off in
     * single-title mode.
     */
    private fun from(
        target: AppConfiguration.OnboardingSettings,
        params: Map<String, String>
    ) {
        with(target) {
            params["onboarding_supported"]
                ?.tryParse(isOnboardingSupported)
                ?.let { isOnboardingSupported = it }

            // Placeholder orders are split on commas with no trimming or lowercasing, unlike the
            // cid lists, so "a, b" yields ["a", " b"].
            params["onboarding_interest_placeholders_order"]
                ?.let {
                    interestPlaceholdersOrder = it.split(",")
                }

            params["onboarding_publication_placeholders_order"]
                ?.let {
                    publicationPlaceholdersOrder = it.split(",")
                }
        }
    }


    /**
     * Copies the about-screen links and texts verbatim, so any present key, even an empty one,
     * replaces the stored value.
     */
    private fun from(target: AppConfiguration.AboutInfoSettings, params: Map<String, String>) {
        with(target) {
            params["facebook_url"]?.let {
                facebookUrl = it
            }

            params["twitter_url"]?.let {
                twitterUrl = it
            }

            params["instagram_url"]?.let {
                instagramUrl = it
            }

            params["youtube_url"]?.let {
                youtubeUrl = it
            }

            params["privacy_policy_url"]?.let {
                privacyPolicyUrl = it
            }

            params["legal_url"]?.let {
                legalUrl = it
            }

            params["cookie_policy_url"]?.let {
                cookiePolicyUrl = it
            }

            params["fair_usage"]?.let {
                fairUsage = it
            }
        }
    }

    /**
     * Applies settings-screen switches and the feedback contact details. The contacts are stored
     * as strings and the switches go through tryParse.
     */
    private fun from(target: AppConfiguration.SettingsOption, params: Map<String, String>) {
        with(target) {
            params["pref_feedback_email"]?.let {
                prefFeedbackEmail = it
            }
            params["pref_feedback_phone_number"]?.let {
                prefFeedbackPhoneNumber = it
            }

            params["settings_info_enable"]?.tryParse(isInfoEnabled)?.let {
                isInfoEnabled = it
            }

            params["settings_tips_enable"]?.tryParse(isTipsEnabled)?.let {
                isTipsEnabled = it
            }

            params["settings_background_updates_enable"]?.tryParse(isBackgroundUpdatesEnabled)
                ?.let {
                    isBackgroundUpdatesEnabled = it
                }

            params["settings_data_storage_path_enable"]?.tryParse(isDataStoragePathEnabled)?.let {
                isDataStoragePathEnabled = it
            }

            params["settings_smart_zoom_enable"]?.tryParse(isSmartZoomEnabled)?.let {
                isSmartZoomEnabled = it
            }

            params["settings_fullscreen_enable"]?.tryParse(isFullscreenEnabled)?.let {
                isFullscreenEnabled = it
            }

            params["settings_fullscreen_highlights_enable"]?.tryParse(isFullscreenHighlightsEnabled)
                ?.let {
                    isFullscreenHighlightsEnabled = it
                }

            params["settings_postpone_sleep_enable"]?.tryParse(isPostponeSleepEnabled)?.let {
                isPostponeSleepEnabled = it
            }

            params["settings_autocleanup_default"]?.tryParse(autoCleanupDefault)?.let {
                autoCleanupDefault = it
            }

            params["settings_account_management_enable"]?.tryParse(isAccountManagementEnabled)
                ?.let {
                    isAccountManagementEnabled = it
                }

            params["settings_device_account_management_enable"]
                ?.tryParse(isDeviceAccountManagementEnabled)?.let {
                    isDeviceAccountManagementEnabled = it
                }

            params["radio_support"]?.tryParse(isRadioSupport)?.let {
                isRadioSupport = it
            }

            params["settings_local_tts_available"]?.tryParse(isLocalTTSAvailable)?.let {
                isLocalTTSAvailable = it
            }

            params["settings_subscription_change_enable"]?.tryParse(isSubscriptionChangeAllowed)
                ?.let {
                    isSubscriptionChangeAllowed = it
                }

            params["settings_creditcard_management_enable"]
                ?.tryParse(isCreditCardManagementEnabled)?.let {
                    isCreditCardManagementEnabled = it
                }

            params["show_time_limited_license_dialog"]?.tryParse(showTimeLimitedLicenseDialog)
                ?.let {
                    showTimeLimitedLicenseDialog = it
                }

            // This is a second key for autoCleanupDefault. It is applied after
            // settings_autocleanup_default, so it wins when both are present.
            params["auto_cleanup_default"]?.tryParse(autoCleanupDefault)?.let {
                autoCleanupDefault = it
            }
        }
    }

    /**
     * Applies navigation switches. Each one is parsed against its current value and left alone
     * when its key is absent.
     */
    private fun from(
        target: AppConfiguration.NavigationOptions,
        params: Map<String, String>
    ) {
        with(target) {
            params["hotspot_map_enable"]?.tryParse(isHotSpotMapEnabled)?.let {
                isHotSpotMapEnabled = it
            }

            params["settings_catalog_enable"]?.tryParse(isCatalogEnabled)?.let {
                isCatalogEnabled = it
            }

            params["is_help_enabled"]?.tryParse(isHelpEnabled)?.let {
                isHelpEnabled = it
            }

            params["is_settings_toolbar_enabled"]?.tryParse(isSettingsToolbarEnabled)?.let {
                isSettingsToolbarEnabled = it
            }
        }
    }

    /**
     * Called only from the OEM overload, which passes in its nested onlineViewParams.
     */
    private fun from(
        target: AppConfiguration.OnlineViewParams,
        params: Map<String, String>
    ) {
        with(target) {
            params["onlineview_url"]
                ?.let { onlineViewUrl = it }

            params["onlineview_button_title"]
                ?.let { onlineViewTitle = it }

            // The location text is mapped through OnlineViewLocation.parse, and the presence of
            // the key alone triggers the reassignment.
            params["onlineview_location"]
                ?.let {
                    location = AppConfiguration.OnlineViewLocation.parse(it)
                }
        }
    }

    /**
     * Applies the advertisement switch. It is the only key in this section.
     */
    private fun from(target: AppConfiguration.AdvertisementSettings, params: Map<String, String>) {
        with(target) {
            params["advertisement_display_enabled"]
                ?.tryParse(isAdvertisementDisplayEnabled)
                ?.let { isAdvertisementDisplayEnabled = it }
        }
    }

    /**
     * Replaces the JSON-path-to-parameter mapping that the SmartFlow handler in init reads. The
     * value is itself a JSON object string whose member names are paths and whose member values
     * are parameter names. '{"flags/ads":"advertisement_display_enabled"}' gives a mapping with
     * that single entry. The new map replaces the old one rather than merging with it, and takes
     * effect at the next SmartFlowConfigLoaded event.
     */
    private fun from(target: AppConfiguration.FeatureFlagsMapping, params: Map<String, String>) {
        with(target) {
            params["online_config_mapping"]
                ?.let {
                    // asJsonObject requires the parsed root to be a JSON object, and each member
                    // value is read with asString into the parameter name.
                    mapping = JsonParser.parseString(it).asJsonObject
                        ?.entrySet()
                        ?.associate { (k, v) -> k to v.asString }
                        ?: emptyMap()
                }
        }
    }
}

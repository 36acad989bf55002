package com.evsanor.pressreader.android.core.configuration

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/**
 * One instance per injection graph, so the reading settings cache lives as long as that graph.
 */
@Singleton
class AppConfiguration @Inject constructor(
        @Named("platformDefaultSettings")
        private val platformDefaultSettings: AppSettings,
        @Named("settlementSettings")
        private val settlementSettings: SettlementSettings,
        @Named("sdkAppSettings")
        private val sdkAppSettings: SdkAppSettings,
        @Named("sponsoredSettings")
        private val sponsoredSettings: SponsoredSettings
)  {

    companion object

    /**
     * Built once and stored in appSettingsCache.readingSettings; later calls return that stored
     * object, so resource changes after the first call are not picked up until the cache entry is
     * cleared. Because the fields are vars, callers that mutate the returned object change it for
     * every later caller too.
     */
    fun getReadingSettings() = appSettingsCache.readingSettings ?: ReadingSettings(
            minArticleWidth = isTablet.ifTrue { getInteger(R.integer.cfg_min_article_width_tablet) }
                    ?: getInteger(R.integer.cfg_min_article_width),
            tipsEnabled = getBoolean(R.bool.cfg_tips_enabled),
            tagsEnabled = getBoolean(R.bool.cfg_tags_enabled),
            isAddWatermark = getBoolean(R.bool.cfg_add_watermark),
            watermarkFormat = getString(R.string.cfg_watermark_format),
            isArticleToolbarPageViewButtonEnabled = getBoolean(R.bool.cfg_article_toolbar_pageview_button_enabled),
            isArticleToolbarListenButtonEnabled = getBoolean(R.bool.cfg_article_toolbar_listen_button_enabled),
            isArticleToolbarCopyEnabled = getBoolean(R.bool.cfg_article_toolbar_copy_enabled) && !isAmazon,
            isArticleHashsymbolInHashtagEnabled = getBoolean(R.bool.cfg_article_hashsymbol_in_hashtag_enabled),
            isArticleOnlineShowByLine = getBoolean(R.bool.cfg_article_online_show_by_line),
            isOfflineActionsSupported = getBoolean(R.bool.cfg_offline_actions_enabled),
            showSimilarArticle = getBoolean(R.bool.cfg_show_similar_article),
            isNavigationPanelEnabled = getBoolean(R.bool.cfg_navigation_panel_enabled),
            showBookmarkSection = getBoolean(R.bool.cfg_show_bookmark_section),
            addCornerPageMenu = getBoolean(R.bool.cfg_add_corner_page_menu),
            showLongTapMenuForEmptyArticle = getBoolean(R.bool.cfg_article_toolbar_long_tap_for_empty),
            openArticleInSeparateFragment = getBoolean(R.bool.cfg_article_open_separate_fragment),
            singleTapZoomDefault = getBoolean(R.bool.cfg_single_tap_zoom_default),
            showSection = getBoolean(R.bool.cfg_show_section),
            showSectionForNewspapers = getBoolean(R.bool.cfg_show_section_for_newspapers),
            channelFeedArticleAccessMode = getEnum(
                    R.integer.cfg_channel_feed_article_access_mode,
                    ChannelFeedAccessMode.Text
            ),
            channelFeedArticleAccessModeTrial = getBoolean(R.bool.cfg_channel_feed_article_access_mode_trial),
            localTTSDefault = getBoolean(R.bool.cfg_local_tts_default),
            isZoomInOnPageViewSwitchEnabled = getBoolean(R.bool.cfg_pageview_article_switch_enabled),
            pageviewImpressionThreshold = getInteger(R.integer.cfg_pageview_impression_threshold),
            bookLocationDivider = getInteger(R.integer.cfg_book_location_divider),
            bodyTextDefaultSize = getInteger(R.integer.cfg_default_article_body_font_size),
            authorTextDefaultSize = getInteger(R.integer.cfg_default_article_author_font_size),
            subtitleTextDefaultSize = getInteger(R.integer.cfg_default_article_subtitle_font_size),
            titleTextDefaultSize = getInteger(R.integer.cfg_default_article_title_font_size),
            textScalingStep = getInteger(R.integer.cfg_article_text_scaling_step),
            textScalingExponential = getBoolean(R.bool.cfg_article_text_scaling_is_exponential),
            animatedPagePreviewEnabled = getBoolean(R.bool.cfg_animated_page_preview_enabled)
    ).also { appSettingsCache.readingSettings = it }

    /**
     * Snapshot of reader-related flags and sizes resolved from configuration resources. Every
     * field is mutable, and the instance is shared through the cache, so an edit made in one place
     * is seen by all readers.
     */
    data class ReadingSettings(
            /**
             * Specifies the minimum width of simple article (without images)
             */
            var minArticleWidth: Int,

            /**
             * Indicates that a watermark should be applied over exported articles
             */
            var isAddWatermark: Boolean,

            /**
             * MessageFormat template to render article watermark
             */
            var watermarkFormat: String,

            /**
             * Show 'Pageview' button on article toolbar
             */
            var isArticleToolbarPageViewButtonEnabled: Boolean,

            /**
             * Show 'Speak' button on article toolbar
             */
            var isArticleToolbarListenButtonEnabled: Boolean,

            /**
             * Show 'Copy' button on article toolbar
             */
            var isArticleToolbarCopyEnabled: Boolean,

            /**
             * Keep the hash symbol in article hashtags
             */
            var isArticleHashsymbolInHashtagEnabled: Boolean,

            /**
             * Show author (byline) in the online article header
             */
            var isArticleOnlineShowByLine: Boolean,

            /**
             * Set to true for supporting working offline, and show offline actions
             */
            var isOfflineActionsSupported: Boolean,

            /**
             * Show 'Similar Articles' button in peeling menu
             */
            var showSimilarArticle: Boolean,

            /**
             * Show navigation panel on news/books/pageview
             */
            var isNavigationPanelEnabled: Boolean,

            /**
             * Show Bookmark section
             */
            var showBookmarkSection: Boolean,

            /**
             * Show corner page menu on News tab
             */
            var addCornerPageMenu: Boolean,

            /**
             * Show Long Tap menu for empty article
             */
            var showLongTapMenuForEmptyArticle: Boolean,

            /**
             * Open article in different fragment
             */
            var openArticleInSeparateFragment: Boolean,

            /**
             * Single Tap Zoom control default state
             */
            var singleTapZoomDefault: Boolean,

            /**
             * Enable/Disable Section button
             */
            var showSection: Boolean,

            /**
             * Enable/Disable Section button for newspapers
             */
            var showSectionForNewspapers: Boolean,

            /**
             * Configuration for ChannelFeed article type -- Trial Text, Full Text(Premium), Paywall Up Sell
             */
            var channelFeedArticleAccessMode: ChannelFeedAccessMode,

            /**
             * Mark the articles with Paywall sign button not behind a paywall.
             */
            var channelFeedArticleAccessModeTrial: Boolean,

            /**
             * Indicates local TTS plugin is preferred on default
             */
            var localTTSDefault: Boolean,

            /**
             * Zoom in on page view button for article toolbar
             */
            var isZoomInOnPageViewSwitchEnabled: Boolean,

            /**
             * Time to wait until pageview event can be considered impression,
             * if user changes anything while pageview event is still pending impression push
             */
            var pageviewImpressionThreshold: Int,

            /**
             * Book area is calculated by default textsize default area divider
             */
            var bookLocationDivider: Int,

            /**
             * Indicate whether Contextual Tip feature is enabled
             */
            var tipsEnabled: Boolean,

            /**
             * Reader/Tips/Highlights/Content Play/Voice Advertising text size params
             */
            var bodyTextDefaultSize: Int,
            var authorTextDefaultSize: Int,
            var subtitleTextDefaultSize: Int,
            var titleTextDefaultSize: Int,

            /**
             * Reader/Tips/Highlights text size scaling step
             */
            var textScalingStep: Int,

            /**
             * Indicates that reader should show animated page previews in carousel
             */
            var animatedPagePreviewEnabled: Boolean,

            /**
             * Indicate whether Tags feature is enabled
             */
            var tagsEnabled: Boolean,

            /**
             * Reader/Tips/Highlights text size scaling is exponential
             */
            var textScalingExponential: Boolean

    )

    /**
     * Numeric codes used to pick the SDK authentication scheme; the Int value, not the ordinal, is
     * what valueOf(Int) matches against.
     */
    enum class SDKAuthType(val value: Int) {
        JWT(0),
        ServiceName(1);

        companion object {
            /**
             * Returns null rather than throwing when no constant carries the given value, unlike
             * the generated valueOf(String). With duplicate values the first declared constant
             * would win.
             */
            fun valueOf(value: Int): SDKAuthType? = SDKAuthType.values().firstOrNull { it.value == value }
        }
    }

    /**
     * Options that shape the UI when running in SDK mode. exitButtonText and authType have no
     * defaults, so every construction must pass them, even as null; a null authType means no
     * scheme matched.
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
}

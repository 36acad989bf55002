package com.evsanor.pressreader.android.core.configuration

import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AppConfiguration {

    // region Configuration classes

    data class OnlineViewParams(
        var onlineViewUrl: String,
        var onlineViewTitle: String,
        var location: OnlineViewLocation
    )

    /**
     * All fields are mutable with defaults, so an instance built with no arguments is a complete
     * fallback configuration.
     */
    class ReadingSettings(
        var minArticleWidth: Int = 0,
        var isAddWatermark: Boolean = true,
        var watermarkFormat: String = "",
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
        var channelFeedArticleAccessMode: ChannelFeedAccessMode = ChannelFeedAccessMode.Free,
        var channelFeedArticleAccessModeTrial: Boolean = false,
        var localTTSDefault: Boolean = false,
        var isZoomInOnPageViewSwitchEnabled: Boolean = true,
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


    enum class PublicationDetailsSupplementsSort(val value: String) {
        Date("date"),
        Privilege("privilege"),
        Default("default");

        companion object {
            /**
             * Matches the exact lowercase wire value; any unknown string, including an empty one,
             * throws NoSuchElementException from first(), which is logged and mapped to Privilege
             * rather than Default.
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

    enum class OnlineViewLocation() {
        // The order is significant: parse() maps an index to an entry
        More,
        /**
         * Parsing "1" gives About; Unknown is itself reachable by index, so "2" parses to Unknown
         * without an error.
         */
        About,
        Unknown;

        companion object {
            fun parse(value: String): OnlineViewLocation =
                try {
                    if (value.isEmpty() ) Unknown
                    else OnlineViewLocation.values()[value.toInt()]
                } catch (e: Exception) {
                    Timber.e(e)
                    Unknown
                }
        }
    }

    /**
     * The order is kept as one raw string; this class does not split or check it.
     */
    data class PublicationsHubBannersSettings(
        var publicationsHubBannersOrder: String
    )

    // endregion
}

package com.evsanor.pressreader.android.core.configuration

import javax.inject.Singleton

/**
 * With a javax.inject container, this scope gives one shared instance per component, so every
 * injected user sees the same object. Because ReadingSettings has only mutable var properties and
 * a default for each, it can be built empty and filled in later. Its data-class equals and
 * hashCode cover every field, so changing one after using it as a map key or set element breaks
 * lookups.
 */
@Singleton
class AppConfiguration {

    /**
     * Config settings for reading and article display
     */
    data class ReadingSettings(
        var minArticleWidth: Int = 0,
        var isAddWatermark: Boolean = false,
        var watermarkFormat: String = "",
        var isArticleToolbarPageViewButtonEnabled: Boolean = false,
        var isArticleToolbarListenButtonEnabled: Boolean = false,
        var isArticleToolbarCopyEnabled: Boolean = false,
        var isArticleHashsymbolInHashtagEnabled: Boolean = false,
        var isArticleOnlineShowByLine: Boolean = false,
        var isOfflineActionsSupported: Boolean = false,
        var showSimilarArticle: Boolean = false,
        var isNavigationPanelEnabled: Boolean = false,
        var showBookmarkSection: Boolean = false,
        var addCornerPageMenu: Boolean = false,
        var showLongTapMenuForEmptyArticle: Boolean = false,
        var openArticleInSeparateFragment: Boolean = false,
        var singleTapZoomDefault: Boolean = false,
        var showSection: Boolean = false,
        var showSectionForNewspapers: Boolean = false,
        var channelFeedArticleAccessMode: ChannelFeedAccessMode = ChannelFeedAccessMode.FREE_ARTICLES,
        var channelFeedArticleAccessModeTrial: Boolean = false,
        var localTTSDefault: Boolean = false,
        var isZoomInOnPageViewSwitchEnabled: Boolean = false,
        var pageviewImpressionThreshold: Int = 0,
        var bookLocationDivider: Int = 0,
        var tipsEnabled: Boolean = false,
        var bodyTextDefaultSize: Int = 0,
        var authorTextDefaultSize: Int = 0,
        var subtitleTextDefaultSize: Int = 0,
        var titleTextDefaultSize: Int = 0,
        var textScalingStep: Int = 0,
        var animatedPagePreviewEnabled: Boolean = false,
        var tagsEnabled: Boolean = false,
        var textScalingExponential: Boolean = false
    )

}

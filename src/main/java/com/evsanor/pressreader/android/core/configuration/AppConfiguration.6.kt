package com.evsanor.pressreader.android.core.configuration

import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AppConfiguration {

    /**
     * Every flag defaults to off, zero or an empty list, so a feature stays disabled unless a
     * loaded configuration sets it.
     */
    data class FeatureFlags(
        var isSmartFlowEnabled: Boolean = false,
        var isInterestSearchEnabled: Boolean = false,
        var isSmartSearchEnabled: Boolean = false,
        var isNewsfeedEnabled: Boolean = false,
        var isBookmarksEnabled: Boolean = false,
        var isBookmarksDialogEnabled: Boolean = false,
        var isBookmarksPageSetsEnabled: Boolean = false,
        var isGooglePlayEnabled: Boolean = false,
        var isUserChannelEnabled: Boolean = false,
        var isHideSharing: Boolean = false,
        var isVoteEnabled: Boolean = false,
        var isCommentsEnabled: Boolean = false,
        var isTagsEnabled: Boolean = false,
        var isHotspotsEnable: Boolean = false,
        var isBeaconsEnabled: Boolean = false,
        var isTranslateEnabled: Boolean = false,
        var isSocialSigninEnabled: Boolean = false,
        var isPianoSigninEnabled: Boolean = false,
        var isGigyaEnabled: Boolean = false,
        var isFavouriteEnabled: Boolean = false,
        var isBrazeCardsEnabled: Boolean = false,
        var screenshotDisabledCids: List<String> = emptyList(),
        var isHideRegister: Boolean = false,
        var isShowCustomerSupport: Boolean = false,
        var isThemeSwitchingEnabled: Boolean = false,
        var isNewPaymentFlowEnabled: Boolean = false,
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
     * Maps one string key to another; what the keys and values name is decided by whoever fills
     * it.
     */
    data class FeatureFlagsMapping(var mapping: Map<String, String>)

    enum class HomeLayoutMode(val value: Int) {
        // Declaration order differs from the numeric values (3 and 4 precede 2), so the ordinal
        // never matches value; persist and compare by value only.
        PUBLICATIONS_AND_RSS(0),
        RSS_ONLY(1),
        MULTIPLE_RSS_ONLY_TABS(3),
        MULTIPLE_RSS_ONLY_HAMBURGER(4),
        MULTIPLE_RSS(2);

        companion object {
            /**
             * True for values 2, 3 and 4; only PUBLICATIONS_AND_RSS and RSS_ONLY count as
             * single-feed layouts.
             */
            fun HomeLayoutMode.isMultipleRSS(): Boolean = this.let {
                it == MULTIPLE_RSS || it == MULTIPLE_RSS_ONLY_HAMBURGER || it == MULTIPLE_RSS_ONLY_TABS
            }

            // Unknown values fall back to PUBLICATIONS_AND_RSS
            fun parse(value: Int): HomeLayoutMode {
                val obj: HomeLayoutMode?
                return try {
                    // first() throws NoSuchElementException when no entry matches, and the catch
                    // below turns that into the default instead of failing.
                    obj = enumValues<HomeLayoutMode>().first { it.value == value }
                    obj
                } catch (e: Exception) {
                    Timber.e(e)
                    // Any unmatched number, such as 5 or -1, yields PUBLICATIONS_AND_RSS after the
                    // exception is logged.
                    PUBLICATIONS_AND_RSS
                }
            }
        }
    }

    enum class HomeToolbarType(val value: String) {
        Sticky("sticky"),
        Fixed("fixed");

        companion object {
            // Unknown values fall back to Sticky
            fun parse(value: String): HomeToolbarType {
                val obj: HomeToolbarType?
                return try {
                    // Matching is exact and case-sensitive, so "Fixed" or " fixed" is not
                    // recognised and falls back to Sticky.
                    obj = enumValues<HomeToolbarType>().first { it.value == value }
                    obj
                } catch (e: Exception) {
                    Timber.e(e)
                    Sticky
                }
            }
        }
    }
}

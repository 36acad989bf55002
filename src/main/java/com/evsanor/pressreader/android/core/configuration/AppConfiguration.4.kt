package com.evsanor.pressreader.android.core.configuration

import android.content.Context
import com.evsanor.pressreader.android.R
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class AppConfiguration(private val context: Context) {

    companion object {
        /**
         * Reading this before init() has run throws UninitializedPropertyAccessException.
         */
        lateinit var databaseName: String

        /**
         * Must run before anything reads databaseName, and running it again overwrites the value.
         */
        fun init(context: Context) {
            val packageName = context.packageName.split(".")
            val isSmartEdition = context.resources.getBoolean(R.bool.smart_edition)

            // For a smart edition, the third package segment is used when one exists, so "a.b.c.d"
            // gives "c"; with two or fewer segments the last one is used, so "a.b" gives "b".
            // Every other build shares "PressReader".
            databaseName = if (isSmartEdition && packageName.size > 2) {
                packageName[2]
            } else if (isSmartEdition) {
                packageName.last()
            } else {
                "PressReader"
            }
        }
    }

    data class ExperimentSettings(
        var signInTextsVariant: Int = 0,
        var onboardingBannerTextsVariant: Int = 0,
        var publicationDetailsSubscribeButtonText: Int = 0
    )

    /**
     * The stored Int is matched against value, not ordinal, so reordering entries is harmless but
     * changing a number alters how saved settings parse.
     */
    enum class DefaultStartScreen(val value: Int) {
        Home(0),
        Library(1),
        Catalog(2);

        companion object {
            /**
             * An unknown value makes first() throw NoSuchElementException, which is logged and
             * mapped to Home rather than passed to the caller.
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

    enum class ChannelFeedAccessMode(val value: Int) {
        Free(0),
        RequiresLogin(1),
        RequiresSubscription(2);

        companion object {
            /**
             * Unknown values fall back to Free without logging, unlike DefaultStartScreen.parse.
             * This overload takes an Int, so it sits beside the generated valueOf(String) instead
             * of replacing it.
             */
            fun valueOf(value: Int): ChannelFeedAccessMode {
                return values().find { valueAtIndex -> valueAtIndex.value == value } ?: Free
            }
        }
    }

    /**
     * Most flags default to off, but auto-cleanup, in-app purchases, account deletion, reader
     * external links and rateUsPromptDisabled default to true.
     */
    class FeatureFlags(
        /* Core */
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
        var showIssuesAutoCleanupOption: Boolean = true,
        var isIapAllowed: Boolean = true,
        var isDeleteAccountAvailable: Boolean = true,
        var isReaderExternalLinksEnable: Boolean = true,
        var rateUsPromptDisabled: Boolean = true,
        var enableDirectPayment: Boolean = false,
        var googlePlayIapEnabled: Boolean = false,
        var useAnimatedSplashLogo: Boolean = false,
        var isOnlineServicesCatalogEnabled: Boolean = false,
        var showCountryFlagsInCatalog: Boolean = false
    )
}

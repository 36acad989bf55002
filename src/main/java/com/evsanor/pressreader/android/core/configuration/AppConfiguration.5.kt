package com.evsanor.pressreader.android.core.configuration

import javax.inject.Singleton

/**
 * Every field of FeatureFlags is a var defaulting to false, 0 or an empty list, so a flag reads as
 * off until something assigns it. Being a data class, equals and hashCode compare all fields; a
 * copy taken before a var is changed keeps the old values. With no synchronization on these vars,
 * a value written on one thread is not guaranteed to be seen by another. Adding a field with a
 * default keeps existing named-argument constructor calls compiling.
 */
@Singleton
class AppConfiguration {

    /**
     * Feature toggles and display settings.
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
}

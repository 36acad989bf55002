/*
 * Keeps in-memory on/off switches for each auto-translation flow and reads and writes the user's
 * language pairs through UserSettings. Both flows stay off until
 * updateAutoTranslationEnabled(true) maps the configuration bit flags into the map. The translate
 * and offer checks combine the settings toggle, the flow switch and the stored pairs.
 * getAutoTranslation also honours item-level translation-disabled flags. The number of pairs is
 * tied to the configured autoTranslationLimit.
 */
package com.evsanor.pressreader.android.core.translation

import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.resources.TranslationLanguages.Translation
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.IssueDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.TextViewFeedDataProvider
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AutoTranslationRepository @Inject constructor(
        private val appConfiguration: AppConfiguration,
        private val userSettings: UserSettings,
        private val analyticsService: AnalyticsService
) {

    /**
     * Both keys are always present and start false, so every flow check fails until
     * updateAutoTranslationEnabled sets them. As a singleton, this map is shared by all callers.
     */
    private val isAutoTranslationEnabled: MutableMap<AutoTranslationType, Boolean> = mutableMapOf(
            AutoTranslationType.ARTICLE_DETAILS to false,
            AutoTranslationType.TEXT_VIEW to false
    )

    /**
     * True when at least one flow is switched on.
     */
    val isAutoTranslationFeatureEnabled: Boolean
        get() = isAutoTranslationEnabled.containsValue(true)

    fun isAutoTranslationFeatureEnabled(type: AutoTranslationType): Boolean =
            isAutoTranslationEnabled[type] == true

    fun enableAutoTranslationInSetting(enabled: Boolean) =
            userSettings.enableAutoTranslationInSettings(enabled)

    val isAutoTranslationEnabledInSettings: Boolean
        get() = userSettings.isAutoTranslationEnabledInSettings

    /**
     * Needs the settings toggle, the flow switch and a stored pair whose source and target codes
     * both match exactly. When translate is null, the target is compared against null.
     */
    fun isAutoTranslationEnabled(
        source: Translation,
        translate: Translation?,
        type: AutoTranslationType
    ) =
        isAutoTranslationEnabledInSettings && (isAutoTranslationFeatureEnabled(type) &&
                userSettings.autoTranslationLanguagePair.any { languagePair ->
                    languagePair.from == source.name2ISO && languagePair.to == translate?.name2ISO
                })

    /**
     * The limit only blocks a new source language, because setting an existing source replaces its
     * pair. Example: with limit 3 and sources en, fr and de stored, es gives true and fr gives
     * false.
     */
    fun reachAutoTranslateLimit(original: Translation): Boolean =
            userSettings.autoTranslationLanguagePair.size >= autoTranslationPairLimit &&
                    userSettings.autoTranslationLanguagePair.none { it.from == original.name2ISO }

    val autoTranslationLanguagePairs: Set<AutoTranslationLanguagePair>
        get() = userSettings.autoTranslationLanguagePair

    /**
     * Drops any pair with the same source first, so each source keeps one target. It also turns
     * the settings toggle on before adding.
     */
    fun setAutoTranslatePair(original: Translation, translation: Translation) {
        userSettings.autoTranslationLanguagePair.forEach {
            if (it.from == original.name2ISO) userSettings.removeAutoTranslationLanguagePair(it)
        }

        enableAutoTranslationInSetting(true)
        userSettings.addAutoTranslationLanguagePair(
                AutoTranslationLanguagePair(original.name2ISO, translation.name2ISO),
                autoTranslationPairLimit
        )
    }

    fun removeAutoTranslatePair(autoTranslationLanguagePair: AutoTranslationLanguagePair) =
            userSettings.removeAutoTranslationLanguagePair(autoTranslationLanguagePair)

    /**
     * Offers only for two different, non-null languages whose pair isn't stored yet. The settings
     * toggle, the offer flag and the flow switch must all be on.
     */
    fun canOfferAutoTranslation(original: Translation?, translation: Translation?, type: AutoTranslationType) =
        original != null && translation != null && original != translation
                && !userSettings.autoTranslationLanguagePair.any { it.from == original.name2ISO && it.to == translation.name2ISO }
                && isAutoTranslationEnabledInSettings && canOfferAutoTranslation() && isAutoTranslationEnabled[type] == true

    fun canOfferAutoTranslation(): Boolean = userSettings.canOfferAutoTranslation()

    fun canOfferAutoTranslationAgain(canOffer: Boolean) {
        // Analytics records the value before it is persisted.
        analyticsService.PR_Auto_Translated_On(canOffer)
        userSettings.setCanOfferAutoTranslation(canOffer)
    }

    /**
     * Returns the target of the first stored pair whose source equals iso, named for display.
     * Returns null when iso is empty, settings are off, the flow is off or the item blocks
     * translation.
     */
    fun getAutoTranslation(
        iso: String?,
        type: AutoTranslationType,
        dataProvider: DataProvider?
    ): Translation? {
        var isTranslationEnabled = true
        if (dataProvider is TextViewFeedDataProvider) {
            isTranslationEnabled =
                !(dataProvider.libraryItem.isTranslationDisabled
                        || dataProvider.libraryItem.isTranslationDisabledByPublisher)
        } else if (dataProvider is IssueDataProvider) {
            val myLibraryItem = dataProvider.issueLayout?.myLibraryItem
            // An issue without a library item cannot be checked, so no translation is returned.
            if (myLibraryItem == null) return null
            isTranslationEnabled = !(myLibraryItem.isTranslationDisabled
                    || myLibraryItem.isTranslationDisabledByPublisher)
        } else {
            // Other or null providers do not block translation.
            isTranslationEnabled = true
        }
        return if (!iso.isNullOrEmpty() && isAutoTranslationEnabledInSettings
            && isAutoTranslationEnabled[type] != false && isTranslationEnabled
        ) {
            userSettings.autoTranslationLanguagePair.firstOrNull { it.from == iso }?.run {
                // The display name comes from a Locale built on the target code in the default
                // locale. For example, "fr" reads "French" under an English locale.
                Translation(to, Locale(to).displayName)
            }
        } else null
    }

    fun updateAutoTranslationEnabled(translationEnabled: Boolean) {
        if (translationEnabled) {
            // Bit 1 enables the text view flow, bit 2 the article details flow
            val autoTranslationFlowsFlag = appConfiguration.features.autoTranslationFlows
            // Example: flag 3 enables both flows, 1 only the text view and 2 only article details.
            val autoTranslationTextView =
                autoTranslationFlowsFlag and 1 == 1
            val autoTranslationArticleDetails =
                autoTranslationFlowsFlag and 2 == 2

            isAutoTranslationEnabled[AutoTranslationType.ARTICLE_DETAILS] =
                autoTranslationArticleDetails
            isAutoTranslationEnabled[AutoTranslationType.TEXT_VIEW] =
                autoTranslationTextView
        } else {
            isAutoTranslationEnabled[AutoTranslationType.ARTICLE_DETAILS] = false
            isAutoTranslationEnabled[AutoTranslationType.TEXT_VIEW] = false
        }
    }

    /**
     * Read from configuration on every access rather than cached.
     */
    private val autoTranslationPairLimit
        get() = appConfiguration.features.autoTranslationLimit
}

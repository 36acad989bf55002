/*
 * Exposes the auto-translation settings to the settings screen by passing each call straight to
 * the injected AutoTranslationRepository, and sends pair pop-up and pair-removal events to
 * AnalyticsService. It keeps no state of its own, so every read returns the repository's current
 * value. Removing a pair and tracking that removal are separate calls, so a caller that wants both
 * must make both.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.translate

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.translation.AutoTranslationLanguagePair
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository
import javax.inject.Inject

class AutoTranslateSettingsViewModel @Inject constructor(
    private val autoTranslationRepository: AutoTranslationRepository,
    private val analyticsService: AnalyticsService
) : ViewModel() {

    fun isAutoTranslationEnabledInSettings(): Boolean {
        return autoTranslationRepository.isAutoTranslationEnabledInSettings
    }

    fun canOfferAutoTranslation(): Boolean {
        return autoTranslationRepository.canOfferAutoTranslation()
    }

    /**
     * Returns the repository's set as it is; this view model does not copy or sort it.
     */
    fun getAutoTranslationLanguagePairs(): Set<AutoTranslationLanguagePair> {
        return autoTranslationRepository.autoTranslationLanguagePairs
    }

    fun enableAutoTranslationInSetting(enabled: Boolean) {
        return autoTranslationRepository.enableAutoTranslationInSetting(enabled)
    }

    fun canOfferAutoTranslationAgain(canOffer: Boolean) {
        return autoTranslationRepository.canOfferAutoTranslationAgain(canOffer)
    }

    fun removeAutoTranslatePair(autoTranslationLanguagePair: AutoTranslationLanguagePair) {
        return autoTranslationRepository.removeAutoTranslatePair(autoTranslationLanguagePair)
    }

    fun trackPairPopUpAction(action: AnalyticsTracker.AutoTranslationPairPopUpAction) {
        analyticsService.PR_Auto_Translation_Pair_PopUp(action)
    }

    /**
     * The arguments are passed on in to, from, flowType order, which is the reverse of the from-to
     * order of a language pair.
     */
    fun trackAnalyticsPairRemove(
        to: String,
        from: String,
        flowType: AnalyticsTracker.AutoTranslationPairFlowType
    ) {
        analyticsService.PR_Auto_Translation_Pair_Remove(to, from, flowType)
    }
}

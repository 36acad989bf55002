/*
 * Shows a popup that reports the target language of a translation, lets the user reopen the
 * language choice, and switches an auto-translation pair for the current source and target
 * languages on or off. The constructor inflates the layout and caches its views. bind must run
 * before the popup is shown, because it fills the texts, sets the switch state and installs every
 * click and check handler. The repository state is read and written through the service locator's
 * translation controller, so the switch both shows and changes the shared pair list. Handlers that
 * open another screen also dismiss the popup.
 */
package com.evsanor.pressreader.android.core.translation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.AutoTranslationPairFlowType
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.resources.TranslationLanguages.Translation
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslateAlertDialogBuilder
import com.evsanor.pressreader.android.view.utils.getTitleWithArrow

class TranslatedPopup(context: Context) : PopupWindow(context) {

    interface Listener {
        fun showTranslationLanguageDialog()
        fun openSettings()
    }

    private val translatedIntoContainer: View
    private val translatedIntoLanguageTextView: AppCompatTextView
    private val translatedFromToContainer: View
    private val translatedFromToTextView: AppCompatTextView
    private val translatedFromToSwitch: SwitchCompat
    private val disclaimer: View

    init {
        contentView = LayoutInflater
            .from(context)
            .inflate(R.layout.popup_translated, null)

        val screenSize = GlobalConfiguration.getAppUsableScreenSize(context)

        // The sizes come from dimension resources but are clamped to the usable screen. For
        // example, a 360px resource width on a 320px-wide usable screen gives a 320px popup
        // instead of one that overflows.
        width = context.resources.getDimension(R.dimen.translated_popup_width).toInt()
            .coerceAtMost(screenSize.x)
        height = context.resources.getDimension(R.dimen.translated_popup_height).toInt()
            .coerceAtMost(screenSize.y)
        // A focusable PopupWindow takes key input, so back dismisses it. The transparent
        // background leaves the look to the inflated layout.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        translatedIntoContainer = contentView.findViewById(R.id.translated_into_container)
        translatedIntoLanguageTextView =
            contentView.findViewById(R.id.translated_into_language_text_view)

        translatedFromToContainer = contentView.findViewById(R.id.auto_translate_container)
        translatedFromToTextView = contentView.findViewById(R.id.auto_translate_from_to_text_view)
        translatedFromToSwitch = contentView.findViewById(R.id.auto_translate_switch)
        disclaimer = contentView.findViewById(R.id.disclaimer_text_view)
    }

    /**
     * Call this before showAtLocation, since the constructor leaves every handler and text unset.
     */
    fun bind(
        source: Translation,
        translate: Translation?,
        type: AutoTranslationType,
        flowType: AutoTranslationPairFlowType,
        isAutoTranslationMode: Boolean,
        listener: Listener
    ) {
        // The auto-translate row is visible only when both the global feature flag and the
        // caller's auto-translation mode are true. The rest of bind still runs when the row is
        // hidden.
        translatedFromToContainer.visibility = if (isAutoTranslationFeatureEnabled() && isAutoTranslationMode) {
            View.VISIBLE
        } else View.GONE

        // A null target leaves this text empty, because TextView treats null text as empty.
        translatedIntoLanguageTextView.text = translate?.displayName

        translatedFromToTextView.text = getTitleWithArrow(
            contentView.context,
            contentView.context.getString(R.string.translated_popup_auto_translate_from_to, source.displayName, translate?.displayName),
            R.color.colorOnSecondary
        )

        // The initial state is set before this call attaches its listener below.
        translatedFromToSwitch.isChecked = isAutoTranslationEnabled(source, translate, type)

        // Choosing another language closes the popup right after the listener is told.
        translatedIntoContainer.setOnClickListener {
            listener.showTranslationLanguageDialog()
            dismiss()
        }

        // Without a target language there is no pair to store, so the switch is hidden instead of
        // wired.
        if (translate != null) {
            translatedFromToSwitch.setOnCheckedChangeListener { _, isChecked ->
                // Limit reached: show the alert and revert the switch instead of enabling
                if (isChecked && isLimitReached(source)) {
                    // The alert shows only when the user turns the switch on; turning it off is
                    // never blocked. The limit is checked against the source language alone.
                    AutoTranslateAlertDialogBuilder().show(
                        contentView.context,
                        AutoTranslateAlertDialogBuilder.Content(source, translate),
                        flowType = type.toFlowType(),
                        listener = object : AutoTranslateAlertDialogBuilder.Listener {
                            override fun onSettingsClicked() {
                                listener.openSettings()
                                dismiss()
                            }

                            // Nothing more is needed here, because the switch has already been
                            // turned back below.
                            override fun onContinue() = Unit
                        })

                    // Reverting the switch runs this listener again with the opposite value, so
                    // the limit branch cannot be entered twice in a row.
                    translatedFromToSwitch.isChecked = !isChecked

                    return@setOnCheckedChangeListener
                }

                // On a true value the pair is stored; on false it is removed.
                enableAutoTranslation(source, translate, flowType, isChecked)
            }
        } else {
            translatedFromToSwitch.toGone()
        }

        // The popup closes as soon as the disclaimer dialog is shown.
        disclaimer.setOnClickListener {
            openDisclaimerDialog()
            dismiss()
        }

    }

    /**
     * The popup is anchored to the bottom centre of the window that holds the badge. It is raised
     * by the size returned for getDimensionSize(144), since Gravity.BOTTOM measures the y offset
     * from the bottom edge.
     */
    fun showAtLocation(translationBadgeView: TranslationBadgeView) {
        val location: IntArray = intArrayOf(0, 0)
        translationBadgeView.getLocationOnScreen(location)

        val windowVisibleHeight = GlobalConfiguration.getDimensionSize(144)
        super.showAtLocation(translationBadgeView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, windowVisibleHeight)
    }

    /**
     * Enabling only stores the pair. Disabling first logs the removal, passing target then source
     * codes to the tracker, and then deletes the pair keyed source first, target second.
     */
    private fun enableAutoTranslation(
        source: Translation,
        translate: Translation,
        flowType: AutoTranslationPairFlowType,
        enable: Boolean,
    ) {
        val autoTranslationRepository =
            ServiceLocator.getInstance().translationController.autoTranslationRepository
        val analyticsTracker = ServiceLocator.getInstance().analyticsTracker
        if (enable) autoTranslationRepository.setAutoTranslatePair(source, translate)
        else {
            analyticsTracker.PR_Auto_Translation_Pair_Remove(
                translate.name2ISO,
                source.name2ISO,
                flowType,
            )
            autoTranslationRepository.removeAutoTranslatePair(
                AutoTranslationLanguagePair(
                    source.name2ISO,
                    translate.name2ISO
                )
            )
        }
    }

    /**
     * The target stays nullable here; the repository decides what a null target means for the
     * switch state.
     */
    private fun isAutoTranslationEnabled(
        source: Translation,
        translate: Translation?,
        type: AutoTranslationType,
    ) = ServiceLocator.getInstance().translationController.autoTranslationRepository.isAutoTranslationEnabled(source, translate, type)

    private fun isAutoTranslationFeatureEnabled() =
        ServiceLocator.getInstance().translationController.autoTranslationRepository.isAutoTranslationFeatureEnabled

    private fun isLimitReached(source: Translation) =
        ServiceLocator.getInstance().translationController.autoTranslationRepository.reachAutoTranslateLimit(
            source
        )

    /**
     * The dialog is built from the content view's context, so it belongs to the same screen as the
     * popup.
     */
    private fun openDisclaimerDialog() {
        val context = contentView.context
        val alertDialog = ServiceLocator.getInstance().userNotification.createAlertDialog(
            context, R.style.Theme_Pressreader_Info_Dialog_Alert,
            context.getString(R.string.translation_disclaimer_title),
            context.getString(R.string.translation_disclaimer),
        )
        alertDialog.show()
    }

    /**
     * The when is exhaustive over the enum, so adding an AutoTranslationType value stops
     * compilation until a mapping is added.
     */
    private fun AutoTranslationType.toFlowType() = when (this) {
        AutoTranslationType.TEXT_VIEW -> AutoTranslationPairFlowType.DOWNLOADED_ISSUE
        AutoTranslationType.ARTICLE_DETAILS -> AutoTranslationPairFlowType.DOWNLOADED_ARTICLE
    }
}

/*
 * Builds and shows the auto-translate prompt for one source/translation language pair. show asks
 * the auto-translation repository whether the source language has reached its limit, which selects
 * GENERAL or LIMIT_REACHED. That one type then drives the title, the message inside an
 * AutoTranslatePromptView, and both button label/handler pairs. Each handler reads the view's
 * checkbox at click time, updates the repository through onYesClicked or onNoClicked, notifies the
 * Listener, and dismisses the dialog.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.resources.TranslationLanguages
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.view.utils.getTitleWithArrow
import java.util.Locale

class AutoTranslateAlertDialogBuilder {

    /**
     * Each language's name2ISO code serves two purposes: it is shown as a Locale display name, and
     * it is sent as the from/to code in analytics.
     */
    data class Content(
        val sourceLocale: TranslationLanguages.Translation,
        val translationLocale: TranslationLanguages.Translation
    )

    enum class Type {
        GENERAL,
        LIMIT_REACHED
    }

    interface Listener {
        fun onSettingsClicked()
        fun onContinue()
    }

    /**
     * The type is computed only once and passed down, so the title, message and both buttons
     * always describe the same case.
     */
    fun show(
        context: Context,
        content: Content,
        flowType: AnalyticsTracker.AutoTranslationPairFlowType,
        listener: Listener
    ) {
        val type = getAutoTranslatePromptViewType(content.sourceLocale)
        val title = getTitleWithArrow(context, getTitle(context, type, content))
        val contentView = getContentView(context, type, content)
        val positiveButton = getPositiveButton(context, type, content, contentView, flowType, listener)
        val negativeButton = getNegativeButton(context, type, content, contentView, flowType, listener)

        // The PRESENTED event is logged before the dialog is created, so it is recorded even if
        // creating or showing the dialog throws.
        ServiceLocator.getInstance().analyticsTracker.PR_Auto_Translation_Pair_PopUp(AnalyticsTracker.AutoTranslationPairPopUpAction.PRESENTED)

        AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(title)
            .setView(contentView)
            .setPositiveButton(positiveButton.first, positiveButton.second)
            .setNegativeButton(negativeButton.first, negativeButton.second)
            .create().show()
    }

    private fun getTitle(context: Context, type: Type, content: Content): String =
        when (type) {
            Type.LIMIT_REACHED -> context.getString(R.string.auto_translate_prompt_title_limit_reached)
            Type.GENERAL -> {
                // The first placeholder receives the source language and the second the
                // translation language. Display names follow the device's default locale, so
                // Locale("fr").displayName reads "French" on an English device.
                context.getString(R.string.auto_translate_prompt_title_general).format(
                    Locale(content.sourceLocale.name2ISO).displayName,
                    Locale(content.translationLocale.name2ISO).displayName,
                )
            }
        }

    private fun getMessage(context: Context, type: Type, content: Content): String =
        when (type) {
            Type.LIMIT_REACHED -> context.getString(R.string.auto_translate_prompt_message_limit_reached)
            Type.GENERAL -> {
                context.getString(R.string.auto_translate_prompt_message_general).format(
                    Locale(content.sourceLocale.name2ISO).displayName,
                    Locale(content.translationLocale.name2ISO).displayName,
                )
            }
        }

    private fun getContentView(
        context: Context,
        type: Type,
        content: Content
    ): AutoTranslatePromptView {
        return AutoTranslatePromptView(context).also {
            // Only the message is passed R.color.colorOnSecondary; the title in show uses
            // getTitleWithArrow's default colour.
            it.bind(getTitleWithArrow(context, getMessage(context, type, content), R.color.colorOnSecondary))
        }
    }

    private fun getPositiveButton(
        context: Context,
        type: Type,
        content: Content,
        view: AutoTranslatePromptView,
        autoTranslationFlowType: AnalyticsTracker.AutoTranslationPairFlowType,
        autoTranslateAlertDialogListener: Listener
    ): Pair<String, (DialogInterface, Int) -> Unit> = when (type) {
        // This button neither saves a pair nor logs PR_Auto_Translation_Pair. It only stores the
        // checkbox choice and sends the user to settings.
        Type.LIMIT_REACHED ->
            context.getString(R.string.auto_translate_prompt_button_limit_reached_positive) to { dialog, _ ->
                onNoClicked(view.doNotShowAgain())
                autoTranslateAlertDialogListener.onSettingsClicked()
                dialog.dismiss()
            }

        Type.GENERAL -> {
            context.getString(R.string.auto_translate_prompt_button_general_positive) to { dialog, _ ->
                ServiceLocator.getInstance().analyticsTracker.PR_Auto_Translation_Pair(
                    isAdded = true,
                    to = content.translationLocale.name2ISO,
                    from = content.sourceLocale.name2ISO,
                    flowType = autoTranslationFlowType
                )
                // This is the only handler that stores a language pair. Analytics is logged first,
                // then the repository is updated, and the Listener is called after that.
                onYesClicked(content.sourceLocale, content.translationLocale, view.doNotShowAgain())
                autoTranslateAlertDialogListener.onContinue()
                dialog.dismiss()
            }
        }
    }

    private fun getNegativeButton(
        context: Context,
        type: Type,
        content: Content,
        view: AutoTranslatePromptView,
        autoTranslationFlowType: AnalyticsTracker.AutoTranslationPairFlowType,
        autoTranslateAlertDialogListener: Listener
    ): Pair<String, (DialogInterface, Int) -> Unit> = when (type) {
        // This makes the same repository update as the LIMIT_REACHED positive button, but it
        // continues with onContinue instead of opening settings.
        Type.LIMIT_REACHED ->
            context.getString(R.string.auto_translate_prompt_button_limit_reached_negative) to { dialog, _ ->
                onNoClicked(view.doNotShowAgain())
                autoTranslateAlertDialogListener.onContinue()
                dialog.dismiss()
            }

        Type.GENERAL -> {
            context.getString(R.string.auto_translate_prompt_button_general_negative) to { dialog, _ ->
                ServiceLocator.getInstance().analyticsTracker.PR_Auto_Translation_Pair(
                    isAdded = false,
                    to = content.translationLocale.name2ISO,
                    from = content.sourceLocale.name2ISO,
                    flowType = autoTranslationFlowType
                )
                // Declining logs isAdded = false above and stores no pair; only the offer-again
                // flag changes.
                onNoClicked(view.doNotShowAgain())
                autoTranslateAlertDialogListener.onContinue()
                dialog.dismiss()
            }
        }
    }

    /**
     * A ticked box logs DENIED and calls canOfferAutoTranslationAgain(false). An unticked box logs
     * nothing and calls it with true, so the flag is written on every click.
     */
    private fun onNoClicked(doNotShowClicked: Boolean) {
        if (doNotShowClicked)
            ServiceLocator.getInstance().analyticsTracker.PR_Auto_Translation_Pair_PopUp(AnalyticsTracker.AutoTranslationPairPopUpAction.DENIED)
        ServiceLocator
            .getInstance()
            .translationController
            .autoTranslationRepository
            .canOfferAutoTranslationAgain(!doNotShowClicked)
    }

    /**
     * Saves the pair first and then sets the offer-again flag to the inverse of the checkbox. The
     * yes path logs no DENIED event, even when the box is ticked.
     */
    private fun onYesClicked(
        original: TranslationLanguages.Translation,
        translate: TranslationLanguages.Translation,
        doNotShowClicked: Boolean
    ) {
        val autoTranslateRepository = ServiceLocator
            .getInstance()
            .translationController
            .autoTranslationRepository
        autoTranslateRepository.setAutoTranslatePair(original, translate)
        autoTranslateRepository.canOfferAutoTranslationAgain(!doNotShowClicked)
    }

    // Once the auto-translate limit for this language is reached, the prompt points to the settings instead
    private fun getAutoTranslatePromptViewType(
        original: TranslationLanguages.Translation
    ): Type =
        if (ServiceLocator.getInstance().translationController.autoTranslationRepository.reachAutoTranslateLimit(
                original
            )
        ) {
            // Only the source language is checked against the limit; the translation language
            // plays no part in choosing the type.
            Type.LIMIT_REACHED
        } else Type.GENERAL
}

/*
 * Shows the auto-translation settings screen: a main switch, a prompt switch that is greyed out
 * while the main switch is off, a disclaimer dialog and one row per saved language pair, each
 * deletable after confirmation. Every user change goes straight to the view model, while stored
 * state is read only once, when the views are built. The view model comes from a factory injected
 * in onAttach, so injection must run before initViews first touches viewModel. An argument flag
 * marks an opening from an article, which turns on system-window fitting and a back toolbar.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.translate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.translation.AutoTranslationLanguagePair
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.settings.R
import com.evsanor.pressreader.android.settings.databinding.FragmentAutoTranslateSettingsBinding
import com.evsanor.pressreader.android.settings.di.SettingsComponent
import com.evsanor.pressreader.android.settings.ui.view.AutoTranslationPairSettingsView
import com.evsanor.pressreader.android.view.utils.getTitleWithArrow
import java.util.Locale
import javax.inject.Inject

class AutoTranslateSettingsFragment : BaseBindingFragment<FragmentAutoTranslateSettingsBinding>() {

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * viewModels resolves lazily, so viewModelProvider is read only on first access, after
     * onAttach has injected it.
     */
    private val viewModel by viewModels<AutoTranslateSettingsViewModel> { viewModelProvider }

    /**
     * Missing arguments or a missing key give false, which means the screen was not opened from an
     * article.
     */
    private val isFromArticle by lazy { arguments?.getBoolean("translation_open") ?: false }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAutoTranslateSettingsBinding
        get() = FragmentAutoTranslateSettingsBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SettingsComponent.getComponent().inject(this)
    }

    override fun FragmentAutoTranslateSettingsBinding.initViews() {
        backgroundView.fitsSystemWindows = isFromArticle

        val isEnableAutoTranslation = viewModel.isAutoTranslationEnabledInSettings()
        autoTranslateCheckBox.isChecked = isEnableAutoTranslation
        // The listener is attached after the initial isChecked is set, so loading the stored value
        // does not call enableAutoTranslation and write it back.
        autoTranslateCheckBox.setOnCheckedChangeListener { _, isChecked ->
            enableAutoTranslation(isChecked)
        }
        autoTranslatePromptCheckBox.isChecked = viewModel.canOfferAutoTranslation()
        autoTranslatePromptCheckBox.setOnCheckedChangeListener { _, isChecked ->
            enableAutoTranslationPrompt(isChecked)
        }

        // Only the off case is applied here; when translation is on, the prompt views keep the
        // enabled state they already have.
        if (!isEnableAutoTranslation) {
            enablePromptSection(false)
        }

        disclaimerTextView.setOnClickListener {
            showAlertDialog(
                getString(R.string.translation_disclaimer_title),
                getString(R.string.translation_disclaimer)
            )
        }

        addAutoTranslationPairList()

        if (isFromArticle) {
            toolbar.isVisible = true
            toolbar.setNavigationOnClickListener {
                routerFragment?.handleBack()
            }
        }
    }

    /**
     * Rows are appended in the order the view model returns the pairs; an empty list adds no rows.
     */
    private fun addAutoTranslationPairList() {
        viewModel.getAutoTranslationLanguagePairs().forEach {
            binding.optionsContainer.addView(getAutoTranslationPairView(binding.optionsContainer, it))
        }
    }

    private fun getAutoTranslationPairView(
        container: ViewGroup,
        autoTranslationLanguagePair: AutoTranslationLanguagePair
    ) = AutoTranslationPairSettingsView(requireContext()).apply {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Inside apply, this is the new row, so the delete dialog receives exactly the view it
        // must later remove from container.
        bind(autoTranslationLanguagePair) {
            showDeletePairDialog(
                container,
                this,
                it
            )
        }
    }

    /**
     * Stores the main switch and mirrors it on the prompt section; the prompt checkbox value
     * itself is left unchanged.
     */
    private fun enableAutoTranslation(isChecked: Boolean) {
        viewModel.enableAutoTranslationInSetting(isChecked)
        enablePromptSection(isChecked)
    }

    /**
     * Each prompt toggle is tracked as ALLOWED when checked or DENIED when unchecked before the
     * preference is stored.
     */
    private fun enableAutoTranslationPrompt(isChecked: Boolean) {
        val action = if (isChecked) {
            AnalyticsTracker.AutoTranslationPairPopUpAction.ALLOWED
        } else {
            AnalyticsTracker.AutoTranslationPairPopUpAction.DENIED
        }
        viewModel.trackPairPopUpAction(action)
        viewModel.canOfferAutoTranslationAgain(isChecked)
    }

    private fun showDeletePairDialog(
        container: ViewGroup,
        pairView: View,
        autoTranslationLanguagePair: AutoTranslationLanguagePair
    ) {
        // Language codes become display names through Locale; for example, "fr" shows as "French"
        // under an English default locale. These display names, not the codes, are also what
        // analytics receives.
        val fromLanguage = Locale(autoTranslationLanguagePair.from).displayName
        val toLanguage = Locale(autoTranslationLanguagePair.to).displayName
        AlertDialog.Builder(
            requireContext(),
            R.style.Theme_Pressreader_Info_Dialog_Alert
        )
            .setTitle(R.string.pref_auto_translate_delete_alert_title)
            .setMessage(
                getTitleWithArrow(
                    requireContext(),
                    getString(R.string.pref_auto_translate_from_to_option, fromLanguage, toLanguage)
                )
            )
            .setPositiveButton(getString(R.string.pref_auto_translate_delete_alert_positive_button)) { dialog, _ ->
                viewModel.trackAnalyticsPairRemove(
                    toLanguage,
                    fromLanguage,
                    AnalyticsTracker.AutoTranslationPairFlowType.SETTINGS
                )
                // The pair is removed from the view model before its row is detached, so stored
                // pairs and visible rows stay in step.
                viewModel.removeAutoTranslatePair(autoTranslationLanguagePair)
                container.removeView(pairView)
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.pref_auto_translate_delete_alert_negative_button)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Only the enabled state changes; the checked values of both views are kept.
     */
    private fun enablePromptSection(enable: Boolean) {
        binding.autoTranslatePromptTextView.isEnabled = enable
        binding.autoTranslatePromptCheckBox.isEnabled = enable
    }

    companion object {
        const val TAG = "AutoTranslateSettingsFragment"
        /**
         * A null bundle yields a settings-mode screen with the toolbar hidden and no system-window
         * fitting.
         */
        fun newInstance(arguments: Bundle? = null): AutoTranslateSettingsFragment {
            return AutoTranslateSettingsFragment().apply {
                this.arguments = arguments
            }
        }
    }
}

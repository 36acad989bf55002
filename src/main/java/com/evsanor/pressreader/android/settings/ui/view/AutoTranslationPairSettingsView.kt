/*
 * Shows one saved auto-translation language pair as a row with a from-to label and a delete icon.
 * The layout is inflated and attached to this ConstraintLayout in init, so bind can be called any
 * number of times. Each bind replaces the label and the icon's click listener, and the delete
 * callback receives the exact pair that was bound.
 */
package com.evsanor.pressreader.android.settings.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.pressreader.android.core.translation.AutoTranslationLanguagePair
import com.evsanor.pressreader.android.settings.R
import com.evsanor.pressreader.android.view.utils.getTitleWithArrow
import java.util.Locale

class AutoTranslationPairSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val textView: AppCompatTextView
    private val imageView: AppCompatImageView

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_auto_translation_pair_settings, this, true
        )
        // The non-null assertions make construction fail at once if the layout lacks either id.
        textView = view.findViewById(R.id.pair_text_view)!!
        imageView = view.findViewById(R.id.delete_image_view)!!
    }

    fun bind(
        autoTranslationLanguagePair: AutoTranslationLanguagePair,
        onDelete: (autoTranslationLanguagePair: AutoTranslationLanguagePair) -> Unit
    ) {
        // Language codes become names in the device's default locale through Locale.displayName;
        // for example, a from of "en" gives "English" on an English device.
        val from = Locale(autoTranslationLanguagePair.from).displayName
        val to = Locale(autoTranslationLanguagePair.to).displayName

        textView.text = getTitleWithArrow(
            context,
            context.getString(R.string.pref_auto_translate_from_to_option, from, to)
        )

        imageView.setOnClickListener {
            onDelete(autoTranslationLanguagePair)
        }
    }
}

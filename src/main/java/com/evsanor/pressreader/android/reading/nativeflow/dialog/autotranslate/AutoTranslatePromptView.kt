/*
 * Inflates view_auto_translate_prompt into itself as a message line with a "do not show again"
 * checkbox. The dialog builder fills in the message through bind and reads the checkbox when a
 * button is clicked.
 */
package com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.evsanor.pressreader.android.R

class AutoTranslatePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayoutCompat(context, attrs, defStyleAttr) {

    private val messageTextView: AppCompatTextView
    private val doNotShowAgainCheckBox: AppCompatCheckBox

    init {
        // With attachToRoot true, the returned view is this layout, so both lookups search the
        // inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_auto_translate_prompt, this, true)
        messageTextView = view.findViewById(R.id.message_text_view)
        doNotShowAgainCheckBox = view.findViewById(R.id.check_box)
    }

    fun bind(message: CharSequence) {
        messageTextView.text = message
    }

    /**
     * Reads isChecked each time it is called, so the handlers see the box's state at the moment of
     * the click.
     */
    fun doNotShowAgain() = doNotShowAgainCheckBox.isChecked
}

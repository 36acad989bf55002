/*
 * A settings row with a label, a description, a switch and a divider, inflated into this frame.
 * The XML constructors read only the shared `BaseSettingsView` attributes, which give the label
 * text and an option to hide the divider. The description and the switch state are not read from
 * attributes, so callers fill them in code through the exposed fields. The code-only constructor
 * applies no attributes at all.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.extenstions.getLayoutInflater

class SettingsCheckBoxView : FrameLayout {

    var name: TextView
    /**
     * No attribute sets this text; it keeps the layout's default until code assigns it.
     */
    var description: TextView
    /**
     * Read-only reference. Callers change the switch's checked state and attach listeners through
     * it, not by replacing it.
     */
    val checkBox: SwitchCompat
    var divider: View

    constructor(context: Context) : super(context, null) {
        context.getLayoutInflater().inflate(R.layout.settings_checkbox_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.getLayoutInflater().inflate(R.layout.settings_checkbox_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
        applyAttributeSet(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        context.getLayoutInflater().inflate(R.layout.settings_checkbox_view, this)
        name = findViewById(R.id.name)
        description = findViewById(R.id.description)
        checkBox = findViewById(R.id.checkbox)
        divider = findViewById(R.id.divider)
        applyAttributeSet(attrs)
    }

    /**
     * A null `attrs` leaves the defaults. Unlike the action row, this view has no centering
     * option, and the `TypedArray` is recycled once both values are read.
     */
    private fun applyAttributeSet(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseSettingsView, 0, 0
            ).apply {
                name.text = getString(R.styleable.BaseSettingsView_text)
                if (getBoolean(R.styleable.BaseSettingsView_hideDivider, false)) {
                    // INVISIBLE keeps the divider's height, so hiding it does not shift the row's
                    // layout.
                    divider.visibility = View.INVISIBLE
                }
                recycle()
            }
        }
    }
}

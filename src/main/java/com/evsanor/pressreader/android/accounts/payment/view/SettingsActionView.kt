/*
 * A settings row that inflates a layout with a label and a divider into itself and keeps
 * references to both. The XML constructors then read styled attributes: the shared
 * `BaseSettingsView` set gives the label text and an option to hide the divider, and the
 * `SettingsActionView` set adds horizontal centering. The code-only constructor applies no
 * attributes, so callers set the label through `name`.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.extenstions.getLayoutInflater

class SettingsActionView : FrameLayout {

    /**
     * Public and mutable so that screens can set the text or listeners directly after
     * construction.
     */
    var name: TextView
    var divider: View

    /**
     * No attributes exist here, so the label starts empty and the divider stays visible.
     */
    constructor(context: Context) : super(context, null) {
        context.getLayoutInflater().inflate(R.layout.settings_action_view, this)
        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.getLayoutInflater().inflate(R.layout.settings_action_view, this)
        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
        applyAttributeSet(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        context.getLayoutInflater().inflate(R.layout.settings_action_view, this)
        name = findViewById(R.id.name)
        divider = findViewById(R.id.divider)
        applyAttributeSet(attrs)
    }

    /**
     * A null `attrs` leaves the inflated defaults unchanged. The two styleable groups are read one
     * after the other, and each `TypedArray` is recycled before the next is obtained.
     */
    private fun applyAttributeSet(attrs: AttributeSet?) {
        attrs?.let {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseSettingsView, 0, 0
            ).apply {
                // A missing text attribute yields null, which leaves the label empty.
                name.text = getString(R.styleable.BaseSettingsView_text)
                if (getBoolean(R.styleable.BaseSettingsView_hideDivider, false)) {
                    // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same
                    // height.
                    divider.visibility = View.INVISIBLE
                }
                recycle()
            }
            context.obtainStyledAttributes(
                attrs,
                R.styleable.SettingsActionView, 0, 0
            ).apply {
                if (getBoolean(R.styleable.SettingsActionView_centerTextHorizontally, false)) {
                    // Replaces the label's whole gravity, so any vertical gravity from the layout
                    // is dropped.
                    name.gravity = Gravity.CENTER_HORIZONTAL
                }
                recycle()
            }
        }
    }
}

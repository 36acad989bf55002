/*
 * Inflates a settings row with a label, a switch and a divider, and exposes those views so callers
 * can read or set the switch state. Each constructor inflates before it looks the views up,
 * because the lookups search this frame's children. The XML constructors then apply the label text
 * and hide-divider attributes.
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

class SettingsSwitchView : FrameLayout {
    constructor(context: Context) : super(context) {
        context.getLayoutInflater().inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet,
        0
    ) {
        context.getLayoutInflater().inflate(R.layout.settings_switch_view, this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)

        applyAttributeSet(attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        context.getLayoutInflater().inflate(R.layout.settings_switch_view,this)

        name = findViewById(R.id.name)
        switch = findViewById(R.id.switch_view)
        divider = findViewById(R.id.divider)

        applyAttributeSet(attrs)
    }

    /**
     * Each constructor has to assign all three properties, so the lookups are repeated in every
     * constructor.
     */
    var name: TextView
    val switch: SwitchCompat
    var divider: View

    private fun applyAttributeSet(attributeSet: AttributeSet?) {
        attributeSet?.let {
            // Only the shared styleable is read here, because this row has no value attribute.
            // With a null attribute set, the label and divider stay as inflated.
            context.obtainStyledAttributes(it, R.styleable.BaseSettingsView).apply {
                name.text = getString(R.styleable.BaseSettingsView_text)
                if (getBoolean(R.styleable.BaseSettingsView_hideDivider, false)) {
                    divider.visibility = View.INVISIBLE
                }
                // Recycling returns the pooled TypedArray, so it must not be read after this call.
                recycle()
            }
        }
    }
}

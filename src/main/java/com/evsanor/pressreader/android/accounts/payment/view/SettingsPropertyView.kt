/*
 * Inflates a fixed settings-row layout into itself and exposes its label, value and divider views
 * so callers can change them later. Each constructor inflates first and only then looks the views
 * up, because the lookups search this frame's children. The two XML constructors then copy the
 * optional label text, value text and hide-divider flag onto those views.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.extenstions.getLayoutInflater

class SettingsPropertyView : FrameLayout {

    constructor(context: Context) : super(context) {
        context.getLayoutInflater().inflate(R.layout.settings_property_view, this)
        // Inflating with this frame as the root attaches the layout, so index 0 is the first child
        // that inflation added.
        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(
        context,
        attributeSet,
        0
    ) {
        context.getLayoutInflater().inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)

        applyAttributeSet(attributeSet)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        context.getLayoutInflater().inflate(R.layout.settings_property_view, this)

        propertyView = getChildAt(0)
        name = findViewById(R.id.name)
        value = findViewById(R.id.value)
        divider = findViewById(R.id.divider)

        applyAttributeSet(attrs)
    }

    /**
     * Kotlin requires every constructor to assign each of these uninitialised properties, which is
     * why all three constructors repeat the same lookups.
     */
    var propertyView: View
    var name: TextView
    var value: TextView
    var divider: View

    /**
     * A null attribute set, as in rows built from code, leaves the views as inflated. An attribute
     * that is absent from the XML is read as null, which clears the label or value text.
     */
    private fun applyAttributeSet(attributeSet: AttributeSet?) {
        attributeSet?.let {
            context.obtainStyledAttributes(it, R.styleable.BaseSettingsView).apply {
                name.text = getString(R.styleable.BaseSettingsView_text)
                if (getBoolean(R.styleable.BaseSettingsView_hideDivider, false)) {
                    // INVISIBLE keeps the divider's space in the layout, so the row does not shift
                    // when it is hidden.
                    divider.visibility = View.INVISIBLE
                }
                // The TypedArray must be recycled once it has been read, and it must not be
                // touched after this call.
                recycle()
            }

            context.obtainStyledAttributes(it, R.styleable.SettingsPropertyView).apply {
                value.text = getString(R.styleable.SettingsPropertyView_value)
                recycle()
            }
        }
    }
}

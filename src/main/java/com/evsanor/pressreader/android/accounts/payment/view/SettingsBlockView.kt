/*
 * Vertical `LinearLayout` container that draws the settings-block background behind the rows
 * stacked inside it. Each constructor sets the same orientation and background, so blocks created
 * in code look the same as blocks inflated from XML.
 */
package com.evsanor.pressreader.android.accounts.payment.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.extenstions.getDrawableCompat

class SettingsBlockView : LinearLayout {

    constructor(context: Context) : super(context, null) {
        orientation = VERTICAL
        background = context.getDrawableCompat(R.drawable.settings_block_bg)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        // Set after `super` has applied XML attributes, so it replaces any background or
        // orientation declared in the layout.
        orientation = VERTICAL
        background = context.getDrawableCompat(R.drawable.settings_block_bg)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = VERTICAL
        background = context.getDrawableCompat(R.drawable.settings_block_bg)
    }
}

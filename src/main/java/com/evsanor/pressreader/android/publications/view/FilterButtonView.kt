/*
 * A button made of a title and an optional icon read from XML attributes, inflated into this frame
 * and given the item height of LocalStoreBannerAdapter. Only the two-argument constructor reads
 * attributes and inflates the layout. The three-argument one just calls the superclass, so a view
 * built through it has no children.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.evsanor.pressreader.android.localstore.LocalStoreBannerAdapter
import com.evsanor.pressreader.android.publications.R

class FilterButtonView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        val ta = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FilterButtonView, 0, 0
        )
        var text: String? = null
        var icon: Int? = null
        try {
            if (ta.hasValue(R.styleable.FilterButtonView_text)) {
                text = ta.getString(R.styleable.FilterButtonView_text)
            }
            if (ta.hasValue(R.styleable.FilterButtonView_icon)) {
                icon = ta.getResourceId(R.styleable.FilterButtonView_icon, -1)
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            ta.recycle()
        }

        LayoutInflater.from(context).inflate(R.layout.filter_button, this)

        findViewById<TextView>(R.id.title).apply {
            this.text = text
        }
        // getResourceId falls back to -1 when the attribute cannot be resolved, so -1 means no
        // icon and the layout's own image is kept.
        if (icon != null && icon != -1) {
            findViewById<ImageView>(R.id.image).apply {
                setImageResource(icon)
            }
        }
        findViewById<View>(R.id.filter_button_root).apply {
            // The existing layout params are changed in place. This happens in the constructor,
            // before the view's first layout pass.
            val params = this.layoutParams
            params.height = LocalStoreBannerAdapter.getItemHeight()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

}

package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Title band under the order thumbnail (OrderImageView sizes and shows it); draws the title
 * with an [OrderImageTitle].
 */
class OrderImageTitleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView = OrderImageTitle(context, null)

    init {
        addView(titleView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setData(title: String?) {
        titleView.setTitle(title)
    }
}

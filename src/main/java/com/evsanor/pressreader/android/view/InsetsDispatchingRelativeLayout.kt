/*
 * Passes the same window insets to each child in order and returns them unchanged.
 * RelativeLayout's own dispatch is skipped, so this layout's onApplyWindowInsets is not reached
 * this way. No child's consumption stops the others from receiving the insets.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.core.view.children

@RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
class InsetsDispatchingRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RelativeLayout(context, attrs) {
    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        children.forEach {
            it.dispatchApplyWindowInsets(insets)
        }

        return insets
    }
}

/*
 * Passes the same window insets to every child of the switcher, including the one not currently
 * shown, and returns them unchanged. The superclass dispatch is never called, so a child consuming
 * the insets does not affect its siblings.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.ViewSwitcher
import androidx.annotation.RequiresApi
import androidx.core.view.children

@RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
open class InsetsDispatchingViewSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ViewSwitcher(context, attrs) {

    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets{
        children.forEach {
            it.dispatchApplyWindowInsets(insets)
        }

        return insets
    }
}

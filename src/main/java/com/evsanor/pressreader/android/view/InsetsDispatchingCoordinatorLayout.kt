/*
 * Hands the same window insets to every child before running the CoordinatorLayout's own dispatch.
 * A child that consumes them cannot then hide them from its siblings. The children may see the
 * insets twice: once here and again through the superclass dispatch. The method returns whatever
 * the superclass returns.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children

@RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
open class InsetsDispatchingCoordinatorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : CoordinatorLayout(context, attrs, defStyle) {
    @RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        children.forEach {
            it.dispatchApplyWindowInsets(insets)
        }

        return super.dispatchApplyWindowInsets(insets)
    }
}

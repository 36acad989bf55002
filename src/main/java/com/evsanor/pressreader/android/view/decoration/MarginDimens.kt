/*
 * Holds four dimension resource ids for margins, each defaulting to the no_space dimension, and
 * resolves them into a pixel Rect.
 */
package com.evsanor.pressreader.android.view.decoration

import android.content.Context
import android.graphics.Rect
import androidx.annotation.DimenRes
import com.evsanor.pressreader.android.R

data class MarginDimens (
    @DimenRes val left: Int = R.dimen.no_space,
    @DimenRes val top: Int = R.dimen.no_space,
    @DimenRes val right: Int = R.dimen.no_space,
    @DimenRes val bottom: Int = R.dimen.no_space
){
    /**
     * getDimension returns floats, and toInt truncates them, so 2.75 px becomes 2.
     */
    fun toRect(context: Context): Rect = Rect(
            context.resources.getDimension(left).toInt(),
            context.resources.getDimension(top).toInt(),
            context.resources.getDimension(right).toInt(),
            context.resources.getDimension(bottom).toInt()
        )
}

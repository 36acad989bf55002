/*
 * A clickable text span whose colour follows a ColorStateList. update() installs the list and
 * resets to its default colour, setPressed() picks the pressed or the default colour, and
 * updateDrawState() paints with whichever colour is current. Subclasses still supply onClick, and
 * a change shows the next time the span's draw state is applied.
 */
package com.evsanor.pressreader.android.view

import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class TapStateClickableSpan : ClickableSpan() {
    private var colorStateList: ColorStateList? = null

    var currentColor:Int = 0
        private set

    fun update(colorStateList: ColorStateList) {
        // Lists are compared with equals, so passing an equal list keeps the current pressed
        // colour.
        if (colorStateList != this.colorStateList) {
            this.colorStateList = colorStateList
            currentColor = this.colorStateList!!.defaultColor
        }
    }

    /**
     * Before update() there is no list and the call does nothing; the empty state set selects the
     * non-pressed colour.
     */
    fun setPressed(isPressed: Boolean) {
        colorStateList?.let {  colorStateList ->
            currentColor = colorStateList.getColorForState(if (isPressed) {
                intArrayOf(android.R.attr.state_pressed)
            } else {
                IntArray(0)
            }, colorStateList.getDefaultColor())
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        paint.color = currentColor
    }
}

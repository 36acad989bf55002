/*
 * Draws a text view with a grey horizontal rule on each side of its text. Both rules sit at half
 * the view's height. The grey paint is set up once at construction and reused on every draw.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.evsanor.pressreader.android.R

class HeaderTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var linePaint = Paint()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    init {
        linePaint.isAntiAlias = true
        linePaint.color = ResourcesCompat.getColor(resources, R.color.grey_1, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Horizontal lines on both sides of the centered text
        val padding = compoundDrawablePadding
        // Only the first line's width is measured, and the gaps assume the text is centred. For
        // example, with width 400, text 100 and padding 8, the left rule ends at 142 and the right
        // one starts at 258.
        val textWidth = layout.getLineMax(0).toInt()
        val cy = height / 2
        val xLeft = paddingLeft.toFloat()
        val xRight = (width - paddingRight).toFloat()
        canvas.drawLine(xLeft, cy.toFloat(), (width / 2 - textWidth / 2 - padding).toFloat(), cy.toFloat(), linePaint)
        canvas.drawLine((width / 2 + padding + textWidth / 2).toFloat(), cy.toFloat(), xRight, cy.toFloat(), linePaint)
        canvas.save()
    }
}

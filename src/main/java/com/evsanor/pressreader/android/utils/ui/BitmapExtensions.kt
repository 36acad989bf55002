/*
 * Bitmap helpers: a strong blur done with RenderScript, and scaling to fit a box while keeping the
 * aspect ratio.
 */
package com.evsanor.pressreader.android.utils.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

private const val BLUR_RADIUS = 25f

fun Bitmap.blur(context: Context): Bitmap {
    // The blur writes into a mutable ARGB_8888 copy, which matches the four-byte U8_4 element the
    // script is created with; the receiver is only read.
    val out = copy(Bitmap.Config.ARGB_8888, true)

    val rs = RenderScript.create(context)

    val intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))

    val sourceAllocation = Allocation.createFromBitmap(rs, this)
    var inAllocation = sourceAllocation
    val outAllocation = Allocation.createFromBitmap(rs, out)
    // 0..10 is inclusive, so the radius-25 blur runs eleven times. From the second pass on, the
    // input is the previous pass's output, which deepens the blur.
    for (i in 0..10) {
        intrinsicBlur.setRadius(BLUR_RADIUS)
        //set input for script
        intrinsicBlur.setInput(inAllocation)
        //call script for output allocation
        intrinsicBlur.forEach(outAllocation)
        outAllocation.copyTo(out)
        inAllocation = outAllocation
    }
    // The allocations, the script and the RenderScript context are released before returning,
    // since only out is needed afterwards.
    sourceAllocation.destroy()
    outAllocation.destroy()
    intrinsicBlur.destroy()
    rs.destroy()
    return out
}

fun Bitmap.scaleBitmapAndKeepRatio(reqHeightInPixels: Int, reqWidthInPixels: Int): Bitmap {
    val m = Matrix()
    // CENTER uses one scale factor, the smaller of the two ratios: a 200x100 bitmap fitted into
    // 100x100 scales by 0.5 and yields 100x50. The height parameter comes before the width.
    m.setRectToRect(
        RectF(0f, 0f, width.toFloat(), height.toFloat()),
        RectF(0f, 0f, reqWidthInPixels.toFloat(), reqHeightInPixels.toFloat()),
        Matrix.ScaleToFit.CENTER
    )
    return Bitmap.createBitmap(this, 0, 0, width, height, m, true)
}

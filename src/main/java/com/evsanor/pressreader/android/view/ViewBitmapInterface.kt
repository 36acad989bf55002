/*
 * Declares a single setter through which a view receives a possibly null bitmap.
 */
package com.evsanor.pressreader.android.view

import android.graphics.Bitmap

interface ViewBitmapInterface {
    fun setViewImageBitmap(bm: Bitmap?)
}

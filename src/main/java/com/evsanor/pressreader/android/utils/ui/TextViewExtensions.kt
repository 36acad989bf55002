/*
 * Estimates how many characters of text a TextView shows within its maxLines and width.
 */
package com.evsanor.pressreader.android.utils.ui

import android.widget.TextView

fun TextView.getVisibleTextLength(text: CharSequence): Int {
    val lines = maxLines
    val paint = paint
    var length = 0
    var index = 0

    while (index < lines && length < text.length) {
        // Each line takes as many characters as fit the width, measured forward, without regard to
        // word breaks or newlines.
        length += paint.breakText(text.subSequence(length, text.length).toString(), true, width.toFloat(), null)
        index++
    }

    return length
}

/*
 * Rescales the width and height attributes in a markup string. The new height keeps the old
 * height-to-width ratio, and nothing changes unless both attributes are present.
 */
package com.evsanor.pressreader.android.utils.xml

val widthRegex = " width=\"([^\"]+)\"".toRegex()

val heightRegex = " height=\"([^\"]+)\"".toRegex()

@Suppress("unused")
fun String.setIframeWidthToPercentage(width: Int): String {
    return if (canCalculateRatio()) {
        val oldWidth = widthRegex.find(this)?.value ?: "0"
        val widthInt = oldWidth.filter(Char::isDigit).toInt()
        val oldHeight = heightRegex.find(this)?.value ?: "0"
        val heightInt = oldHeight.filter(Char::isDigit).toInt()
        // With width="560", height="315" and a width argument of 100, the height becomes 315 / 560
        // * 100 = 56.25, which truncates to 56. A width containing '%' keeps the old height.
        val elementHeight  =
            if (!oldWidth.contains('%')) {
                (heightInt.toFloat() / widthInt * width).toInt()
            } else {
                heightInt
            }
        this.replace(oldWidth, " width=\"$width\"").replace(oldHeight, " height=\"$elementHeight\"")
    } else {
        this
    }
}

fun String.canCalculateRatio() = widthRegex.containsMatchIn(this) && heightRegex.containsMatchIn(this)

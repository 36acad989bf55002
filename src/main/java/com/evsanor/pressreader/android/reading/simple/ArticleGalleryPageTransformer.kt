/*
 * Gives ViewPager pages a parallax effect. For pages within one position of center, the image and
 * title views move in opposite directions by a fifth of the page width per unit of position. Pages
 * outside that range keep whatever translation they last had.
 */
package com.evsanor.pressreader.android.reading.simple

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evsanor.pressreader.android.R

class ArticleGalleryPageTransformer : ViewPager.PageTransformer {
    companion object {
        private const val COEF = 5.0f
    }

    override fun transformPage(view: View, position: Float) {
        if (Math.abs(position) <= 1) {
            val isEnter = position > 0
            applyParallaxEffect(view, position, isEnter)
        }
    }

    private fun applyParallaxEffect(view: View, position: Float, isEnter: Boolean) {
        val width = view.width
        val imageView = view.findViewById<View>(R.id.image)
        val title = view.findViewById<View>(R.id.title)
        if (isEnter) {
            // E.g. width 500 at position 0.5 moves the image by -50 and the title by +50 pixels.
            imageView.translationX = -position * (width / COEF)
            title.translationX = position * (width / COEF)
        } else {
            imageView.translationX = -position * (width / COEF)
            title.translationX = position * (width / COEF)
        }
    }
}

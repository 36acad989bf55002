/*
 * Draws an article's comment-count bubble as a cached bitmap pinned above the top-right corner of
 * the article rectangle, and hit-tests taps against it. The bitmap is rebuilt only when the scale
 * or the count changes. Region hits use the article rectangle scaled to the canvas, while point
 * hits use the bitmap's area.
 */
package com.evsanor.pressreader.android.newspaperview

import android.graphics.Canvas
import android.graphics.RectF
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.view.CommentsBubble

class CommentsBubbleView(article: Article) : CommentsBubble(article), PageDisplayActiveRegion {
    override val activeObject: Any
        get() = mArticle

    override val rect: RectF
        get() = mRect

    override fun draw(canvas: Canvas, dx: Float, dy: Float, scale: Float, minScale: Float, selected: Boolean, animationStage: Float): RectF? {
        // An article with no comments draws nothing.
        if (mCount == 0) {
            return null
        }

        // createBitmap receives the zoom relative to the minimum. For example, scale 2 with
        // minScale 0.5 builds the bubble at 4x.
        if (mCachedScale != scale || mCachedCount != mCount || mCached == null) {
            createBitmap(scale / minScale)
        }

        if (mCached != null && null != mRect) {
            // The bubble is centred on the rectangle's right edge and sits above its top edge. For
            // example, with dx 0, right 100, scale 2 and a bitmap width of 40, x is 180.
            val x = dx + mRect.right * scale - mCached.width / 2
            val y = dy + mRect.top * scale - mCached.height
            canvas.drawBitmap(mCached, x, y, null)
        }
        // The result is null on every path, including after drawing.
        return null
    }

    /**
     * A fresh RectF is scaled and then intersected, so only that temporary is changed, not mRect
     * or canvasRect.
     */
    override fun intersects(canvasRect: RectF, mCurrentScale: Float): Boolean {
        return RectF(mRect.left * mCurrentScale, mRect.top * mCurrentScale, mRect.right * mCurrentScale, mRect.bottom * mCurrentScale).
                intersect(canvasRect)
    }

    /**
     * Uses strict bounds around the bubble bitmap in scaled coordinates without dx or dy. It
     * returns false until a bitmap has been created.
     */
    override fun intersects(x: Float, y: Float, mCurrentScale: Float): Boolean {
        return mCached != null && x > mRect.right * mCurrentScale - mCached.width / 2 && x < mRect.right * mCurrentScale + mCached.width / 2
                && y > mRect.top * mCurrentScale - mCached.height && y < mRect.top * mCurrentScale
    }
}

/*
 * Renders an article's comment count as a small speech-bubble bitmap tied to the position of the
 * article's title. Paints are static and shared by all instances, and the bubble fill is the hate
 * colour when the article has more hate than like votes, else the like colour. getBitmap keeps the
 * last rendered bitmap and redraws only when none exists or the scale or count differs, recycling
 * the old bitmap first. Two bubbles are equal when their title rectangles match.
 */
package com.evsanor.pressreader.android.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.TextBlock;
import com.evsanor.pressreader.android.di.ServiceLocator;

import timber.log.Timber;

public class CommentsBubble {

    /**
     * mPaint's text size is reset at the start of every createBitmap, before the text is measured,
     * so sharing it across instances does not leak one bubble's size into another.
     */
    private static final TextPaint mPaint = new TextPaint();
    private static final Paint mLikeColor = new Paint();
    private static final Paint mHateColor = new Paint();
    static {
        mLikeColor.setColor(ServiceLocator.getInstance().getContext().getResources().getColor(R.color.comment_bubble_like));
        mLikeColor.setAntiAlias(true);

        mHateColor.setColor(ServiceLocator.getInstance().getContext().getResources().getColor(R.color.comment_bubble_hate));
        mHateColor.setAntiAlias(true);

        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    protected final Article mArticle;
    protected final int mCount;
    /**
     * Position of the article title's first rect; it is the only thing equals compares.
     */
    protected RectF mRect;
    protected Bitmap mCached;
    protected float mCachedScale;
    /**
     * Scale and count the cached bitmap was drawn for; getBitmap compares them to decide whether
     * to redraw.
     */
    protected int mCachedCount;

    public CommentsBubble(Article article) {
        mArticle = article;
        mCount = article.getCommentsCount();
        TextBlock header = mArticle.getTitle(false);
        // mRect stays null when the title has no rects. Only the first
        // rect is used.
        if (header.getRects() != null && header.getRects().size() > 0) {
            mRect = new RectF(header.getRects().get(0).getRect());
        }
    }

    public Bitmap getBitmap(float scale) {
        if (mCachedScale != scale || mCachedCount != mCount || mCached == null) {
            createBitmap(scale);
        }
        return mCached;
    }

    protected void createBitmap(float scale) {
        // Padding unit: the text is inset by bubbleSize on every side, and borderSize adds a strip
        // below the body for the tail.
        float bubbleSize = scale * 4 * GlobalConfiguration.SPI;
        float borderSize = bubbleSize;
        // The corner radius is bubbleSize divided by the square root of 2; for bubbleSize 8 that
        // is sqrt(32), about 5.66.
        float roundSize = (float) Math.sqrt((bubbleSize * bubbleSize) / 2);
        // The dimension is truncated to whole pixels before it is multiplied by scale.
        float textSize = (int) ServiceLocator.getInstance().getContext().getResources().getDimension(R.dimen.bubble_text_size) * scale;
        String text = String.valueOf(mCount);

        mPaint.setTextSize(textSize);
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        // Text bounds narrower than they are tall are widened to a square, so the bubble is never
        // narrower than its text is tall: a 10x14 box becomes 14x14.
        if (rect.width() < rect.height()) {
            rect.right = rect.left + rect.height();
        }
        // Bitmap size is the text box plus bubbleSize padding on each side, plus borderSize more
        // height for the tail; a 14x14 text box with bubbleSize 8 gives 30 by 38.
        RectF r = new RectF(
                0,
                0,
                rect.width() + bubbleSize * 2,
                rect.height() + bubbleSize * 2 + borderSize);

        // The previous bitmap is recycled before a new one is made, so a bitmap returned by an
        // earlier getBitmap call is unusable after a redraw.
        if (mCached != null) {
            mCached.recycle();
            mCached = null;
        }
        // Allocation failures, including out-of-memory errors, are logged and leave mCached null,
        // so getBitmap returns null and tries again on its next call.
        try {
            int w = (int) Math.ceil(r.width());
            int h = (int) Math.ceil(r.height());
            // A bitmap needs at least 1x1 pixels; smaller sizes return with no cache.
            if (w < 1 || h < 1) {
                return;
            }
            mCached = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCachedScale = scale;
            mCachedCount = mCount;
        } catch (Throwable t) {
            Timber.e(t);
            return;
        }

        Canvas c = new Canvas(mCached);
        Path path = new Path();
        // The rounded body fills everything above the tail strip; the triangle then runs from the
        // left edge down to the bottom-left corner and back in by borderSize, forming the tail.
        path.addRoundRect(new RectF(0, 0, r.width(), r.height() - borderSize), roundSize, roundSize, Path.Direction.CCW);
        path.moveTo(0, r.height() - bubbleSize * 2);
        path.lineTo(0, r.height());
        path.lineTo(borderSize, r.height() - borderSize);
        path.close();
        c.drawPath(path, mArticle.getVoteHateCount() > mArticle.getVoteLikeCount() ? mHateColor : mLikeColor);

        // The paint aligns text to CENTER, so x is the bubble's midpoint; the baseline sits at
        // borderSize plus the text height.
        c.drawText(text, r.width() / 2, borderSize + rect.height(), mPaint);

        c.save();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CommentsBubble) {
            RectF other = ((CommentsBubble) o).mRect;
            // Two bubbles whose rects are both null count as equal.
            return mRect == null ? other == null : mRect.equals(other);
        }
        return false;
    }

}

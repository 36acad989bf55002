package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for publication covers. By default it measures like an ImageView, filling the height
 * it is given; with setNeedFillVertically(false) its height follows the image's aspect ratio at
 * the measured width, up to the max height.
 */
public class PRImageView extends AppCompatImageView {

    private boolean mNeedFillVertically = true;
    private int mMaxHeight = Integer.MAX_VALUE;

    public PRImageView(Context context) {
        super(context);
    }

    public PRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PRImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedFillVertically(boolean needFillVertically) {
        if (mNeedFillVertically != needFillVertically) {
            mNeedFillVertically = needFillVertically;
            requestLayout();
        }
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (mNeedFillVertically || drawable == null
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        // e.g. a 300x400 cover at 600 px wide gives 800 px, capped at the max height.
        int height = (int) ((long) width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
        height = Math.min(Math.max(height, getMinimumHeight()), mMaxHeight);
        setMeasuredDimension(width, height);
    }
}

/*
 * RecyclerView that, once setGalleryMode turns gallery mode on, reverses child drawing order and
 * lets a touch pick a neighbour of the child found by the normal lookup. Layout errors of two
 * kinds are logged instead of thrown. A nested listener base reacts only to real size changes of a
 * laid-out view.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

//Gallery mode: children are drawn in reverse order, and touches on overlapping neighbours are resolved using hit rects narrowed by the item padding

public class RecyclerViewEx extends RecyclerView {
    private boolean mGalleryMode;
    private final Rect mTouchFrame = new Rect();
    private int mItemHorizontalPadding;

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGalleryMode(boolean galleryMode, int itemHorizontalPadding) {
        mGalleryMode = galleryMode;
        mItemHorizontalPadding = itemHorizontalPadding;
        // Custom drawing order is enabled only in gallery mode, so getChildDrawingOrder's reversal
        // has no effect otherwise.
        setChildrenDrawingOrderEnabled(mGalleryMode);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With 3 children, drawing step 0 gets child 2 and step 2 gets child 0, so the first child
        // is drawn last and sits on top.
        return (mGalleryMode && i >= 0) ? childCount - i - 1 : super.getChildDrawingOrder(childCount, i);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IndexOutOfBoundsException | NullPointerException ex) {
            // Index and null-pointer exceptions from layout are logged and swallowed rather than
            // crashing the app.
            Timber.e(ex);
        }
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        View child = super.findChildViewUnder(x, y);
        if (mGalleryMode && child != null && getChildCount() > 1) {
            int position = indexOfChild(child);
            Rect touchFrame = mTouchFrame;

            int childCount = getChildCount();

            // The two neighbours are tested before the found child itself, and the first visible
            // one whose narrowed rect holds the point is returned.
            for (int childIndex : new int[]{position - 1, position + 1, position}) {
                if (childIndex >= 0 && childIndex < childCount) {
                    View view = getChildAt(childIndex);
                    if (view.getVisibility() != View.VISIBLE) {
                        continue;
                    }

                    view.getHitRect(touchFrame);
                    // The padding is applied as an absolute value so the rect always narrows: a
                    // hit rect of 0..300 with padding 20 or -20 becomes 20..280.
                    touchFrame.left += Math.abs(mItemHorizontalPadding);
                    touchFrame.right -= Math.abs(mItemHorizontalPadding);
                    if (touchFrame.contains((int) x, (int) y)) {
                        return view;
                    }
                }
            }
        }
        // If no candidate's narrowed rect holds the point, the normal lookup's result stands.
        return child;
    }

    public int getItemHorizontalPadding() {
        return mItemHorizontalPadding;
    }

    public static abstract class OnLayoutChangeListenerEx implements OnLayoutChangeListener {
        @Override
        public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // The callback runs only when width or height differs from before and both new sizes
            // are positive; a move with unchanged size is ignored.
            if ((top - bottom != oldTop - oldBottom
                    || left - right != oldLeft - oldRight)
                    && (right - left) > 0 && (bottom - top) > 0) {
                handleOnLayoutChanged();
            }
        }

        protected abstract void handleOnLayoutChanged();
    }
}

/*
 * Reports changes in which RecyclerView item the SnapHelper has snapped to, passing the old and
 * new adapter positions. It keeps the last reported position in mSnapPosition and compares it with
 * the current snap view's position. With the default behavior the check runs only when scrolling
 * goes idle; otherwise it runs on every scroll event. An adapter observer shifts the stored
 * position when items are inserted at the front.
 */
package com.evsanor.pressreader.android.view.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Scroll listener which informs about snap position
 */
public class SnapOnScrollListener extends RecyclerView.OnScrollListener {
    private SnapHelper mSnapHelper;
    private OnSnapPositionChangeListener mOnSnapPositionChangeListener;
    /**
     * With this default, onScrolled does nothing and checks happen only on SCROLL_STATE_IDLE.
     */
    private Behavior mBehavior = Behavior.NOTIFY_ON_SCROLL_STATE_IDLE;
    /**
     * Last reported adapter position; may be RecyclerView.NO_POSITION when no snap view was found.
     */
    private int mSnapPosition;

    public SnapOnScrollListener(@NonNull SnapHelper snapHelper, int snapPosition, @NonNull RecyclerView.Adapter adapter, @NonNull OnSnapPositionChangeListener onSnapPositionChangeListener) {
        mSnapHelper = snapHelper;
        mOnSnapPositionChangeListener = onSnapPositionChangeListener;
        mSnapPosition = snapPosition;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // Only inserts that start at 0 shift it. For example, if the position is 5 and 3
                // items are inserted at 0, it becomes 8, so the same item is not reported as a
                // change.
                if (positionStart == 0)
                    mSnapPosition += itemCount;
            }
        });
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (mBehavior == Behavior.NOTIFY_ON_SCROLL) {
            maybeNotifySnapPositionChange(recyclerView);
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (mBehavior == Behavior.NOTIFY_ON_SCROLL_STATE_IDLE
                && newState == RecyclerView.SCROLL_STATE_IDLE) {
            maybeNotifySnapPositionChange(recyclerView);
        }
    }

    /**
     * The listener is called only when the position differs, and mSnapPosition is updated
     * afterwards, so repeated idle events for one item notify once.
     */
    private void maybeNotifySnapPositionChange(RecyclerView recyclerView) {
        int snapPosition = getSnapPosition(recyclerView);
        int currentPosition = mSnapPosition;
        if (currentPosition != snapPosition) {
            mOnSnapPositionChangeListener.onSnapPositionChange(currentPosition, snapPosition);
            mSnapPosition = snapPosition;
        }
    }

    /**
     * Gives NO_POSITION when there is no layout manager or snap view.
     */
    private int getSnapPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = mSnapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return RecyclerView.NO_POSITION;
        }
        return layoutManager.getPosition(snapView);
    }

    public interface OnSnapPositionChangeListener {
        void onSnapPositionChange(int oldSnapPosition, int newSnapPosition);
    }

    enum Behavior {
        NOTIFY_ON_SCROLL,
        NOTIFY_ON_SCROLL_STATE_IDLE
    }
}

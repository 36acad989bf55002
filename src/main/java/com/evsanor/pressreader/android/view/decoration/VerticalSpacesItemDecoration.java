/*
 * Adds a fixed space under each RecyclerView item, except views whose exact class is ignored. It
 * can also add space above the first item, or a separate top offset above the first row.
 */
package com.evsanor.pressreader.android.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class VerticalSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private boolean mAddSpaceToFirstItem;
    private int mTopOffset;
    /**
     * Matched with contains on view.getClass(), so a subclass of a listed class still gets the
     * bottom space.
     */
    private List<Class> ignoredClasses = new ArrayList<>();

    public VerticalSpacesItemDecoration(int space) {
        this.mSpace = space;
    }

    public VerticalSpacesItemDecoration(int space, boolean addSpaceToFirstItem) {
        this.mSpace = space;
        this.mAddSpaceToFirstItem = addSpaceToFirstItem;
    }

    public VerticalSpacesItemDecoration(int space, boolean addSpaceToFirstItem, int topOffset) {
        this.mSpace = space;
        this.mAddSpaceToFirstItem = addSpaceToFirstItem;
        this.mTopOffset = topOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!ignoredClasses.contains(view.getClass())) {
            outRect.bottom = mSpace;
        }

        int position = parent.getChildLayoutPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // Grids never take this branch, and position 0 in a linear list takes it and then skips
        // mTopOffset.
        if (mAddSpaceToFirstItem && position == 0 && !(layoutManager instanceof GridLayoutManager)) {
            outRect.top = mSpace;
        } else if (mTopOffset != 0) {
            // The first row is the first spanCount positions: span 3 gives mTopOffset to positions
            // 0 to 2, and a non-grid manager gives it only to position 0.
            int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
            if (position < spanCount) {
                outRect.top = mTopOffset;
            }
        }
    }

    /**
     * Replaces the list by reference, and it must not be null because getItemOffsets calls
     * contains on it.
     */
    public void setIgnoredClasses(List<Class> ignoredClasses) {
        this.ignoredClasses = ignoredClasses;
    }

    public void setTopOffset(int mTopOffset) {
        this.mTopOffset = mTopOffset;
    }
}

/*
 * Sets horizontal insets for home feed cells in a RecyclerView. getItemOffsets first checks view
 * tags. Placeholder cells get no side offsets, and single cells get their own padding from the
 * tag. Only when more than one column is configured does applyMultiColumnPadding set outer and
 * inner gaps from the cell's column, which is derived from the adapter position shifted by
 * fixedItemsCount.
 */
package com.evsanor.pressreader.android.view.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;

public class HomeFeedItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Computed once when the class loads.
     */
    private static final int OFFSET = GlobalConfiguration.getDimensionSize(16);


    /**
     * Stays 0 with the no-argument constructor, which turns off the multi-column step.
     */
    private int columnCount = 0;
    private int fixedItemsCount = 0;


    public HomeFeedItemDecoration(int columnCount, int fixedItemsCount) {
        this.columnCount = columnCount;
        this.fixedItemsCount = fixedItemsCount;
    }

    public HomeFeedItemDecoration() {
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Placeholders return early, so neither the single-cell padding nor the column insets
        // reach them.
        if (view.getTag(R.string.home_feed_show_placeholder) != null) {
            outRect.left = 0;
            outRect.right = 0;

            return;
        }

        if (view.getTag(R.string.home_feed_single_cell_is_left) != null) {
            boolean isLeft = (boolean) view.getTag(R.string.home_feed_single_cell_is_left);
            // Changes the view's own padding rather than outRect, and the side facing the other
            // cell gets half: with OFFSET 16, a left cell gets 16 left and 8 right.
            int left = isLeft ? OFFSET : OFFSET / 2;
            int right = isLeft ? OFFSET / 2 : OFFSET;

            view.setPadding(left, OFFSET, right, OFFSET);
        }

        int position = parent.getChildAdapterPosition(view);

        if (this.columnCount > 1) {
            applyMultiColumnPadding(outRect, view, position);
        }
    }

    private void applyMultiColumnPadding(Rect outRect, View view, int position) {
        int padding = view.getContext().getResources().getDimensionPixelOffset(R.dimen.feed_item_padding_tablet);
        // Adding fixedItemsCount numbers cells as if the fixed items took grid slots: with three
        // columns, one fixed item and position 2, the sum is 4, and 4 % 3 = 1 puts it in the first
        // column.
        boolean isFirstColumn = (fixedItemsCount + position + 1) % columnCount == 1;
        boolean isLastColumn = (fixedItemsCount + position + 1) % columnCount == 0;

        // Positions below fixedItemsCount keep the incoming outRect untouched.
        if (position > fixedItemsCount - 1) {
            if (columnCount == 2) {
                if (isLastColumn) {
                    outRect.left = padding / 2;
                    outRect.right = padding;
                } else if (isFirstColumn) {
                    outRect.left = padding;
                    outRect.right = padding / 2;
                }
            } else if (columnCount == 3) {
                if (isLastColumn) {
                    outRect.left = padding / columnCount;
                    outRect.right = padding;
                } else if (isFirstColumn) {
                    outRect.left = padding;
                    outRect.right = padding / columnCount;
                } else {
                    // Each of the three columns gets the same total inset of 4/3 padding, which
                    // keeps the widths equal: padding 24 gives 24/8, 16/16 and 8/24.
                    outRect.left = outRect.right = padding * 2 / columnCount;
                }
            } else {
                outRect.left = outRect.right = 0;
            }
        }
    }
}

/*
 * Keeps the loaded items and the expected total for a paged list; subclasses fetch the next page
 * in loadMore and grow the list that PaginationAdapter reads.
 */
package com.evsanor.pressreader.android.view.paging;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginationProvider<T> {
    protected int totalItemCount;
    protected List<T> mItems;

    protected static int PAGE_SIZE = 50;

    public PaginationProvider(int totalItemCount, List<T> items) {
        this.totalItemCount = totalItemCount;
        // A null list becomes an empty one, so the loaded count starts at zero.
        if (items != null) {
            mItems = items;
        } else {
            mItems = new ArrayList<>();
        }
    }

    public T get(int position) {
        return mItems.get(position);
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public int getLoadedItemCount() {
        return mItems.size();
    }

    public abstract Completable loadMore();
}

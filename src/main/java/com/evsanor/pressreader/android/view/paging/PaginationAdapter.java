/*
 * Shows a list that a PaginationProvider fills page by page in a RecyclerView. While fewer items
 * are loaded than the provider's total, one extra row is appended at the end. Binding that row
 * starts loadMore, which asks the provider for its next page. On the main thread it then clears
 * the loading flag, refreshes the whole list and tells the listener. Subclasses supply the item
 * view holder and its binding, while the loading flag comes from the parent adapter.
 */
package com.evsanor.pressreader.android.view.paging;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public abstract class PaginationAdapter<T, VH extends RecyclerView.ViewHolder> extends PaginationLoadingAdapter {
    protected final PaginationProvider<T> mDataProvider;
    private OnDataLoadedListener mOnDataLoadedListener;
    private Disposable mLoadMoreSubscription;

    public PaginationAdapter(PaginationProvider<T> dataProvider) {
        mDataProvider = dataProvider;
        // Ids come from item hash codes, with -1 reserved for the extra loading row.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return getLoadedItemCount() < getTotalItemCount() && position == getLoadedItemCount() ? -1 : mDataProvider.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -2 when nothing is loaded but the total is positive, -1 for the row just past
        // the loaded items, and 0 otherwise. E.g. with 50 of 120 loaded, positions 0 to 49 give 0
        // and position 50 gives -1.
        return getLoadedItemCount() == 0 && getTotalItemCount() > 0 ? -2
                : getLoadedItemCount() < getTotalItemCount() && position == getLoadedItemCount() ? -1 : 0;
    }

    @Override
    public int getTotalItemCount() {
        return mDataProvider.getTotalItemCount();
    }

    @Override
    public int getLoadedItemCount() {
        return mDataProvider.getLoadedItemCount();
    }

    protected void clean() {
        if (mLoadMoreSubscription != null && !mLoadMoreSubscription.isDisposed()) {
            mLoadMoreSubscription.dispose();
        }
        mLoadMoreSubscription = null;
        setLoading(false);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Disposes any pending page load so its callbacks can't update an adapter that is no
        // longer attached.
        clean();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void loadMore() {
        // Set before the request starts, so rebinding the loading row while it runs doesn't start
        // another; any earlier request is disposed below.
        setLoading(true);
        if (mLoadMoreSubscription != null && !mLoadMoreSubscription.isDisposed()) {
            mLoadMoreSubscription.dispose();
        }
        mLoadMoreSubscription = loadData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    setLoading(false);
                    notifyDataSetChanged();
                    if (mOnDataLoadedListener != null) {
                        mOnDataLoadedListener.onDataLoaded();
                    }
                }, throwable -> {
                    // A failed page leaves the data unchanged, so there is no refresh, but the
                    // listener is still told that loading ended.
                    setLoading(false);
                    if (mOnDataLoadedListener != null) {
                        mOnDataLoadedListener.onDataLoaded();
                    }
                });
    }

    protected Completable loadData() {
        return mDataProvider.loadMore();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // -2: empty list placeholder, -1: loading progress row
        return viewType == -2 || viewType == -1
                ? new PageLoadingHolder(parent, mDataProvider.mItems.isEmpty())
                : createViewHolderInstance(parent);
    }

    protected abstract VH createViewHolderInstance(@NonNull ViewGroup parent);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loaded positions bind real items; the extra row at the end has no item and instead
        // starts the next page when it is bound.
        if (position < getLoadedItemCount()) {
            bindViewHolderInstance(mDataProvider.get(position), (VH) holder);
        } else if (getItemViewType(position) < 0 && !isLoading()) {
            loadMore();
        }
    }

    protected abstract void bindViewHolderInstance(T t, VH holder);

    @Override
    public int getItemCount() {
        // Adds one row while more items remain: 50 loaded of 120 gives 51, 120 of 120 gives 120,
        // and 0 of 0 gives 0.
        return getLoadedItemCount() < getTotalItemCount() ? getLoadedItemCount() + 1 : getLoadedItemCount();
    }

    public void setDadaLoadingListener(OnDataLoadedListener listener) {
        mOnDataLoadedListener = listener;
    }

    public interface OnDataLoadedListener {
        void onDataLoaded();
    }
}

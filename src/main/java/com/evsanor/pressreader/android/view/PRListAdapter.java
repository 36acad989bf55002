/*
 * A ListAdapter base that submits an empty list as null and gives subclasses the last item.
 */
package com.evsanor.pressreader.android.view;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class PRListAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    public PRListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    public PRListAdapter(AsyncDifferConfig<T> config) {
        super(config);
    }

    @Override
    public void submitList(List<T> list) {
        // Null and an empty list both reach the differ as null, so the list is cleared the same
        // way in either case.
        if (list == null || list.size() == 0) {
            super.submitList(null);
        } else {
            super.submitList(list);
        }
    }

    protected T getLastItem() {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            return getItem(itemCount - 1);
        }
        // Reached when the adapter holds no items; callers get null rather than an exception.
        return null;
    }
}

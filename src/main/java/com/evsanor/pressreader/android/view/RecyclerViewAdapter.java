/*
 * Base adapter that calls clean() on each recycled holder implementing ViewHolderCleanable before
 * normal recycling, plus a static helper that sends a change notice only for a position the
 * adapter currently holds.
 */
package com.evsanor.pressreader.android.view;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    @Override
    public void onViewRecycled(VH holder) {
        if (holder instanceof ViewHolderCleanable) {
            ((ViewHolderCleanable) holder).clean();
        }
        super.onViewRecycled(holder);
    }

    public static void notifyItemChanged(RecyclerView.Adapter adapter, int position) {
        // A null adapter, a negative position or one at or past the item count does nothing; with
        // 5 items, position 5 is skipped.
        if (adapter != null && position >= 0 && adapter.getItemCount() > position) {
            adapter.notifyItemChanged(position);
        }
    }
}

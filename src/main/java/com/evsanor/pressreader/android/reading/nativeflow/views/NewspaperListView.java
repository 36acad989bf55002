/*
 * Shows a horizontal strip of newspaper thumbnails that steps one item per fling. Tapping a
 * thumbnail asks the flow listener to open that newspaper's latest issue. build() stores the item
 * size, the flow listener and the preview layout manager, then creates or reuses the single
 * adapter and refreshes it. The item decoration reads width and previewLayoutManager, so build()
 * must run before those items are laid out. The custom snap helper picks the target item, reports
 * it through Listener and then hands it back to RecyclerView.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver;
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener;
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.pressreader.android.thumbnail.NewspapersThumbnailViewHolder;
import com.evsanor.pressreader.android.view.RecyclerViewAdapter;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import java.util.ArrayList;
import java.util.List;

public class NewspaperListView extends RecyclerViewEx {

    private FlowListener mFlowListener;
    /**
     * Supplies maxWidth, which is used only to center a lone item; set in build().
     */
    private ArticlePreviewLayoutManager previewLayoutManager;
    /**
     * Thumbnail size passed to every item view; width also sets the requested image width.
     */
    private int width;
    private int height;
    private Listener mListener;

    /**
     * Only target selection is overridden; the view nearest the center still comes from
     * LinearSnapHelper's findSnapView.
     */
    private final SnapHelper mSnapHelper = new LinearSnapHelper() {

        @Override
        public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
            // Returning NO_POSITION makes SnapHelper decline the fling, so the fling runs as a
            // plain scroll.
            final Activity a = NavigationController.getActivity(getContext());
            if (a == null || a.isFinishing()) {
                return RecyclerView.NO_POSITION;
            }

            // SnapHelper's smooth scroller needs a ScrollVectorProvider for direction;
            // LinearLayoutManager is one.
            if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
                return RecyclerView.NO_POSITION;
            }

            // Only horizontal velocity counts, and with zero or one item there is nothing to step
            // to.
            if (velocityX == 0 || layoutManager.getItemCount() <= 1) {
                return RecyclerView.NO_POSITION;
            }

            View currentView = findSnapView(layoutManager);
            if (currentView == null) {
                return RecyclerView.NO_POSITION;
            }

            int targetPosition = layoutManager.getPosition(currentView);
            if (targetPosition == RecyclerView.NO_POSITION)
                return RecyclerView.NO_POSITION;

            // Worked cases with the snap view at position 3: a forward fling with left 30 returns
            // 3 and with left -30 returns 4; a backward fling with left -30 returns 3 and with
            // left 30 returns 2; left 0 always moves one item.
            final boolean forwardDirection = velocityX > 0;
            if (forwardDirection) {
                if (currentView.getLeft() > 0) {
                    return onScrollToItem(targetPosition);
                }
            } else {
                if (currentView.getLeft() < 0) {
                    return onScrollToItem(targetPosition);
                }
            }

            // Stepping back from position 0 yields -1, which is returned without notifying the
            // listener.
            return onScrollToItem(forwardDirection ? targetPosition + 1 : targetPosition - 1);
        }
    };

    public NewspaperListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Extra layout space keeps thumbnails beyond the visible edge laid out ahead of scrolling;
        // the prefetch count applies when this list is nested in another RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return GlobalConfiguration.getDimensionSize(200);
            }
        };
        layoutManager.setInitialPrefetchItemCount(5);
        setLayoutManager(layoutManager);

        // Gives every item start padding and the last item end padding too, except when only one
        // item is shown.
        addItemDecoration(new RecyclerView.ItemDecoration() {
            private final int padding = GlobalConfiguration.getDimensionSize(19);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                int viewPos = layoutParams.getViewLayoutPosition();
                int count = getAdapter().getItemCount();

                // Example: maxWidth 1000 and width 300 give a left offset of 350; a negative
                // result is clamped to 0.
                if (count == 1) {
                    // a single item is centered within the preview width
                    outRect.set((int) Math.max(0, (previewLayoutManager.maxWidth - width) / 2.0), 0, 0, 0);
                } else {
                    int paddingStart = padding;
                    int paddingEnd = 0;

                    if (viewPos != 0) {
                        if (viewPos == count - 1) {
                            paddingEnd = padding;
                        }
                    }

                    outRect.set(paddingStart, 0, paddingEnd, 0);
                }
            }
        });
        // Attached after the layout manager is set, because the snap helper works through it.
        mSnapHelper.attachToRecyclerView(this);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Fields are set before notifyDataSetChanged so rebinding and decoration use the new size and
     * references.
     */
    public void build(List<Newspaper> items, int width, int height, FlowListener flowListener, ArticlePreviewLayoutManager previewLayoutManager) {
        this.width = width;
        this.height = height;
        mFlowListener = flowListener;
        this.previewLayoutManager = previewLayoutManager;

        // The cast assumes any attached adapter was created here.
        MyAdapter adapter = (MyAdapter) getAdapter();
        if (adapter == null) {
            adapter = new MyAdapter();
            setAdapter(adapter);
        }

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Detaching the adapter releases the item views; the next build() creates a fresh adapter.
     */
    public void cleanup() {
        setAdapter(null);
    }

    /**
     * Notifies only for non-negative positions and returns the position unchanged, so the snap
     * helper scrolls to it either way.
     */
    private int onScrollToItem(int position) {

        if (mListener != null && position >= 0) {
            mListener.onScrollToItem(position);
        }

        return position;
    }

    public interface Listener {
        void onScrollToItem(int position);
    }

    private class MyAdapter extends RecyclerViewAdapter<NewspapersThumbnailViewHolder> {

        /**
         * setItems keeps the caller's list by reference, so later edits to it show up after a
         * refresh.
         */
        private List<Newspaper> items = new ArrayList<>();

        void setItems(List<Newspaper> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public NewspapersThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final NewspaperThumbnailView view = new NewspaperThumbnailView(getContext());
            NewspapersThumbnailViewHolder holder = new NewspapersThumbnailViewHolder(view);
            // The position is read at click time so a recycled holder opens its current item;
            // NO_POSITION means the item is being removed or re-laid out.
            holder.setOnClickListener(view1 -> {
                NewspaperInfo info = new NewspaperInfo();
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION)
                    return;
                Newspaper newspaper = items.get(position);
                info.cid = newspaper.getCid();
                info.date = newspaper.latestIssueDate;
                if (mFlowListener != null)
                    mFlowListener.openNewspaper(info, true);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull NewspapersThumbnailViewHolder holder, int position) {

            Newspaper item = items.get(position);

            // Requests the thumbnail at the size ImageSizeResolver finds nearest to width 80.
            LoadIssueThumbnailParams params = new LoadIssueThumbnailParams(item) {
                @Override
                public RequestBuilder createRequest(@NonNull View view) {
                    return createRequest(view, ImageSizeResolver.findNearestByWidth(80));
                }
            };

            // Example: an item width of 300 asks for a 210-pixel-wide image.
            params.width = (int) (width * 0.7f);
            ((NewspaperThumbnailView) holder.itemView).buildItem(width, height, params);
            // Forces a re-measure in case buildItem changed the view's size.
            holder.itemView.requestLayout();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

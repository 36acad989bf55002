/*
 * RecyclerView adapter over the controller's list of page pairs, where each row holds a left page
 * and an optional right page. The constructor precomputes each row's widths and edge padding and
 * sums the row widths into a fixed content size. Binding hands each row and the current page to
 * its holder, and clicks on either page view go to onItemClick. handleUpdatedPages forces a reload
 * of visible thumbnails whose pages changed, then rebinds everything.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.view.RecyclerViewAdapter;

import java.util.List;

abstract class PageSliderPageAdapter extends RecyclerViewAdapter<PageSliderPageViewHolder> {
    private final Context mContext;
    private final PageSliderController mPageSliderController;

    private int mContentSize;

    /**
     * Shared by both page views of every holder, so it must be attached only to PageSliderPageView
     * instances, or the cast fails.
     */
    private final View.OnClickListener mOnItemClick = v -> {
            onItemClick((PageSliderPageView) v);
    };

    public PageSliderPageAdapter(Context context, PageSliderController pageSliderController) {
        mContext = context;
        mPageSliderController = pageSliderController;
        for (int i = 0; i < mPageSliderController.getPages().size(); i++) {
            PageSliderPages page = mPageSliderController.getPages().get(i);
            // Called from this constructor, so an override in a subclass runs before that
            // subclass's own fields are initialised and must not depend on them; a missing page
            // counts as width 0.
            page.viewWidth = page.page != null ? calculateThumbnailImageWidth(page.page) : 0;
            page.viewWidthRight = page.pageNext != null ? calculateThumbnailImageWidth(page.pageNext) : 0;
            // Only the first and last rows get half the shared padding, truncated to an int: a
            // padding of 9 gives 4.
            page.extraPadding = (i == 0 || i == mPageSliderController.getPages().size() - 1) ? ((int)(PageSliderPages.padding / 2.0f)) : 0;
        }

        // The content size is computed once here and is not updated if the controller's pages
        // change later.
        for (PageSliderPages page : mPageSliderController.getPages()) {
            mContentSize += page.getWidth();
        }

        // Ids are the row positions (see getItemId), so they stay stable only while the row list
        // keeps its order.
        setHasStableIds(true);
    }

    protected int calculateThumbnailImageWidth(Page page) {
        return PageSliderPageView.getThumbnailImageWidth(page);
    }

    public int getContentSize() {
        return mContentSize;
    }

    @NonNull
    @Override
    public PageSliderPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PageSliderPageViewHolder holder = createViewHolder();
        holder.pageView.setOnClickListener(mOnItemClick);
        holder.pageViewRight.setOnClickListener(mOnItemClick);
        return holder;
    }

    protected PageSliderPageViewHolder createViewHolder() {
        return new PageSliderPageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.page_slider_pages, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PageSliderPageViewHolder holder, int position) {
        holder.build(mPageSliderController, mPageSliderController.getPages().get(position), mPageSliderController.getCurrentPage());
    }


    protected abstract void onItemClick(PageSliderPageView item);

    @Override
    public int getItemCount() {
        return mPageSliderController.getPages().size();
    }

    /**
     * Linear search that returns the first row holding the page on either side, or -1 for null or
     * an unknown page.
     */
    public int getPositionByPage(Page page) {
        if (page == null) {
            return -1;
        }

        for (int i = 0; i < mPageSliderController.getPages().size(); i++) {
            PageSliderPages pages = mPageSliderController.getPages().get(i);
            if (page.equals(pages.page) || page.equals(pages.pageNext)) {
                return i;
            }
        }

        return -1;
    }

    public PageSliderPages getItemByPosition(int position) {
        return mPageSliderController.getPages().get(position);
    }

    public void handleUpdatedPages(RecyclerView pList, List<Page> pPages) {
        for (Page page : pPages) {
            int position = getPositionByPage(page);
            if (position != -1) {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out;
                // those rows are refreshed by notifyDataSetChanged below.
                PageSliderPageViewHolder pageSliderPageViewHolder = (PageSliderPageViewHolder) pList.findViewHolderForAdapterPosition(position);
                if (pageSliderPageViewHolder != null) {
                    if (page.equals(pageSliderPageViewHolder.item.page)) {
                        // Only cells that were asked to load get a forced reload, which bypasses
                        // the bitmap cache and restarts the subscription.
                        if (pageSliderPageViewHolder.pageView.isLoadingImage()) {
                            pageSliderPageViewHolder.pageView.loadImage(true, true);
                        }
                    }

                    if (page.equals(pageSliderPageViewHolder.item.pageNext)) {
                        if (pageSliderPageViewHolder.pageViewRight.isLoadingImage()) {
                            pageSliderPageViewHolder.pageViewRight.loadImage(true, true);
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}

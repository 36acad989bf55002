/*
 * Feeds the controller's section list into a RecyclerView and works out each section's size in
 * advance, so the total content extent is known before layout. calculateItemsSize binds every
 * section into one throwaway holder and measures it: by width on tablets and by height on phones.
 * It stores each result in its section and adds it to the total. Binding marks selection from the
 * controller's current page and scales the rows on phones. Clicks reach the subclass through the
 * holder stored as the view's tag.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;

abstract class PageSliderSectionAdapter extends RecyclerView.Adapter<PageSliderSectionViewHolder> {
    private final Context mContext;
    private int mContentSize;
    private final PageSliderController mPageSliderController;
    /**
     * The holder comes from the tag that PageSliderSectionViewHolder.bind sets, so a view is
     * clickable only once it has been bound.
     */
    private final View.OnClickListener mOnItemClick = (View v) -> {
                onItemClick((PageSliderSectionViewHolder) v.getTag());
};

    public PageSliderSectionAdapter(Context context, PageSliderController pageSliderController) {
        mContext = context;
        mPageSliderController = pageSliderController;
        // Runs in the constructor, so the controller's sections must exist by then. It has to run
        // again after the sections change for getContentSize to match them.
        calculateItemsSize();
        setHasStableIds(true);
    }

    public void calculateItemsSize() {
        mContentSize = 0;
        Point size = GlobalConfiguration.getAppUsableScreenSize(mContext);
        // This holder has a null parent, so it is only bound and measured here, never scaled.
        PageSliderSectionViewHolder holder = new PageSliderSectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.page_slider_section, null), null);
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (PageSliderSection item : mPageSliderController.getSections()) {
            holder.bind(item);
            if (GlobalConfiguration.isTablet()) {
                // A spec of 0 is UNSPECIFIED in both directions, which gives each tablet label its
                // natural width.
                holder.itemView.measure(0, 0);
                item.itemSize = holder.itemView.getMeasuredWidth();
            } else {
                // On phones the width is capped at the usable screen width and the height is left
                // free, so long names can wrap into taller rows.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(size.x, View.MeasureSpec.AT_MOST), 0);
                item.itemSize = holder.itemView.getMeasuredHeight();
            }
            mContentSize += item.itemSize;
        }
    }

    public int getContentSize() {
        return mContentSize;
    }

    @Override
    public PageSliderSectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PageSliderSectionViewHolder holder = new PageSliderSectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.page_slider_section, null), parent);
        holder.itemView.setOnClickListener(mOnItemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(PageSliderSectionViewHolder holder, int position) {
        holder.bind(mPageSliderController.getSections().get(position));
        holder.setIsSelected(mPageSliderController.getCurrentPage());
        holder.scaleView();
    }

    @Override
    public int getItemCount() {
        return mPageSliderController.getSections().size();
    }

    public PageSliderSection getItemByPosition(int position) {
        return mPageSliderController.getSections().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the order of the section list stays
        // the same.
        return (long) position;
    }

    protected abstract void onItemClick(PageSliderSectionViewHolder holder);
}

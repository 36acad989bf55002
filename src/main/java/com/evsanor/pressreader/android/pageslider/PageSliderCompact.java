/*
 * Compact page slider that uses its own layout, hides the section row, and supplies an adapter
 * whose cells use compact view holders and compact thumbnail widths. Clicking a cell makes its
 * page current in the controller, refreshes the selection, then reports the page number to the
 * listener. Tablet mode is reported unconditionally and scroll sync does nothing.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.newspaperview.R;

public class PageSliderCompact extends PageSliderView {

    public PageSliderCompact(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Runs after the superclass constructor, so the section parent must already be in the view
        // hierarchy by then, or findViewById returns null.
        findViewById(R.id.sectionViewParent).setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.page_slider_compact;
    }

    @Override
    protected PageSliderPageAdapter createPageSliderAdapter() {
        return new PageSliderPageAdapter(NavigationController.getActivity(getContext()), mPageSliderController) {

            @Override
            protected void onItemClick(PageSliderPageView item) {
                // The finally block ensures the listener hears of the page change even if setting
                // the page or updating the selection throws.
                try {
                    PageSliderCompact.this.mPageSliderController.setCurrentPage(item.page);
                    mTouchedList = mPagesView;
                    updateSelection(false, false);
                } finally {
                    notifyListenerPageChanged(item.page.getNumber());
                }
            }

            @Override
            protected PageSliderPageViewHolder createViewHolder() {
                // Inflated without a parent, so the layout_ attributes on that layout's root are
                // not applied.
                return new PageSliderCompactPageViewHolder(LayoutInflater.from(PageSliderCompact.this.getContext()).inflate(R.layout.page_slider_compact_pages, null));
            }

            @Override
            protected int calculateThumbnailImageWidth(Page page) {
                // Routes width calculation to the compact view's static helper, which measures
                // against the compact image height.
                return PageSliderCompactPageView.getThumbnailImageWidth(page);
            }
        };
    }


    @Override
    protected boolean isTabletMode() {
        return true;
    }

    @Override
    protected void scrollChangedOnSync() {

    }

    @Override
    protected int getPagesHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect pOutRect, @NonNull View pView,
                                       @NonNull RecyclerView pParent, @NonNull RecyclerView.State pState) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) pView.getLayoutParams();
                int position = lp.getViewLayoutPosition();
                // With d standing for getDimensionSize(8), a middle item gets (-d, 0, -d, 0),
                // which pulls its neighbours into it.
                int left = -GlobalConfiguration.getDimensionSize(8);
                int right = -GlobalConfiguration.getDimensionSize(8);

                // Add more space on edges
                if (position == 0) {
                    // The first item gets (d, 0, -d, 0) and the last (-d, 0, d, 0), so the list
                    // ends get space instead of overlap.
                    left = GlobalConfiguration.getDimensionSize(8);
                } else if (position == pParent.getAdapter().getItemCount() - 1) {
                    right = GlobalConfiguration.getDimensionSize(8);
                }

                pOutRect.set(left, 0, right, 0);
            }
        };

    }

}

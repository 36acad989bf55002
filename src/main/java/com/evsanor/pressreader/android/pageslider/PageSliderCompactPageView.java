/*
 * Compact page slider cell that sizes its thumbnail from the compact image height and width
 * dimensions instead of the regular ones; both sizes are read once, when the class loads.
 */
package com.evsanor.pressreader.android.pageslider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.evsanor.pressreader.android.core.graphics.PageBitmapLoader;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.newspaperview.R;

public class PageSliderCompactPageView extends PageSliderPageView {
    private static int sImageHeight = ServiceLocator.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_image_height);
    private static int sImageWidth = ServiceLocator.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.slider_compact_item_width);
    
    public PageSliderCompactPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Static, so it hides rather than overrides the parent method; calculateThumbnailImageWidth
     * below is what routes instances to this compact version. It uses the bitmap width the loader
     * reports for the compact height, or the fixed compact width when the loader returns no
     * options.
     */
    public static int getThumbnailImageWidth(Page page) {
        BitmapFactory.Options options = PageBitmapLoader.getThumbnailBitmapSize(
                page.getLayout().getMyLibraryItem(), page.getNumber(), 0, sImageHeight);

        if (options != null) {
            return options.outWidth;
        } else {
            return sImageWidth;
        }
    }

    @Override
    protected int calculateThumbnailImageWidth() {
        return getThumbnailImageWidth(page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_slider_page_compact;
    }

}

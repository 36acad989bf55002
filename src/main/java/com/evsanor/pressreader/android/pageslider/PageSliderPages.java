/*
 * Describes one slider item: a page, its facing page, the pixel widths of their views and an extra
 * padding, which add up with a shared padding dimension to the item width.
 */
package com.evsanor.pressreader.android.pageslider;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.di.ServiceLocator;

class PageSliderPages {
    /**
     * Read once when the class loads, so the service locator's context must already be set.
     */
    public static final int padding = ServiceLocator.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.slider_item_padding);
    public Page page, pageNext;
    public int viewWidth, viewWidthRight, extraPadding;

    public int getWidth() {
        return viewWidth + viewWidthRight + padding + extraPadding;
    }
}

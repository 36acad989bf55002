/*
 * Describes one entry of the section list. It holds a label built from the page's name or number
 * and its section, the measured item size, and the range of page numbers it covers. That range
 * decides whether the entry is selected.
 */
package com.evsanor.pressreader.android.pageslider;

import android.text.TextUtils;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.di.ServiceLocator;

class PageSliderSection {
    public Page page;
    public int itemSize;
    public final String sectionName;
    public boolean isSelected;
    /**
     * containsPage reads only the first and last elements, so the array must be non-empty and hold
     * its lowest and highest page numbers at its ends.
     */
    private final int[] pageListRange;

    public PageSliderSection(Page page, int[] pageListRange) {
        this.page = page;
        this.pageListRange = pageListRange;
        String number = page.getName();

        if (TextUtils.isEmpty(number)) {
            number = String.valueOf(page.getNumber());
        }
        // Falls back to the btn_page string when the section is empty or merely repeats the page
        // number.
        String section = !TextUtils.isEmpty(page.getSection()) && !page.getSection().equals(String.valueOf(page.getNumber())) ? page.getSection() : ServiceLocator.getInstance().getContext().getString(R.string.btn_page);
        // Word order follows the layout direction: page 12 in "Sports" gives "Sports 12" in RTL
        // and "12 Sports" otherwise.
        sectionName = page.getLayout().isRightToLeft() ?
                section + " " + number :
                number + " " + section;
    }

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(sectionName)) {
            return sectionName;
        }

        return super.toString();
    }

    /**
     * Bounds are inclusive. With range {4, 5, 6, 7}, pages 4 and 7 match, page 8 does not, and
     * null never does.
     */
    public boolean containsPage(Page page) {
        return page != null && page.getNumber() >= pageListRange[0]
                && page.getNumber() <= pageListRange[pageListRange.length - 1];
    }

    public void setIsSelected(Page currentPage) {
        isSelected = containsPage(currentPage);
    }
}

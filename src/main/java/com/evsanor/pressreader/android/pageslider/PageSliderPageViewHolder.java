/*
 * Binds one slider item, a page and its facing page, to a layout with two page views, left and
 * right section labels, a label centered across both pages, and per-side current-section markers
 * and dividers. build stores the item, resets the labels, builds both page views, and then sets
 * each marker from the section that the controller reports for the current page. It then lets
 * setPageGroupName place each side's label. When both pages share a section, it swaps the two
 * labels for the centered one. setSectionName chooses gravity and truncation side from the layout
 * direction and from the characters of the section text.
 */
package com.evsanor.pressreader.android.pageslider;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.newspaperview.R;

class PageSliderPageViewHolder extends RecyclerView.ViewHolder {
    public final TextView txtSectionName;
    public final TextView txtSectionNameRight;
    public final TextView txtSectionNameDouble;

    /**
     * Set from the layout, like the views below, but not final. item keeps the last item passed to
     * build.
     */
    public PageSliderPageView pageView;
    public PageSliderPageView pageViewRight;
    public PageSliderPages item;

    public View currentSection;
    public View currentSectionRight;
    /**
     * build null-checks both dividers before use but not the section markers, so only the dividers
     * may be absent from the layout.
     */
    public View dividerSection;
    public View dividerSectionRight;

    public PageSliderPageViewHolder(View itemView) {
        super(itemView);

        txtSectionName = itemView.findViewById(R.id.txt_section);
        txtSectionNameRight = itemView.findViewById(R.id.txt_section_right);
        txtSectionNameDouble = itemView.findViewById(R.id.txt_section_double);

        pageView = itemView.findViewById(R.id.page_slider_page_view);
        pageViewRight = itemView.findViewById(R.id.page_view_right);

        currentSection = itemView.findViewById(R.id.section_left);
        currentSectionRight = itemView.findViewById(R.id.section_right);

        dividerSection = itemView.findViewById(R.id.divider_left);
        dividerSectionRight = itemView.findViewById(R.id.divider_right);
    }

    /**
     * Needs a non-null page whose layout and section are non-null, because the loop reads
     * section.length(). By default RTL layouts truncate at START with RIGHT gravity, and other
     * layouts truncate at END with no gravity.
     */
    public static void setSectionName(Page page, TextView view) {
        TextUtils.TruncateAt ellipsize;

        if (page.getLayout().isRightToLeft()) {
            ellipsize = TextUtils.TruncateAt.START;
        } else {
            ellipsize = TextUtils.TruncateAt.END;
        }
        boolean isFirstRightToLeft = page.getLayout().isRightToLeft();
        int gravity = isFirstRightToLeft ? Gravity.RIGHT : Gravity.NO_GRAVITY;
        String section = page.getSection();

        // In RTL layouts, a section name containing RTL characters is ellipsized at the end
        if (page.getLayout().isRightToLeft()) {
            // The scan stops at the first right-to-left character, and embedding or override marks
            // count as one. An all-Latin section such as "Sports" in an RTL layout keeps START
            // truncation, while a Hebrew or Arabic name switches to END.
            boolean right = false;

            for(int i = 0; i < section.length(); i++) {
                byte direction = Character.getDirectionality(section.charAt(i));
                if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                        || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                        || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                    right = true;
                    ellipsize = TextUtils.TruncateAt.END;
                }

                if (right) {
                    break;
                }
            }
        }

        // Gravity and ellipsize are set only when they differ from the current values, which
        // avoids redundant view updates.
        if (view.getGravity() != gravity)
        {
            view.setGravity(gravity);
        }

        if (!ellipsize.equals(view.getEllipsize())) {
            view.setEllipsize(ellipsize);
        }
        view.setText(section);
    }

    /**
     * Hides the label on phones, for a null page, or when the section is just the page number as
     * text, such as page 5 with section "5".
     */
    protected void setPageGroupName(Page page, TextView view) {
        if (!GlobalConfiguration.isTablet()
                  || page == null || String.valueOf(page.getNumber()).equals(page.getSection())) {
            view.setVisibility(View.INVISIBLE);
            return;
        }

        setSectionName(page, view);

        // The neighbour checked is the page just before this one in reading order: the next page
        // in RTL and the previous page otherwise. If it has the same section, the label stays
        // hidden, so a name shows only at the start of its section. The neighbour's section must
        // be non-null.
        Page nextPage = page.getLayout().isRightToLeft() ? page.getNextPage() : page.getPrevPage();
        if (nextPage != null && nextPage.getSection().equals(page.getSection())) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * item must be non-null, but item.page or item.pageNext may be null, and each is passed to its
     * page view as is.
     */
    public void build(PageSliderController controller, PageSliderPages item, Page currentPage) {
        this.item = item;
        // A recycled holder may still carry alpha, text or visibility from an earlier item, so
        // these are reset first.
        txtSectionName.setAlpha(1.0f);
        txtSectionNameRight.setAlpha(1.0f);
        txtSectionNameDouble.setAlpha(1.0f);
        txtSectionNameDouble.setText("");
        pageView.build(controller, this.item.page, currentPage);
        pageViewRight.build(controller, this.item.pageNext, currentPage);

        // May be null. Pages are matched against it by reference, not by name.
        PageSliderSection currentSectionItem = controller.getSectionItemByPage(currentPage);

        // The left marker shows only when the left page matches the current page's section both by
        // name and by controller section item, and its previous page carries the same section
        // name. Example: in a section spanning pages 4 to 7, page 4 shows the divider while pages
        // 5 to 7 show the marker.
        if (this.item.page != null && currentPage != null
                && (this.item.page.getSection().equals(currentPage.getSection()))
                && controller.getSectionItemByPage(this.item.page) == currentSectionItem
                && this.item.page.getPrevPage() != null && !TextUtils.isEmpty(this.item.page.getPrevPage().getSection())
                && this.item.page.getPrevPage().getSection().equals(currentPage.getSection())) {
            currentSection.setVisibility(View.VISIBLE);
            if (dividerSection != null) {
                dividerSection.setVisibility(View.INVISIBLE);
            }
        } else {
            currentSection.setVisibility(View.INVISIBLE);
            if (dividerSection != null) {
                dividerSection.setVisibility(View.VISIBLE);
            }
        }

        // Mirrors the left check for the right page, but tests the page after it. The last page of
        // a section therefore shows the divider.
        if (this.item.pageNext != null && currentPage != null
                && (this.item.pageNext.getSection().equals(currentPage.getSection()))
                && controller.getSectionItemByPage(this.item.pageNext) == currentSectionItem
                && this.item.pageNext.getNextPage() != null && !TextUtils.isEmpty(this.item.pageNext.getNextPage().getSection())
                && this.item.pageNext.getNextPage().getSection().equals(currentPage.getSection())) {
            currentSectionRight.setVisibility(View.VISIBLE);
            if (dividerSectionRight != null) {
                dividerSectionRight.setVisibility(View.INVISIBLE);
            }
        } else {
            currentSectionRight.setVisibility(View.INVISIBLE);
            if (dividerSectionRight != null) {
                dividerSectionRight.setVisibility(View.VISIBLE);
            }
        }

        // Must run before the check below, which reads the visibility these calls leave behind.
        setPageGroupName(this.item.page, txtSectionName);
        setPageGroupName(this.item.pageNext, txtSectionNameRight);

        // If both pages share a section and either side label would show, a single centered label
        // replaces both. It takes its text and direction from the left page.
        if (this.item.page != null && this.item.pageNext != null
                && this.item.page.getSection().equals(this.item.pageNext.getSection())
                && (txtSectionName.getVisibility() == View.VISIBLE
                    || txtSectionNameRight.getVisibility() == View.VISIBLE)) {

            setSectionName(this.item.page, txtSectionNameDouble);
            txtSectionNameDouble.setVisibility(View.VISIBLE);
            txtSectionName.setVisibility(View.INVISIBLE);
            txtSectionNameRight.setVisibility(View.INVISIBLE);
        } else {
            txtSectionNameDouble.setVisibility(View.INVISIBLE);
        }
    }
}

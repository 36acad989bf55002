/*
 * Shows one section label and whether it holds the current page. On phones, scaleView also
 * shrinks, recolours and hides each row according to its distance from a point above the middle of
 * the parent list.
 */
package com.evsanor.pressreader.android.pageslider;

import android.animation.ArgbEvaluator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.di.ServiceLocator;

class PageSliderSectionViewHolder extends RecyclerView.ViewHolder {
    public final TextView txtSection;
    public PageSliderSection item;
    public final View view;
    public View rootView;
    private final ViewGroup parentView;
    /**
     * These colours are read once when the class loads, from the service locator's context.
     */
    private static final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public static final int sSelectedColor = ContextCompat.getColor(ServiceLocator.getInstance().getContext(), R.color.colorPrimary);
    private final static int startColor = ContextCompat.getColor(ServiceLocator.getInstance().getContext(), R.color.colorOnSecondary);
    private final static int endColor = ContextCompat.getColor(ServiceLocator.getInstance().getContext(), R.color.colorOverlays);

    public PageSliderSectionViewHolder(View itemView, ViewGroup parent) {
        super(itemView);

        view = itemView;
        parentView = parent;
        rootView = itemView.findViewById(R.id.root);
        // Phones use a different text view and drop the row background.
        txtSection = itemView.findViewById(GlobalConfiguration.isTablet() ? R.id.text : R.id.textPhone);
        txtSection.setVisibility(View.VISIBLE);

        if (!GlobalConfiguration.isTablet()) {
            itemView.setBackgroundResource(0);
        }
    }

    /**
     * The tag set here is what the adapter's click listener casts back to this holder.
     */
    public void bind(PageSliderSection item) {
        this.item = item;
        txtSection.setText(item.sectionName);
        itemView.setTag(this);
    }

    /**
     * Also updates the flag stored on the section item, so isSelected and other readers of the
     * section see the new state.
     */
    public void setIsSelected(Page currentPage) {
        item.setIsSelected(currentPage);
        view.setSelected(item.isSelected);
        txtSection.setTextColor(item.isSelected ? sSelectedColor : startColor);
    }

    public boolean isSelected() {
        return item.isSelected;
    }

    /**
     * Needs a non-null, measured parent. Example, taking the dimension offset as 100 px with h =
     * 1000: selectedCenter is 400, a row at top 400 gets scale 1 and startColor, and a row at top
     * 1000 gets scale 0, endColor and alpha 0. Rows further away go negative and also stay hidden.
     */
    void scaleView() {
        if (!GlobalConfiguration.isTablet()) {
            int h = parentView.getMeasuredHeight();
            int selectedCenter = (int)(h / 2.0f) - GlobalConfiguration.getDimensionSize(44);
            float d = Math.abs(selectedCenter - itemView.getTop());
            float scale = 1.0f - d / (1.0f * (h - selectedCenter));

            if (isSelected()) {
                txtSection.setTextColor(sSelectedColor);
            } else {
                txtSection.setTextColor((int) mArgbEvaluator.evaluate(scale, endColor, startColor));
            }
            rootView.setScaleX(scale);
            rootView.setScaleY(scale);
            rootView.setAlpha(scale <= 0 ? 0 : 1);
        }
    }
}

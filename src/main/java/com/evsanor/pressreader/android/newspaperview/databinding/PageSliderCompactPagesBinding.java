/*
 * Binds the page_slider_compact_pages layout to typed final fields. Its root is a RelativeLayout
 * that holds two PageSliderCompactPageView instances plus divider, section and text views. inflate
 * builds the view tree and passes its root to bind. bind checks nine IDs in a set order and either
 * builds the holder or throws NullPointerException naming the first ID that is missing. getRoot
 * hands back the same RelativeLayout that bind was given.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompactPageView;

public final class PageSliderCompactPagesBinding implements ViewBinding {
  /**
   * Root of the layout, taken from bind by cast and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dividerLeft;

  @NonNull
  public final View dividerRight;

  /**
   * Both page view fields are typed as PageSliderCompactPageView, so callers can use that class's
   * own methods without casting.
   */
  @NonNull
  public final PageSliderCompactPageView pageSliderPageView;

  @NonNull
  public final PageSliderCompactPageView pageViewRight;

  @NonNull
  public final View sectionLeft;

  @NonNull
  public final View sectionRight;

  @NonNull
  public final TextView txtSection;

  @NonNull
  public final TextView txtSectionDouble;

  @NonNull
  public final TextView txtSectionRight;

  /**
   * Private, so the only way to get an instance is bind, after all nine lookups have succeeded.
   */
  private PageSliderCompactPagesBinding(@NonNull RelativeLayout rootView,
      @NonNull View dividerLeft, @NonNull View dividerRight,
      @NonNull PageSliderCompactPageView pageSliderPageView,
      @NonNull PageSliderCompactPageView pageViewRight, @NonNull View sectionLeft,
      @NonNull View sectionRight, @NonNull TextView txtSection, @NonNull TextView txtSectionDouble,
      @NonNull TextView txtSectionRight) {
    this.rootView = rootView;
    this.dividerLeft = dividerLeft;
    this.dividerRight = dividerRight;
    this.pageSliderPageView = pageSliderPageView;
    this.pageViewRight = pageViewRight;
    this.sectionLeft = sectionLeft;
    this.sectionRight = sectionRight;
    this.txtSection = txtSection;
    this.txtSectionDouble = txtSectionDouble;
    this.txtSectionRight = txtSectionRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSliderCompactPagesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root is not attached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSliderCompactPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is off in this call, so the parent only supplies layout params. Adding the root
    // afterwards keeps the returned holder bound to the layout's root rather than to the parent
    // that inflate would return when attaching.
    View root = inflater.inflate(R.layout.page_slider_compact_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSliderCompactPagesBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out here, with id still naming that lookup; falling through
    // means every view exists.
    missingId: {
      id = R.id.divider_left;
      View dividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (dividerLeft == null) {
        break missingId;
      }

      id = R.id.divider_right;
      View dividerRight = ViewBindings.findChildViewById(rootView, id);
      if (dividerRight == null) {
        break missingId;
      }

      id = R.id.page_slider_page_view;
      // findChildViewById is generic, so the value is cast to PageSliderCompactPageView on
      // assignment. A view of another class under this ID throws ClassCastException here instead
      // of yielding null.
      PageSliderCompactPageView pageSliderPageView = ViewBindings.findChildViewById(rootView, id);
      if (pageSliderPageView == null) {
        break missingId;
      }

      id = R.id.page_view_right;
      PageSliderCompactPageView pageViewRight = ViewBindings.findChildViewById(rootView, id);
      if (pageViewRight == null) {
        break missingId;
      }

      id = R.id.section_left;
      View sectionLeft = ViewBindings.findChildViewById(rootView, id);
      if (sectionLeft == null) {
        break missingId;
      }

      id = R.id.section_right;
      View sectionRight = ViewBindings.findChildViewById(rootView, id);
      if (sectionRight == null) {
        break missingId;
      }

      id = R.id.txt_section;
      TextView txtSection = ViewBindings.findChildViewById(rootView, id);
      if (txtSection == null) {
        break missingId;
      }

      id = R.id.txt_section_double;
      TextView txtSectionDouble = ViewBindings.findChildViewById(rootView, id);
      if (txtSectionDouble == null) {
        break missingId;
      }

      id = R.id.txt_section_right;
      TextView txtSectionRight = ViewBindings.findChildViewById(rootView, id);
      if (txtSectionRight == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException when bind is given a root of another
      // type.
      return new PageSliderCompactPagesBinding((RelativeLayout) rootView, dividerLeft, dividerRight,
          pageSliderPageView, pageViewRight, sectionLeft, sectionRight, txtSection,
          txtSectionDouble, txtSectionRight);
    }
    // Reached only by a break. If divider_left and divider_right resolve but page_slider_page_view
    // does not, id still holds R.id.page_slider_page_view and the message ends with
    // id/page_slider_page_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

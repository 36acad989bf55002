/*
 * Binds the page_slider_pages layout to typed final fields. Its root is a RelativeLayout that
 * holds two PageSliderPageView instances plus section markers and three text views. inflate builds
 * the view tree and passes its root to bind. bind checks seven IDs in a set order and either
 * builds the holder or throws NullPointerException naming the first ID not found. It carries the
 * same fields as PageSliderCompactPagesBinding, minus the two dividers, with PageSliderPageView as
 * the page type.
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
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

public final class PageSliderPagesBinding implements ViewBinding {
  /**
   * Root of the layout, taken by cast in bind and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both page fields are typed as PageSliderPageView, so callers can use that class's own methods
   * without casting.
   */
  @NonNull
  public final PageSliderPageView pageSliderPageView;

  @NonNull
  public final PageSliderPageView pageViewRight;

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
   * Private, so instances exist only after bind has found every view.
   */
  private PageSliderPagesBinding(@NonNull RelativeLayout rootView,
      @NonNull PageSliderPageView pageSliderPageView,
      @NonNull PageSliderPageView pageViewRight, @NonNull View sectionLeft,
      @NonNull View sectionRight, @NonNull TextView txtSection, @NonNull TextView txtSectionDouble,
      @NonNull TextView txtSectionRight) {
    this.rootView = rootView;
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
  public static PageSliderPagesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSliderPagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attaching is off here. Adding the root
    // afterwards keeps the holder bound to the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.page_slider_pages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSliderPagesBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still naming it; reaching the end means all
    // seven views exist.
    missingId: {
      id = R.id.page_slider_page_view;
      // findChildViewById is generic, so the result is cast to PageSliderPageView on assignment. A
      // view of another class under this ID throws ClassCastException rather than returning null.
      PageSliderPageView pageSliderPageView = ViewBindings.findChildViewById(rootView, id);
      if (pageSliderPageView == null) {
        break missingId;
      }

      id = R.id.page_view_right;
      PageSliderPageView pageViewRight = ViewBindings.findChildViewById(rootView, id);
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

      // Throws ClassCastException if the root given to bind is not a RelativeLayout.
      return new PageSliderPagesBinding((RelativeLayout) rootView, pageSliderPageView,
          pageViewRight, sectionLeft, sectionRight, txtSection, txtSectionDouble, txtSectionRight);
    }
    // Reached only by a break. For example, if page_slider_page_view and page_view_right resolve
    // but section_left does not, the message ends with id/section_left, and the text views are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

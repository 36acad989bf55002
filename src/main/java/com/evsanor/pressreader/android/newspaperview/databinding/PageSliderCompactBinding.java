/*
 * Binds the views of the page_slider_compact layout to typed final fields, so callers reach them
 * without repeated ID lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up nine child IDs in a fixed order and either builds the holder or throws on
 * the first one it cannot find. Every field is set once in the private constructor, and getRoot
 * returns the same LinearLayout that bind received.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.R;

public final class PageSliderCompactBinding implements ViewBinding {
  /**
   * Root of the layout: the view passed to bind, cast to LinearLayout, and the value getRoot
   * returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSectionNext;

  @NonNull
  public final ImageView btnSectionPrev;

  @NonNull
  public final View pageSliderTopDivider;

  /**
   * pageView, sectionView and sectionViewPhone are held as RecyclerView, so callers can set
   * adapters and layout managers on them without casting.
   */
  @NonNull
  public final RecyclerView pageView;

  @NonNull
  public final RelativeLayout pageViewParent;

  @NonNull
  public final RecyclerView sectionView;

  @NonNull
  public final RelativeLayout sectionViewParent;

  @NonNull
  public final RecyclerView sectionViewPhone;

  @NonNull
  public final TextView txtSection;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private PageSliderCompactBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSectionNext, @NonNull ImageView btnSectionPrev,
      @NonNull View pageSliderTopDivider, @NonNull RecyclerView pageView,
      @NonNull RelativeLayout pageViewParent, @NonNull RecyclerView sectionView,
      @NonNull RelativeLayout sectionViewParent, @NonNull RecyclerView sectionViewPhone,
      @NonNull TextView txtSection) {
    this.rootView = rootView;
    this.btnSectionNext = btnSectionNext;
    this.btnSectionPrev = btnSectionPrev;
    this.pageSliderTopDivider = pageSliderTopDivider;
    this.pageView = pageView;
    this.pageViewParent = pageViewParent;
    this.sectionView = sectionView;
    this.sectionViewParent = sectionViewParent;
    this.sectionViewPhone = sectionViewPhone;
    this.txtSection = txtSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSliderCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSliderCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed, but attaching is turned off here, so the inflater uses the parent only
    // to build the root's layout params. Attaching is then done by hand, so the returned holder
    // always wraps the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.page_slider_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSliderCompactBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed.
    int id;
    // Each lookup runs in order, and a null result breaks out of this block; reaching its end
    // means every view was found.
    missingId: {
      id = R.id.btnSectionNext;
      ImageView btnSectionNext = ViewBindings.findChildViewById(rootView, id);
      if (btnSectionNext == null) {
        break missingId;
      }

      id = R.id.btnSectionPrev;
      ImageView btnSectionPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnSectionPrev == null) {
        break missingId;
      }

      id = R.id.page_slider_top_divider;
      View pageSliderTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (pageSliderTopDivider == null) {
        break missingId;
      }

      id = R.id.pageView;
      RecyclerView pageView = ViewBindings.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.pageViewParent;
      RelativeLayout pageViewParent = ViewBindings.findChildViewById(rootView, id);
      if (pageViewParent == null) {
        break missingId;
      }

      id = R.id.sectionView;
      RecyclerView sectionView = ViewBindings.findChildViewById(rootView, id);
      if (sectionView == null) {
        break missingId;
      }

      id = R.id.sectionViewParent;
      RelativeLayout sectionViewParent = ViewBindings.findChildViewById(rootView, id);
      if (sectionViewParent == null) {
        break missingId;
      }

      id = R.id.sectionViewPhone;
      RecyclerView sectionViewPhone = ViewBindings.findChildViewById(rootView, id);
      if (sectionViewPhone == null) {
        break missingId;
      }

      id = R.id.txtSection;
      TextView txtSection = ViewBindings.findChildViewById(rootView, id);
      if (txtSection == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root passed in is not a LinearLayout, even when
      // every child ID was found.
      return new PageSliderCompactBinding((LinearLayout) rootView, btnSectionNext, btnSectionPrev,
          pageSliderTopDivider, pageView, pageViewParent, sectionView, sectionViewParent,
          sectionViewPhone, txtSection);
    }
    // Reached only through a break. getResourceName turns the failed ID into its full
    // package:id/entry name; for example, if btnSectionNext is found but btnSectionPrev is not,
    // the message ends with id/btnSectionPrev, and the IDs after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

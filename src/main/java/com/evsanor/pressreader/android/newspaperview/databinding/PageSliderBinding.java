/*
 * Wraps the inflated page_slider layout, whose root must be a RelativeLayout, and exposes ten of
 * its views, three of them RecyclerViews, as final fields. inflate builds the tree without
 * attaching it and then optionally adds it to parent before calling bind. bind resolves each id
 * beneath the root and either returns a fully populated binding or throws, naming the first id it
 * could not find.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.R;

public final class PageSliderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView btnSectionNext;

  @NonNull
  public final ImageView btnSectionPrev;

  @NonNull
  public final ImageView hidePageSlider;

  /**
   * pageView, sectionView and sectionViewPhone are all RecyclerViews; each needs its own id in the
   * layout, because bind looks them up separately and fails if any one is absent.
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
   * Stores the references bind found; the parameter order must match the call in bind, since
   * several parameters share a type and a swap would still compile.
   */
  private PageSliderBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView btnSectionNext, @NonNull ImageView btnSectionPrev,
      @NonNull ImageView hidePageSlider, @NonNull RecyclerView pageView,
      @NonNull RelativeLayout pageViewParent, @NonNull RecyclerView sectionView,
      @NonNull RelativeLayout sectionViewParent, @NonNull RecyclerView sectionViewPhone,
      @NonNull TextView txtSection) {
    this.rootView = rootView;
    this.back = back;
    this.btnSectionNext = btnSectionNext;
    this.btnSectionPrev = btnSectionPrev;
    this.hidePageSlider = hidePageSlider;
    this.pageView = pageView;
    this.pageViewParent = pageViewParent;
    this.sectionView = sectionView;
    this.sectionViewParent = sectionViewParent;
    this.sectionViewPhone = sectionViewPhone;
    this.txtSection = txtSection;
  }

  /**
   * Narrows the View declared by ViewBinding to the RelativeLayout root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the slider's own root; attaching is done below
    // only if asked.
    View root = inflater.inflate(R.layout.page_slider, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the ten views in alphabetical id order; a null from any lookup jumps past the return
   * with id still set. For example, a layout lacking sectionViewPhone is reported by that name
   * even if txtSection is missing too. A view of the wrong class under an id throws
   * ClassCastException at its cast.
   */
  @NonNull
  public static PageSliderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named after leaving the block.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnSectionNext;
      ImageView btnSectionNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSectionNext == null) {
        break missingId;
      }

      id = R.id.btnSectionPrev;
      ImageView btnSectionPrev = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnSectionPrev == null) {
        break missingId;
      }

      id = R.id.hide_page_slider;
      ImageView hidePageSlider = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hidePageSlider == null) {
        break missingId;
      }

      id = R.id.pageView;
      RecyclerView pageView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.pageViewParent;
      RelativeLayout pageViewParent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (pageViewParent == null) {
        break missingId;
      }

      id = R.id.sectionView;
      RecyclerView sectionView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sectionView == null) {
        break missingId;
      }

      id = R.id.sectionViewParent;
      RelativeLayout sectionViewParent = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (sectionViewParent == null) {
        break missingId;
      }

      id = R.id.sectionViewPhone;
      RecyclerView sectionViewPhone = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (sectionViewPhone == null) {
        break missingId;
      }

      id = R.id.txtSection;
      TextView txtSection = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (txtSection == null) {
        break missingId;
      }

      // The root cast comes last, so a non-RelativeLayout root is detected only once all ten
      // children were found.
      return new PageSliderBinding((RelativeLayout) rootView, back, btnSectionNext, btnSectionPrev,
          hidePageSlider, pageView, pageViewParent, sectionView, sectionViewParent, sectionViewPhone,
          txtSection);
    }
    // Turns the failing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

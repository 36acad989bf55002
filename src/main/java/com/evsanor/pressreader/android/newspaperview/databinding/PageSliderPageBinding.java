/*
 * Binds the page_slider_page layout, whose root is a LinearLayout, to typed final fields for its
 * image, tint, logo, page-number and marker views. inflate creates the view tree and passes the
 * root to bind. bind looks up six child IDs in order and throws on the first one that is missing.
 * The root is exposed twice: as the private rootView that getRoot returns, and as the public
 * pageSliderRoot field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.R;

public final class PageSliderPageBinding implements ViewBinding {
  /**
   * Root of the layout, and the same object as pageSliderRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout imageParent;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final View imageTint;

  @NonNull
  public final ImageView logo;

  /**
   * Same object as rootView. bind takes it from the root by cast, not by a child lookup.
   */
  @NonNull
  public final LinearLayout pageSliderRoot;

  @NonNull
  public final TextView txtPageNumber;

  @NonNull
  public final View viewSliderCurrent;

  /**
   * Private, so instances come only from bind once every required view has been found.
   */
  private PageSliderPageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout imageParent, @NonNull ImageView imagePreview,
      @NonNull View imageTint, @NonNull ImageView logo, @NonNull LinearLayout pageSliderRoot,
      @NonNull TextView txtPageNumber, @NonNull View viewSliderCurrent) {
    this.rootView = rootView;
    this.imageParent = imageParent;
    this.imagePreview = imagePreview;
    this.imageTint = imageTint;
    this.logo = logo;
    this.pageSliderRoot = pageSliderRoot;
    this.txtPageNumber = txtPageNumber;
    this.viewSliderCurrent = viewSliderCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSliderPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSliderPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching by hand afterwards means the holder
    // always wraps the layout root, since inflate returns the parent instead when it attaches.
    View root = inflater.inflate(R.layout.page_slider_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSliderPageBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, with id left on the ID that failed.
    missingId: {
      id = R.id.imageParent;
      RelativeLayout imageParent = ViewBindings.findChildViewById(rootView, id);
      if (imageParent == null) {
        break missingId;
      }

      id = R.id.imagePreview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.imageTint;
      View imageTint = ViewBindings.findChildViewById(rootView, id);
      if (imageTint == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root is used directly, with no findChildViewById call, so no ID check runs here. A
      // root that is not a LinearLayout fails at this cast with ClassCastException before
      // txtPageNumber is looked up.
      LinearLayout pageSliderRoot = (LinearLayout) rootView;

      id = R.id.txtPageNumber;
      TextView txtPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPageNumber == null) {
        break missingId;
      }

      id = R.id.viewSliderCurrent;
      View viewSliderCurrent = ViewBindings.findChildViewById(rootView, id);
      if (viewSliderCurrent == null) {
        break missingId;
      }

      // The root is cast a second time and passed as rootView, so rootView and pageSliderRoot
      // refer to the same view.
      return new PageSliderPageBinding((LinearLayout) rootView, imageParent, imagePreview,
          imageTint, logo, pageSliderRoot, txtPageNumber, viewSliderCurrent);
    }
    // Reached only by a break. For example, a layout that lacks logo yields a message ending with
    // id/logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the page_slider_page_compact layout, whose root is a LinearLayout, to typed final fields.
 * It holds the same views as PageSliderPageBinding plus viewDivider. inflate creates the view tree
 * and passes its root to bind. bind looks up seven child IDs in order and throws
 * NullPointerException naming the first one that is missing. The root is exposed both through
 * getRoot and as the public pageSliderRoot field.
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

public final class PageSliderPageCompactBinding implements ViewBinding {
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
   * Same view as rootView. bind takes it from the root by cast rather than by ID.
   */
  @NonNull
  public final LinearLayout pageSliderRoot;

  @NonNull
  public final TextView txtPageNumber;

  /**
   * The one view bound here that PageSliderPageBinding lacks; it is required, so a layout without
   * the viewDivider ID fails to bind.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewSliderCurrent;

  /**
   * Private, so instances come only from bind once all seven lookups have succeeded.
   */
  private PageSliderPageCompactBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout imageParent, @NonNull ImageView imagePreview,
      @NonNull View imageTint, @NonNull ImageView logo, @NonNull LinearLayout pageSliderRoot,
      @NonNull TextView txtPageNumber, @NonNull View viewDivider,
      @NonNull View viewSliderCurrent) {
    this.rootView = rootView;
    this.imageParent = imageParent;
    this.imagePreview = imagePreview;
    this.imageTint = imageTint;
    this.logo = logo;
    this.pageSliderRoot = pageSliderRoot;
    this.txtPageNumber = txtPageNumber;
    this.viewDivider = viewDivider;
    this.viewSliderCurrent = viewSliderCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSliderPageCompactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSliderPageCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is turned off in this call, so the parent only shapes the root's layout params.
    // Adding the root afterwards keeps the holder bound to the layout's own root.
    View root = inflater.inflate(R.layout.page_slider_page_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSliderPageCompactBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block, leaving id on the ID that failed; completing the
    // block means all views exist.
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

      // No ID check runs for the root, so a root that is not a LinearLayout throws
      // ClassCastException here, before txtPageNumber and viewDivider are looked up.
      LinearLayout pageSliderRoot = (LinearLayout) rootView;

      id = R.id.txtPageNumber;
      TextView txtPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPageNumber == null) {
        break missingId;
      }

      id = R.id.viewDivider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewSliderCurrent;
      View viewSliderCurrent = ViewBindings.findChildViewById(rootView, id);
      if (viewSliderCurrent == null) {
        break missingId;
      }

      // rootView and pageSliderRoot receive the same object.
      return new PageSliderPageCompactBinding((LinearLayout) rootView, imageParent, imagePreview,
          imageTint, logo, pageSliderRoot, txtPageNumber, viewDivider, viewSliderCurrent);
    }
    // Reached only by a break. If every view before viewDivider resolves but viewDivider does not,
    // the message ends with id/viewDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the filter button layout to a typed holder for a counter, a selectable frame, an image and
 * a title. The layout's root LinearLayout is exposed twice, both as the root and as
 * filterButtonRoot. The inflate overloads create the view and call bind. bind looks up the four
 * children in order, throws naming the first one missing, and otherwise builds an instance whose
 * fields are fixed.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class FilterButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView counter;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself instead of
   * searching for it.
   */
  @NonNull
  public final LinearLayout filterButtonRoot;

  @NonNull
  public final FrameLayout filterSelectable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private FilterButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView counter,
      @NonNull LinearLayout filterButtonRoot, @NonNull FrameLayout filterSelectable,
      @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.counter = counter;
    this.filterButtonRoot = filterButtonRoot;
    this.filterSelectable = filterSelectable;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates using the parent's layout params without attaching, then attaches only if asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.filter_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The counter is checked before the root is cast, so a missing counter is reported even when
      // the root is not a LinearLayout.
      id = R.id.counter;
      TextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      // The root view itself is the filter button root.
      LinearLayout filterButtonRoot = (LinearLayout) rootView;

      // findChildViewById searches below the root, which is why the root itself is assigned by a
      // cast above rather than found by ID.
      id = R.id.filterSelectable;
      FrameLayout filterSelectable = ViewBindings.findChildViewById(rootView, id);
      if (filterSelectable == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The first argument and filterButtonRoot are the same view.
      return new FilterButtonBinding((LinearLayout) rootView, counter, filterButtonRoot,
          filterSelectable, image, title);
    }
    // For example, if only the image is absent, id holds R.id.image when the block ends, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

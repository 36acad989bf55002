/*
 * Wraps the local_store_menu_list_item layout: a RelativeLayout root with count and title text
 * views, an ImageView, a LinearLayout named dataLayout and a separator View. inflate produces the
 * tree, and bind finds the five children in the order count, dataLayout, image, title,
 * topSeparator. The binding is built only when every one of them is present.
 */
package com.evsanor.pressreader.android.publications.databinding;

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

import com.evsanor.pressreader.android.publications.R;

public final class LocalStoreMenuListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final LinearLayout dataLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Held as a plain View, so the layout may use any widget class for this ID.
   */
  @NonNull
  public final View topSeparator;

  private LocalStoreMenuListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView count,
      @NonNull LinearLayout dataLayout, @NonNull ImageView image, @NonNull TextView title,
      @NonNull View topSeparator) {
    this.rootView = rootView;
    this.count = count;
    this.dataLayout = dataLayout;
    this.image = image;
    this.title = title;
    this.topSeparator = topSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStoreMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout parameters and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so parent only supplies layout parameters; a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.local_store_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreMenuListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      // For example, if count and dataLayout exist but image does not, id is R.id.image when the
      // block exits, so title and topSeparator are never searched.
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

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException.
      return new LocalStoreMenuListItemBinding((RelativeLayout) rootView, count, dataLayout, image,
          title, topSeparator);
    }
    // The failed ID is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

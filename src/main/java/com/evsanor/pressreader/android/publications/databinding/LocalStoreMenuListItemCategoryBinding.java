/*
 * Wraps the local_store_menu_list_item_category layout, binding a RelativeLayout root plus count
 * and title text views, an ImageView and a separator View. Unlike the plain menu list item, this
 * binding does no dataLayout lookup. bind resolves the four children in order and throws, naming
 * the first one that is absent.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class LocalStoreMenuListItemCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * getRoot() and this field return the same instance, so a change made through either affects the
   * whole item.
   */
  @NonNull
  public final RelativeLayout categoryFrame;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final View topSeparator;

  private LocalStoreMenuListItemCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout categoryFrame, @NonNull TextView count, @NonNull ImageView image,
      @NonNull TextView title, @NonNull View topSeparator) {
    this.rootView = rootView;
    this.categoryFrame = categoryFrame;
    this.count = count;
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
  public static LocalStoreMenuListItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns a detached item that the caller must add to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreMenuListItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so parent only provides layout parameters; the addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.local_store_menu_list_item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreMenuListItemCategoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The category frame is the root view itself.
      RelativeLayout categoryFrame = (RelativeLayout) rootView;

      // The cast above runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any missing-ID check can occur.
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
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

      // Reached only when count, image and title were found, so a missing separator makes the
      // exception name topSeparator.
      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as categoryFrame.
      return new LocalStoreMenuListItemCategoryBinding((RelativeLayout) rootView, categoryFrame,
          count, image, title, topSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

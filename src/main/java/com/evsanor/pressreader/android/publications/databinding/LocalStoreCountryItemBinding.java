/*
 * Gives typed references to the count, flag image and title of a LinearLayout list row. Inflating
 * passes the tree to bind. Bind looks up the three views in that order and either returns a
 * complete holder or throws a NullPointerException naming the first missing id.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class LocalStoreCountryItemBinding implements ViewBinding {
  /**
   * The row's top-level view, returned by getRoot. The three child views are located beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView title;

  /**
   * Private. Reached only from bind after all three lookups succeed, so no field is null.
   */
  private LocalStoreCountryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView count,
      @NonNull ImageView flag, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.flag = flag;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStoreCountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreCountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and the manual add below happens only on request. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.local_store_country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first missing child. For example, with flag absent, title is never looked up and
   * flag is reported.
   */
  @NonNull
  public static LocalStoreCountryItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches below rootView only, so an id on the root itself is not
      // matched.
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LocalStoreCountryItemBinding((LinearLayout) rootView, count, flag, title);
    }
    // Converts the failing id into a name such as package:id/flag for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

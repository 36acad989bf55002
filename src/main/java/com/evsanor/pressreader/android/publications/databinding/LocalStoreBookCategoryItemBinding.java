/*
 * Gives typed references to the count and title text views of a LinearLayout list row. Inflating
 * passes the new tree to bind. Bind finds count first and then title, and throws a
 * NullPointerException naming the first absent id before any holder is built.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class LocalStoreBookCategoryItemBinding implements ViewBinding {
  /**
   * The row's top-level view, returned by getRoot. Both text views are found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView title;

  /**
   * Private. bind calls it only once both text views are found, so neither field is null.
   */
  private LocalStoreBookCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView count, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStoreBookCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreBookCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attachment is done separately. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.local_store_book_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both views are missing, only count is reported, because the search stops at the first
   * failure.
   */
  @NonNull
  public static LocalStoreBookCategoryItemBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // Searches only the children of rootView and their subtrees. If an id repeats, the first
      // match in child order is returned.
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LocalStoreBookCategoryItemBinding((LinearLayout) rootView, count, title);
    }
    // Turns the failing id into a name such as package:id/title for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

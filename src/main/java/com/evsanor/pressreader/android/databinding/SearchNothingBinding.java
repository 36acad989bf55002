/*
 * Wraps the search_nothing layout, whose root LinearLayout is the only bound view. bind looks up
 * no child ids and only casts the given root, so inflate followed by bind succeeds whenever the
 * layout's root is a LinearLayout.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.R;

public final class SearchNothingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind assigns the root to both fields.
   */
  @NonNull
  public final LinearLayout searchNocontent;

  private SearchNothingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchNocontent) {
    this.rootView = rootView;
    this.searchNocontent = searchNocontent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchNothingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchNothingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.search_nothing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchNothingBinding bind(@NonNull View rootView) {
    // The explicit null check gives a NullPointerException whose message names the parameter,
    // before the casts below are reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is any other view type.
    LinearLayout searchNocontent = (LinearLayout) rootView;

    return new SearchNothingBinding((LinearLayout) rootView, searchNocontent);
  }
}

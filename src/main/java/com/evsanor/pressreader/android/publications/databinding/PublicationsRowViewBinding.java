/*
 * Binds the publications_row_view layout, whose root LinearLayout is the only view it exposes.
 * bind null-checks the root and stores it both as the root and as list. The inflate overloads
 * inflate the layout, optionally add it to a parent, and then call bind.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.publications.R;

public final class PublicationsRowViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Points at the root LinearLayout itself, not at a child found by id.
   */
  @NonNull
  public final LinearLayout list;

  private PublicationsRowViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationsRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationsRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publications_row_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationsRowViewBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so this check is what keeps list and rootView non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout list = (LinearLayout) rootView;

    // Throws ClassCastException if rootView is not a LinearLayout.
    return new PublicationsRowViewBinding((LinearLayout) rootView, list);
  }
}

/*
 * Wraps the simple_progress layout, whose LinearLayout root is the only view it exposes. The
 * inflate overloads inflate it unattached, add it to a parent only when asked, and hand it to
 * bind.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.accounts.R;

public final class SimpleProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SimpleProgressBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is what bind expects.
    View root = inflater.inflate(R.layout.simple_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleProgressBinding bind(@NonNull View rootView) {
    // With no child views to look up, bind only rejects a null root, and the cast below requires
    // the root to be a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SimpleProgressBinding((LinearLayout) rootView);
  }
}

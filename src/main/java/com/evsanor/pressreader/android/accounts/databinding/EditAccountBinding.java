/*
 * Wraps the edit_account layout, which exposes no child views, so binding only checks and casts
 * the LinearLayout root. inflate builds the layout and passes it to bind.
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

public final class EditAccountBinding implements ViewBinding {
  /**
   * root and rootView hold the same object; root backs getRoot.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout rootView;

  private EditAccountBinding(@NonNull LinearLayout root, @NonNull LinearLayout rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditAccountBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, a null view is rejected here with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new EditAccountBinding((LinearLayout) rootView, (LinearLayout) rootView);
  }
}

/*
 * Binds fragment_change_password, whose root is itself a ChangePasswordView, so the root is the
 * only view exposed. bind checks for null and casts, and it performs no child lookups.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

public final class FragmentChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ChangePasswordView changePasswordView;

  /**
   * The same object as changePasswordView; getRoot and the public field return one view.
   */
  @NonNull
  private final ChangePasswordView rootView;

  private FragmentChangePasswordBinding(@NonNull ChangePasswordView rootView,
      @NonNull ChangePasswordView changePasswordView) {
    this.rootView = rootView;
    this.changePasswordView = changePasswordView;
  }

  @Override
  @NonNull
  public ChangePasswordView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePasswordBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, a null view is rejected here with a
    // NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is some other view type.
    ChangePasswordView changePasswordView = (ChangePasswordView) rootView;

    return new FragmentChangePasswordBinding((ChangePasswordView) rootView, changePasswordView);
  }
}

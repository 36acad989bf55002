/*
 * Wraps the recovery layout, whose root is a LinearLayout, and holds typed references to its
 * button, progress bar, user-name input layout and edit text. Callers either inflate the layout
 * through an inflate method or pass an existing view tree to bind. Both paths end in bind, which
 * resolves every child once and stops at the first absent one with an exception. As a result the
 * public fields need no further lookups or null checks.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.R;

public final class AuthorizationRecoveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton recoveryBtnRecovery;

  @NonNull
  public final ProgressBar recoveryProgressbar;

  @NonNull
  public final TextInputLayout recoveryUserName;

  @NonNull
  public final EditText recoveryUserNameEdit;

  /**
   * Not a child lookup: bind casts the root view itself into this field, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout recoveryViewFrame;

  private AuthorizationRecoveryBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton recoveryBtnRecovery, @NonNull ProgressBar recoveryProgressbar,
      @NonNull TextInputLayout recoveryUserName, @NonNull EditText recoveryUserNameEdit,
      @NonNull LinearLayout recoveryViewFrame) {
    this.rootView = rootView;
    this.recoveryBtnRecovery = recoveryBtnRecovery;
    this.recoveryProgressbar = recoveryProgressbar;
    this.recoveryUserName = recoveryUserName;
    this.recoveryUserNameEdit = recoveryUserNameEdit;
    this.recoveryViewFrame = recoveryViewFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationRecoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationRecoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params
    // and the attaching happens separately below. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.authorization_recovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationRecoveryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a child is missing the break leaves id
    // naming that child. Only the first missing child in this order is reported: if both the
    // progress bar and the edit text are absent, the error names recovery_progressbar.
    missingId: {
      id = R.id.recovery_btn_recovery;
      MaterialButton recoveryBtnRecovery = ViewBindings.findChildViewById(rootView, id);
      if (recoveryBtnRecovery == null) {
        break missingId;
      }

      id = R.id.recovery_progressbar;
      ProgressBar recoveryProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (recoveryProgressbar == null) {
        break missingId;
      }

      id = R.id.recovery_user_name;
      TextInputLayout recoveryUserName = ViewBindings.findChildViewById(rootView, id);
      if (recoveryUserName == null) {
        break missingId;
      }

      id = R.id.recovery_user_name_edit;
      EditText recoveryUserNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (recoveryUserNameEdit == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here rather than
      // the missing-view error.
      LinearLayout recoveryViewFrame = (LinearLayout) rootView;

      return new AuthorizationRecoveryBinding((LinearLayout) rootView, recoveryBtnRecovery,
          recoveryProgressbar, recoveryUserName, recoveryUserNameEdit, recoveryViewFrame);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the six working views of the change_password layout, so callers reach
 * them without their own id lookups. Either inflate overload builds the layout and passes its root
 * to bind, and callers that already have an inflated view call bind directly. bind checks each
 * required id in turn. It either returns a binding in which every field is non-null or throws a
 * NullPointerException naming the first id it could not find. The layout root must be a
 * LinearLayout, because bind casts it.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.R;

/**
 * All fields are final and set only by the private constructor, so a binding always points at the
 * views found when bind ran.
 */
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final TextInputLayout confirmPassword;

  @NonNull
  public final TextInputLayout currentPassword;

  @NonNull
  public final LinearLayout form;

  @NonNull
  public final TextInputLayout newEmail;

  @NonNull
  public final TextInputLayout newPassword;

  @NonNull
  private final LinearLayout rootView;

  private ChangePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton confirmButton, @NonNull TextInputLayout confirmPassword,
      @NonNull TextInputLayout currentPassword, @NonNull LinearLayout form,
      @NonNull TextInputLayout newEmail, @NonNull TextInputLayout newPassword) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.confirmPassword = confirmPassword;
    this.currentPassword = currentPassword;
    this.form = form;
    this.newEmail = newEmail;
    this.newPassword = newPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent. parent still supplies layout params, and when attaching is asked for, addView does
    // it separately.
    View root = inflater.inflate(R.layout.change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Checks run in this order and stop at the first miss: if current_password and new_email are
      // both absent, only current_password is reported.
      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      TextInputLayout confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.current_password;
      TextInputLayout currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.form;
      LinearLayout form = ViewBindings.findChildViewById(rootView, id);
      if (form == null) {
        break missingId;
      }

      id = R.id.new_email;
      TextInputLayout newEmail = ViewBindings.findChildViewById(rootView, id);
      if (newEmail == null) {
        break missingId;
      }

      id = R.id.new_password;
      TextInputLayout newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ChangePasswordBinding((LinearLayout) rootView, confirmButton, confirmPassword,
          currentPassword, form, newEmail, newPassword);
    }
    // getResourceName turns the numeric id into its full resource name, so the message identifies
    // the view, for example one ending in id/new_email.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

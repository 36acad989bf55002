/*
 * Binds the create_account layout, a LinearLayout root that holds a CreateAccountView and a
 * toolbar section whose own views are wrapped by AuthorizationDialogToolbarBinding. inflate builds
 * the layout and passes its root to bind. bind finds both children by id, binds the toolbar
 * subtree, and throws a NullPointerException naming the first id it cannot find.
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

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;
import com.evsanor.pressreader.android.databinding.AuthorizationDialogToolbarBinding;

public final class CreateAccountBinding implements ViewBinding {
  /**
   * root and rootView hold the same LinearLayout; root backs getRoot and rootView is the public
   * handle.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CreateAccountView createAccountView;

  @NonNull
  public final AuthorizationDialogToolbarBinding registrationDialogToolbar;

  @NonNull
  public final LinearLayout rootView;

  private CreateAccountBinding(@NonNull LinearLayout root,
      @NonNull CreateAccountView createAccountView,
      @NonNull AuthorizationDialogToolbarBinding registrationDialogToolbar,
      @NonNull LinearLayout rootView) {
    this.root = root;
    this.createAccountView = createAccountView;
    this.registrationDialogToolbar = registrationDialogToolbar;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root, which bind needs; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // The view is checked before the toolbar, so if both are absent the message names
      // create_account_view.
      id = R.id.create_account_view;
      CreateAccountView createAccountView = ViewBindings.findChildViewById(rootView, id);
      if (createAccountView == null) {
        break missingId;
      }

      id = R.id.registration_dialog_toolbar;
      // Kept as a plain View, because callers reach the toolbar's contents through the nested
      // binding built from it in the next step.
      View registrationDialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (registrationDialogToolbar == null) {
        break missingId;
      }
      AuthorizationDialogToolbarBinding binding__registrationDialogToolbar = AuthorizationDialogToolbarBinding.bind(registrationDialogToolbar);

      // The same root object is passed twice, filling both root and rootView; the cast throws
      // ClassCastException if it is not a LinearLayout.
      return new CreateAccountBinding((LinearLayout) rootView, createAccountView,
          binding__registrationDialogToolbar, (LinearLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

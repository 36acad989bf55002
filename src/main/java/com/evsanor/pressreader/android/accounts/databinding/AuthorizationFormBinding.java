/*
 * Binds the authorization_form layout: three TextInputLayout wrappers each with its own EditText,
 * authorize, sign-up and recovery controls, a progress bar and two texts. Unlike the other
 * bindings here, its only inflate adds the layout's views into a required parent and binds that
 * parent, so the parent becomes the root. bind looks up twelve ids in order and throws on the
 * first absent one, naming it.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.R;

public final class AuthorizationFormBinding implements ViewBinding {
  /**
   * The root is whatever view bind receives. Through inflate it is the caller's parent, not a view
   * created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView authCation;

  @NonNull
  public final TextView authTitle;

  @NonNull
  public final MaterialButton authorizationBtnAuthorize;

  /**
   * A TextView rather than a MaterialButton, unlike the authorize and sign-up controls, so clicks
   * are handled through the plain View listener methods.
   */
  @NonNull
  public final TextView authorizationBtnRecovery;

  @NonNull
  public final MaterialButton authorizationBtnSignup;

  /**
   * Each TextInputLayout and its EditText are bound by separate ids, so either one missing aborts
   * binding on its own.
   */
  @NonNull
  public final TextInputLayout authorizationClientName;

  @NonNull
  public final EditText authorizationClientNameEdit;

  @NonNull
  public final TextInputLayout authorizationPassword;

  @NonNull
  public final EditText authorizationPasswordEdit;

  @NonNull
  public final ProgressBar authorizationProgressbar;

  @NonNull
  public final TextInputLayout authorizationUserName;

  @NonNull
  public final EditText authorizationUserNameEdit;

  private AuthorizationFormBinding(@NonNull View rootView, @NonNull TextView authCation,
      @NonNull TextView authTitle, @NonNull MaterialButton authorizationBtnAuthorize,
      @NonNull TextView authorizationBtnRecovery, @NonNull MaterialButton authorizationBtnSignup,
      @NonNull TextInputLayout authorizationClientName, @NonNull EditText authorizationClientNameEdit,
      @NonNull TextInputLayout authorizationPassword, @NonNull EditText authorizationPasswordEdit,
      @NonNull ProgressBar authorizationProgressbar,
      @NonNull TextInputLayout authorizationUserName,
      @NonNull EditText authorizationUserNameEdit) {
    this.rootView = rootView;
    this.authCation = authCation;
    this.authTitle = authTitle;
    this.authorizationBtnAuthorize = authorizationBtnAuthorize;
    this.authorizationBtnRecovery = authorizationBtnRecovery;
    this.authorizationBtnSignup = authorizationBtnSignup;
    this.authorizationClientName = authorizationClientName;
    this.authorizationClientNameEdit = authorizationClientNameEdit;
    this.authorizationPassword = authorizationPassword;
    this.authorizationPasswordEdit = authorizationPasswordEdit;
    this.authorizationProgressbar = authorizationProgressbar;
    this.authorizationUserName = authorizationUserName;
    this.authorizationUserNameEdit = authorizationUserNameEdit;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationFormBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and does not stop a null at runtime. This check fails fast
    // with the message parent before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the layout's views become part of
    // parent's hierarchy; the returned view is not kept.
    inflater.inflate(R.layout.authorization_form, parent);
    // Binding against parent means the lookups search everything under parent, not only the views
    // just inflated. Views already in parent with one of these ids could be the ones found.
    return bind(parent);
  }

  @NonNull
  public static AuthorizationFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auth_cation;
      TextView authCation = ViewBindings.findChildViewById(rootView, id);
      if (authCation == null) {
        break missingId;
      }

      id = R.id.auth_title;
      TextView authTitle = ViewBindings.findChildViewById(rootView, id);
      if (authTitle == null) {
        break missingId;
      }

      id = R.id.authorization_btn_authorize;
      MaterialButton authorizationBtnAuthorize = ViewBindings.findChildViewById(rootView, id);
      if (authorizationBtnAuthorize == null) {
        break missingId;
      }

      id = R.id.authorization_btn_recovery;
      TextView authorizationBtnRecovery = ViewBindings.findChildViewById(rootView, id);
      if (authorizationBtnRecovery == null) {
        break missingId;
      }

      id = R.id.authorization_btn_signup;
      MaterialButton authorizationBtnSignup = ViewBindings.findChildViewById(rootView, id);
      if (authorizationBtnSignup == null) {
        break missingId;
      }

      id = R.id.authorization_client_name;
      TextInputLayout authorizationClientName = ViewBindings.findChildViewById(rootView, id);
      if (authorizationClientName == null) {
        break missingId;
      }

      id = R.id.authorization_client_name_edit;
      EditText authorizationClientNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (authorizationClientNameEdit == null) {
        break missingId;
      }

      id = R.id.authorization_password;
      TextInputLayout authorizationPassword = ViewBindings.findChildViewById(rootView, id);
      if (authorizationPassword == null) {
        break missingId;
      }

      id = R.id.authorization_password_edit;
      EditText authorizationPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (authorizationPasswordEdit == null) {
        break missingId;
      }

      id = R.id.authorization_progressbar;
      ProgressBar authorizationProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (authorizationProgressbar == null) {
        break missingId;
      }

      id = R.id.authorization_user_name;
      TextInputLayout authorizationUserName = ViewBindings.findChildViewById(rootView, id);
      if (authorizationUserName == null) {
        break missingId;
      }

      id = R.id.authorization_user_name_edit;
      EditText authorizationUserNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (authorizationUserNameEdit == null) {
        break missingId;
      }

      // rootView is passed uncast, so the parent from inflate, or any other View, can serve as the
      // root.
      return new AuthorizationFormBinding(rootView, authCation, authTitle, authorizationBtnAuthorize,
          authorizationBtnRecovery, authorizationBtnSignup, authorizationClientName,
          authorizationClientNameEdit, authorizationPassword, authorizationPasswordEdit,
          authorizationProgressbar, authorizationUserName, authorizationUserNameEdit);
    }
    // Example: if authorization_password_edit is absent, the first eight lookups pass and the
    // message names that id's resource, ending in id/authorization_password_edit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

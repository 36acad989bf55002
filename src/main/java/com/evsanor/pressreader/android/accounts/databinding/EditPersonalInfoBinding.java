/*
 * Provides typed references to the personal-details form in the edit_personal_info layout: four
 * text fields, two TextInputLayout wrappers, two checkboxes, a container, a content section and a
 * confirm button. inflate creates the layout and passes the root to bind. bind looks up eleven
 * children by id and throws a NullPointerException naming the first one that is missing. All of
 * these lookups are required, so a layout without any one of them cannot be bound. The root must
 * be a LinearLayout.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.pressreader.android.accounts.R;

/**
 * Fields are final and set once by the private constructor from bind's lookups, and every one is
 * non-null.
 */
public final class EditPersonalInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final MaterialButton editUserInfoConfirmButton;

  @NonNull
  public final EditText email;

  /**
   * Required here: bind fails if the layout lacks email_promo_container.
   */
  @NonNull
  public final LinearLayout emailPromoContainer;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText nickname;

  /**
   * tilEmail and tilNickname are the TextInputLayout wrappers, while email and nickname are found
   * by their own ids, so wrapper and field must both exist for bind to succeed.
   */
  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilNickname;

  @NonNull
  public final CheckBox userEmailNewsdigest;

  @NonNull
  public final CheckBox userEmailPromo;

  @NonNull
  private final LinearLayout rootView;

  private EditPersonalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentView, @NonNull MaterialButton editUserInfoConfirmButton,
      @NonNull EditText email, @NonNull LinearLayout emailPromoContainer,
      @NonNull EditText firstName, @NonNull EditText lastName, @NonNull EditText nickname,
      @NonNull TextInputLayout tilEmail, @NonNull TextInputLayout tilNickname,
      @NonNull CheckBox userEmailNewsdigest, @NonNull CheckBox userEmailPromo) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.editUserInfoConfirmButton = editUserInfoConfirmButton;
    this.email = email;
    this.emailPromoContainer = emailPromoContainer;
    this.firstName = firstName;
    this.lastName = lastName;
    this.nickname = nickname;
    this.tilEmail = tilEmail;
    this.tilNickname = tilNickname;
    this.userEmailNewsdigest = userEmailNewsdigest;
    this.userEmailPromo = userEmailPromo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root that bind expects; addView
    // attaches it only when asked.
    View root = inflater.inflate(R.layout.edit_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPersonalInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss: if email and nickname are both
      // absent, only email is reported.
      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.edit_user_info_confirm_button;
      MaterialButton editUserInfoConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (editUserInfoConfirmButton == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      // Unlike the optional container lookups in CreateAccountViewBinding, a missing container
      // here aborts the bind.
      id = R.id.email_promo_container;
      LinearLayout emailPromoContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailPromoContainer == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.nickname;
      EditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.til_email;
      TextInputLayout tilEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilEmail == null) {
        break missingId;
      }

      id = R.id.til_nickname;
      TextInputLayout tilNickname = ViewBindings.findChildViewById(rootView, id);
      if (tilNickname == null) {
        break missingId;
      }

      id = R.id.user_email_newsdigest;
      CheckBox userEmailNewsdigest = ViewBindings.findChildViewById(rootView, id);
      if (userEmailNewsdigest == null) {
        break missingId;
      }

      id = R.id.user_email_promo;
      CheckBox userEmailPromo = ViewBindings.findChildViewById(rootView, id);
      if (userEmailPromo == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new EditPersonalInfoBinding((LinearLayout) rootView, contentView,
          editUserInfoConfirmButton, email, emailPromoContainer, firstName, lastName, nickname,
          tilEmail, tilNickname, userEmailNewsdigest, userEmailPromo);
    }
    // The message carries the full resource name of the first missing id, such as one ending in
    // id/til_nickname.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the request_user_info layout, which has a LinearLayout root, to thirteen typed child
 * references: an avatar image, a photo button, a confirm button, four EditTexts, three CheckBoxes,
 * an ImageView and a nested LinearLayout. Both inflate overloads inflate the layout detached,
 * optionally add it to parent, and then hand the root to bind. bind fetches each child by id in a
 * fixed order and constructs the holder only when every lookup succeeds; on the first null it
 * throws NullPointerException with that view's resource name. Each lookup is also cast to the
 * field's declared type, so a view with the right id but a different class fails with
 * ClassCastException.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.view.BezelImageView;

/**
 * Holds final references only, so one instance stays tied to one inflated root for its whole life.
 */
public final class RequestUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the BezelImageView type from the com.evsanor view package, so the avatar id must
   * resolve to a view of that class.
   */
  @NonNull
  public final BezelImageView avatar;

  /**
   * Typed as FloatingActionButton and editUserInfoConfirmButton as MaterialButton, so the layout
   * must use those Material component classes for these ids or binding fails.
   */
  @NonNull
  public final FloatingActionButton btnTakePhoto;

  @NonNull
  public final MaterialButton editUserInfoConfirmButton;

  @NonNull
  public final EditText email;

  /**
   * Held as a LinearLayout container rather than as a leaf widget, so callers get the grouping
   * view itself.
   */
  @NonNull
  public final LinearLayout emailPromoContainer;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText nickname;

  @NonNull
  public final EditText password;

  /**
   * Three separate CheckBox references, each bound to its own id; the arrow ImageView that follows
   * is likewise looked up and required on its own.
   */
  @NonNull
  public final CheckBox userEmailCommunication;

  @NonNull
  public final ImageView userEmailCommunicationArrow;

  @NonNull
  public final CheckBox userEmailNewsdigest;

  @NonNull
  public final CheckBox userEmailPromo;

  /**
   * Only assigns; every argument has already been null-checked by bind. Several parameters share
   * the same type, so a swapped argument would compile and silently bind the wrong view.
   */
  private RequestUserInfoBinding(@NonNull LinearLayout rootView, @NonNull BezelImageView avatar,
      @NonNull FloatingActionButton btnTakePhoto,
      @NonNull MaterialButton editUserInfoConfirmButton, @NonNull EditText email,
      @NonNull LinearLayout emailPromoContainer, @NonNull EditText firstName,
      @NonNull EditText lastName, @NonNull EditText nickname, @NonNull EditText password,
      @NonNull CheckBox userEmailCommunication,
      @NonNull ImageView userEmailCommunicationArrow, @NonNull CheckBox userEmailNewsdigest,
      @NonNull CheckBox userEmailPromo) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnTakePhoto = btnTakePhoto;
    this.editUserInfoConfirmButton = editUserInfoConfirmButton;
    this.email = email;
    this.emailPromoContainer = emailPromoContainer;
    this.firstName = firstName;
    this.lastName = lastName;
    this.nickname = nickname;
    this.password = password;
    this.userEmailCommunication = userEmailCommunication;
    this.userEmailCommunicationArrow = userEmailCommunicationArrow;
    this.userEmailNewsdigest = userEmailNewsdigest;
    this.userEmailPromo = userEmailPromo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only while attachToParent is false, because attaching calls
   * parent.addView.
   */
  @NonNull
  public static RequestUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; passing parent still lets the inflater
    // derive matching layout params.
    View root = inflater.inflate(R.layout.request_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookups run in field order. If avatar and password were both missing, the first lookup
      // already fails, so the message names avatar and password is never checked.
      id = R.id.avatar;
      BezelImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_take_photo;
      FloatingActionButton btnTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnTakePhoto == null) {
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

      // findChildViewById is generic, so the result is cast to LinearLayout on assignment; a
      // differently typed view with this id throws ClassCastException here.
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

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.user_email_communication;
      CheckBox userEmailCommunication = ViewBindings.findChildViewById(rootView, id);
      if (userEmailCommunication == null) {
        break missingId;
      }

      id = R.id.user_email_communication_arrow;
      ImageView userEmailCommunicationArrow = ViewBindings.findChildViewById(rootView, id);
      if (userEmailCommunicationArrow == null) {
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

      // Reached only after all thirteen lookups returned non-null views; the root cast requires a
      // LinearLayout.
      return new RequestUserInfoBinding((LinearLayout) rootView, avatar, btnTakePhoto,
          editUserInfoConfirmButton, email, emailPromoContainer, firstName, lastName, nickname,
          password, userEmailCommunication, userEmailCommunicationArrow, userEmailNewsdigest,
          userEmailPromo);
    }
    // The message carries the full resource name from getResourceName rather than the raw integer
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

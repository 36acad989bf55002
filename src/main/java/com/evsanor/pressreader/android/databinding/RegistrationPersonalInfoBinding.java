/*
 * Binds the registration_personal_info layout's views to typed final fields for the name, email,
 * password, company, phone, promo and country inputs, the two email checkboxes and their label
 * texts. inflate creates the view tree, optionally attaches it to a parent, and then hands it to
 * bind. bind looks up every id in a fixed order and builds the binding, or throws an exception
 * naming the first required id it did not find. Label fields may hold null, and every other field
 * is set only after its null check passes.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class RegistrationPersonalInfoBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept as a plain View so bind can accept any root type without a cast.
   */
  private final View rootView;

  /**
   * A required TextView. Unlike the eight fields ending in Label, bind rejects the layout if this
   * one is missing.
   */
  @NonNull
  public final TextView userAgreeText;

  @NonNull
  public final EditText userCompany;

  @Nullable
  public final TextView userCompanyLabel;

  @NonNull
  public final EditText userConfrimPwd;

  @Nullable
  public final TextView userConfrimPwdLabel;

  @NonNull
  public final Spinner userCreditCardCountry;

  @NonNull
  public final EditText userEmail;

  /**
   * Also a TextView, but required, so it is never null in a constructed binding.
   */
  @NonNull
  public final TextView userEmailCommunication;

  @Nullable
  public final TextView userEmailLabel;

  /**
   * The two CheckBox fields are both required, so their checked state can be read without a null
   * test.
   */
  @NonNull
  public final CheckBox userEmailNewsdigest;

  @NonNull
  public final CheckBox userEmailPromo;

  @NonNull
  public final EditText userFirstName;

  @Nullable
  public final TextView userFirstNameLabel;

  @NonNull
  public final EditText userLastName;

  @Nullable
  public final TextView userLastNameLabel;

  @NonNull
  public final EditText userPhone;

  @Nullable
  public final TextView userPhoneLabel;

  @NonNull
  public final EditText userPromo;

  @Nullable
  public final TextView userPromoLabel;

  @NonNull
  public final EditText userPwd;

  @Nullable
  public final TextView userPwdLabel;

  /**
   * Private, so the only way to get an instance is through bind, after each required view has
   * passed its null check.
   */
  private RegistrationPersonalInfoBinding(@NonNull View rootView, @NonNull TextView userAgreeText,
      @NonNull EditText userCompany, @Nullable TextView userCompanyLabel,
      @NonNull EditText userConfrimPwd, @Nullable TextView userConfrimPwdLabel,
      @NonNull Spinner userCreditCardCountry, @NonNull EditText userEmail,
      @NonNull TextView userEmailCommunication, @Nullable TextView userEmailLabel,
      @NonNull CheckBox userEmailNewsdigest, @NonNull CheckBox userEmailPromo,
      @NonNull EditText userFirstName, @Nullable TextView userFirstNameLabel,
      @NonNull EditText userLastName, @Nullable TextView userLastNameLabel,
      @NonNull EditText userPhone, @Nullable TextView userPhoneLabel, @NonNull EditText userPromo,
      @Nullable TextView userPromoLabel, @NonNull EditText userPwd, @Nullable TextView userPwdLabel) {
    this.rootView = rootView;
    this.userAgreeText = userAgreeText;
    this.userCompany = userCompany;
    this.userCompanyLabel = userCompanyLabel;
    this.userConfrimPwd = userConfrimPwd;
    this.userConfrimPwdLabel = userConfrimPwdLabel;
    this.userCreditCardCountry = userCreditCardCountry;
    this.userEmail = userEmail;
    this.userEmailCommunication = userEmailCommunication;
    this.userEmailLabel = userEmailLabel;
    this.userEmailNewsdigest = userEmailNewsdigest;
    this.userEmailPromo = userEmailPromo;
    this.userFirstName = userFirstName;
    this.userFirstNameLabel = userFirstNameLabel;
    this.userLastName = userLastName;
    this.userLastNameLabel = userLastNameLabel;
    this.userPhone = userPhone;
    this.userPhoneLabel = userPhoneLabel;
    this.userPromo = userPromo;
    this.userPromoLabel = userPromoLabel;
    this.userPwd = userPwd;
    this.userPwdLabel = userPwdLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root given to bind, the view to place on screen when the binding was inflated
    // without attaching.
    return rootView;
  }

  @NonNull
  public static RegistrationPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent leaves the root without layout params from any container, and it is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationPersonalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the layout params for the inflated root, while false defers attaching to
    // the explicit addView step. When attachToParent is true, parent must be non-null, or addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.registration_personal_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws after root may already have been added to parent.
    return bind(root);
  }

  @NonNull
  public static RegistrationPersonalInfoBinding bind(@NonNull View rootView) {
    // Label views are optional; any other missing view is reported by its id.
    int id;
    // Every failed required lookup breaks out of this block, leaving id set to the id that failed.
    // A complete pass returns from inside the block, so the statements after it only build the
    // error.
    missingId: {
      // Checked first, so a layout missing this view fails here before any other lookup runs.
      id = R.id.user_agree_text;
      TextView userAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeText == null) {
        break missingId;
      }

      id = R.id.user_company;
      EditText userCompany = ViewBindings.findChildViewById(rootView, id);
      if (userCompany == null) {
        break missingId;
      }

      // No check follows, so a null result is kept and handed to the constructor as is.
      id = R.id.user_company_label;
      TextView userCompanyLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.user_confrim_pwd;
      EditText userConfrimPwd = ViewBindings.findChildViewById(rootView, id);
      if (userConfrimPwd == null) {
        break missingId;
      }

      id = R.id.user_confrim_pwd_label;
      TextView userConfrimPwdLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.user_credit_card_country;
      Spinner userCreditCardCountry = ViewBindings.findChildViewById(rootView, id);
      if (userCreditCardCountry == null) {
        break missingId;
      }

      id = R.id.user_email;
      // Example: if userEmail is absent, the break below leaves id equal to R.id.user_email. The
      // exception then names that id, and the email checkboxes further down are never looked up.
      EditText userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
        break missingId;
      }

      id = R.id.user_email_communication;
      TextView userEmailCommunication = ViewBindings.findChildViewById(rootView, id);
      if (userEmailCommunication == null) {
        break missingId;
      }

      id = R.id.user_email_label;
      TextView userEmailLabel = ViewBindings.findChildViewById(rootView, id);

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

      id = R.id.user_first_name;
      EditText userFirstName = ViewBindings.findChildViewById(rootView, id);
      if (userFirstName == null) {
        break missingId;
      }

      id = R.id.user_first_name_label;
      TextView userFirstNameLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.user_last_name;
      EditText userLastName = ViewBindings.findChildViewById(rootView, id);
      if (userLastName == null) {
        break missingId;
      }

      id = R.id.user_last_name_label;
      TextView userLastNameLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.user_phone;
      EditText userPhone = ViewBindings.findChildViewById(rootView, id);
      if (userPhone == null) {
        break missingId;
      }

      id = R.id.user_phone_label;
      TextView userPhoneLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.user_promo;
      EditText userPromo = ViewBindings.findChildViewById(rootView, id);
      if (userPromo == null) {
        break missingId;
      }

      id = R.id.user_promo_label;
      TextView userPromoLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.user_pwd;
      EditText userPwd = ViewBindings.findChildViewById(rootView, id);
      if (userPwd == null) {
        break missingId;
      }

      id = R.id.user_pwd_label;
      TextView userPwdLabel = ViewBindings.findChildViewById(rootView, id);

      // Reached only when all fourteen checked lookups returned views. The eight label values go
      // in as found, possibly null.
      return new RegistrationPersonalInfoBinding(rootView, userAgreeText, userCompany,
          userCompanyLabel, userConfrimPwd, userConfrimPwdLabel, userCreditCardCountry, userEmail,
          userEmailCommunication, userEmailLabel, userEmailNewsdigest, userEmailPromo, userFirstName,
          userFirstNameLabel, userLastName, userLastNameLabel, userPhone, userPhoneLabel, userPromo,
          userPromoLabel, userPwd, userPwdLabel);
    }
    // The root's Resources turn the int id into its full resource name, so the message shows
    // something like the layout's id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between this class and the layout surfaces as an unchecked NullPointerException
    // when bind is called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the sign-up form of the create_account_view layout, whose root is a
 * ScrollView. inflate creates the layout and passes the root to bind, which resolves the children
 * by id. Twelve children are required, and binding stops with a NullPointerException naming the
 * first one that is absent. Three containers are optional and are stored as null when the current
 * layout variant lacks them. The ScrollView root is also exposed as registrationData, so callers
 * must null-check only the three @Nullable fields.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.accounts.R;

/**
 * Every field refers into the single view tree given to bind and stays fixed for the life of the
 * binding.
 */
public final class CreateAccountViewBinding implements ViewBinding {
  @NonNull
  public final MaterialButton backToSignIn;

  @NonNull
  public final AppCompatCheckBox cbCookiePolicy;

  @NonNull
  public final MaterialButton createAccountProcessButton;

  /**
   * Null when the inflated layout variant has no email_promo_container, so callers must check it
   * before use; mainFrame and mainFrameView below follow the same rule.
   */
  @Nullable
  public final LinearLayout emailPromoContainer;

  @Nullable
  public final LinearLayout mainFrame;

  @Nullable
  public final LinearLayout mainFrameView;

  @NonNull
  public final TextView newUserHeader;

  /**
   * Not filled by a child lookup: bind sets it to the root itself, so it is the same ScrollView
   * that getRoot returns.
   */
  @NonNull
  public final ScrollView registrationData;

  @NonNull
  public final TextView userAgreeText;

  @NonNull
  public final TextView userAgreeText2;

  @NonNull
  public final EditText userEmail;

  @NonNull
  public final CheckBox userEmailNewsdigest;

  @NonNull
  public final CheckBox userEmailPromo;

  @NonNull
  public final EditText userFirstName;

  @NonNull
  public final EditText userLastName;

  @NonNull
  public final EditText userPwd;

  @NonNull
  private final ScrollView rootView;

  private CreateAccountViewBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton backToSignIn, @NonNull AppCompatCheckBox cbCookiePolicy,
      @NonNull MaterialButton createAccountProcessButton, @Nullable LinearLayout emailPromoContainer,
      @Nullable LinearLayout mainFrame, @Nullable LinearLayout mainFrameView,
      @NonNull TextView newUserHeader, @NonNull ScrollView registrationData,
      @NonNull TextView userAgreeText, @NonNull TextView userAgreeText2, @NonNull EditText userEmail,
      @NonNull CheckBox userEmailNewsdigest, @NonNull CheckBox userEmailPromo,
      @NonNull EditText userFirstName, @NonNull EditText userLastName, @NonNull EditText userPwd) {
    this.rootView = rootView;
    this.backToSignIn = backToSignIn;
    this.cbCookiePolicy = cbCookiePolicy;
    this.createAccountProcessButton = createAccountProcessButton;
    this.emailPromoContainer = emailPromoContainer;
    this.mainFrame = mainFrame;
    this.mainFrameView = mainFrameView;
    this.newUserHeader = newUserHeader;
    this.registrationData = registrationData;
    this.userAgreeText = userAgreeText;
    this.userAgreeText2 = userAgreeText2;
    this.userEmail = userEmail;
    this.userEmailNewsdigest = userEmailNewsdigest;
    this.userEmailPromo = userEmailPromo;
    this.userFirstName = userFirstName;
    this.userLastName = userLastName;
    this.userPwd = userPwd;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the ScrollView root rather than parent, which bind
    // needs; parent only supplies layout params, and addView attaches the root when asked.
    View root = inflater.inflate(R.layout.create_account_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateAccountViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Required views are checked in this order and binding stops at the first miss: if
      // cb_cookie_policy and user_pwd are both absent, only cb_cookie_policy is reported.
      id = R.id.back_to_sign_in;
      MaterialButton backToSignIn = ViewBindings.findChildViewById(rootView, id);
      if (backToSignIn == null) {
        break missingId;
      }

      id = R.id.cb_cookie_policy;
      AppCompatCheckBox cbCookiePolicy = ViewBindings.findChildViewById(rootView, id);
      if (cbCookiePolicy == null) {
        break missingId;
      }

      id = R.id.create_account_process_button;
      MaterialButton createAccountProcessButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountProcessButton == null) {
        break missingId;
      }

      // These containers exist only in some layout variants.
      LinearLayout emailPromoContainer = ViewBindings.findChildViewById(rootView, R.id.email_promo_container);

      // None of the three container lookups is followed by a break, so a missing container leaves
      // its field null instead of failing the bind.
      LinearLayout mainFrame = ViewBindings.findChildViewById(rootView, R.id.main_frame);

      LinearLayout mainFrameView = ViewBindings.findChildViewById(rootView, R.id.main_frame_view);

      id = R.id.new_user_header;
      TextView newUserHeader = ViewBindings.findChildViewById(rootView, id);
      if (newUserHeader == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, and the cast throws ClassCastException if the
      // layout root is not a ScrollView.
      ScrollView registrationData = (ScrollView) rootView;

      id = R.id.user_agree_text;
      TextView userAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeText == null) {
        break missingId;
      }

      id = R.id.user_agree_text2;
      TextView userAgreeText2 = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeText2 == null) {
        break missingId;
      }

      id = R.id.user_email;
      EditText userEmail = ViewBindings.findChildViewById(rootView, id);
      if (userEmail == null) {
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

      id = R.id.user_first_name;
      EditText userFirstName = ViewBindings.findChildViewById(rootView, id);
      if (userFirstName == null) {
        break missingId;
      }

      id = R.id.user_last_name;
      EditText userLastName = ViewBindings.findChildViewById(rootView, id);
      if (userLastName == null) {
        break missingId;
      }

      id = R.id.user_pwd;
      EditText userPwd = ViewBindings.findChildViewById(rootView, id);
      if (userPwd == null) {
        break missingId;
      }

      // Reached only after all twelve required lookups succeed; the three container fields may
      // still be null here.
      return new CreateAccountViewBinding((ScrollView) rootView, backToSignIn, cbCookiePolicy,
          createAccountProcessButton, emailPromoContainer, mainFrame, mainFrameView, newUserHeader,
          registrationData, userAgreeText, userAgreeText2, userEmail, userEmailNewsdigest,
          userEmailPromo, userFirstName, userLastName, userPwd);
    }
    // Only ids from the required lookups can reach here, because the optional lookups never assign
    // id or break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a button layout whose logo and text children are both optional, so bind never fails on a
 * missing child and stores null for each absent view. The root is kept as a plain View with no
 * cast, so any root type is accepted.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class AuthorizationSocialButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @Nullable
  public final ImageView buttonLogo;

  @Nullable
  public final TextView buttonText;

  private AuthorizationSocialButtonBinding(@NonNull View rootView, @Nullable ImageView buttonLogo,
      @Nullable TextView buttonText) {
    this.rootView = rootView;
    this.buttonLogo = buttonLogo;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationSocialButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationSocialButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. With attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.authorization_social_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationSocialButtonBinding bind(@NonNull View rootView) {
    // Neither lookup is checked, so buttonLogo and buttonText can each be null, and callers must
    // test them before use.
    ImageView buttonLogo = ViewBindings.findChildViewById(rootView, R.id.button_logo);

    TextView buttonText = ViewBindings.findChildViewById(rootView, R.id.button_text);

    return new AuthorizationSocialButtonBinding((View) rootView, buttonLogo, buttonText);
  }
}

/*
 * Binds a round social button layout: a LinearLayout root holding an OvalButton and a TextView
 * label, both of them required. Both inflate methods end in bind, which resolves the two children
 * in order. When one is missing, bind throws NullPointerException naming the first missing id, so
 * the returned fields are never null.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

public final class AuthorizationSocialRoundButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OvalButton authorizationSocialRoundButtonOvalButton;

  @NonNull
  public final TextView authorizationSocialRoundButtonText;

  private AuthorizationSocialRoundButtonBinding(@NonNull LinearLayout rootView,
      @NonNull OvalButton authorizationSocialRoundButtonOvalButton,
      @NonNull TextView authorizationSocialRoundButtonText) {
    this.rootView = rootView;
    this.authorizationSocialRoundButtonOvalButton = authorizationSocialRoundButtonOvalButton;
    this.authorizationSocialRoundButtonText = authorizationSocialRoundButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationSocialRoundButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationSocialRoundButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params. Attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.authorization_social_round_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationSocialRoundButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id already set to the missing
    // child. For example, if only the text view is absent, id holds
    // authorization_social_round_button_text when the throw runs.
    missingId: {
      id = R.id.authorization_social_round_button_oval_button;
      OvalButton authorizationSocialRoundButtonOvalButton = ViewBindings.findChildViewById(rootView, id);
      if (authorizationSocialRoundButtonOvalButton == null) {
        break missingId;
      }

      id = R.id.authorization_social_round_button_text;
      TextView authorizationSocialRoundButtonText = ViewBindings.findChildViewById(rootView, id);
      if (authorizationSocialRoundButtonText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another type raises ClassCastException rather than the
      // missing-view error.
      return new AuthorizationSocialRoundButtonBinding((LinearLayout) rootView,
          authorizationSocialRoundButtonOvalButton, authorizationSocialRoundButtonText);
    }
    // getResourceName converts the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

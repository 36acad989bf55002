/*
 * Binds the social sign-in layout: a LinearLayout root containing a toolbar, an onboarding
 * section, a recovery section, a main frame and a ViewFlipper, plus several views that may be
 * absent. bind looks up each child under the root. It wraps the three sections by passing their
 * found views to the nested binding classes' own bind methods, so one call yields a tree of
 * bindings. A missing required view ends in the shared missing-view exception. Optional views are
 * stored as null when not found, so callers must check the @Nullable fields before use.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.databinding.AuthorizationDialogToolbarBinding;

public final class AuthorizationSocialBinding implements ViewBinding {
  /**
   * Returned by getRoot. The public rootView field holds the same object, because bind passes the
   * root cast to LinearLayout for both.
   */
  @NonNull
  private final LinearLayout rootView_;

  @Nullable
  public final LinearLayout authorizationContainer;

  @NonNull
  public final AuthorizationDialogToolbarBinding authorizationDialogToolbar;

  @NonNull
  public final AuthorizationOnboardingBinding authorizationOnboarding;

  @NonNull
  public final AuthorizationRecoveryBinding authorizationRecovery;

  @NonNull
  public final LinearLayout mainFrame;

  @Nullable
  public final ScrollView mainScroolFrame;

  @NonNull
  public final LinearLayout rootView;

  @Nullable
  public final View signInDivider;

  @Nullable
  public final TextView signInLabel;

  @Nullable
  public final RelativeLayout signinHeader;

  @NonNull
  public final ViewFlipper viewFlipper;

  private AuthorizationSocialBinding(@NonNull LinearLayout rootView,
      @Nullable LinearLayout authorizationContainer,
      @NonNull AuthorizationDialogToolbarBinding authorizationDialogToolbar,
      @NonNull AuthorizationOnboardingBinding authorizationOnboarding,
      @NonNull AuthorizationRecoveryBinding authorizationRecovery,
      @NonNull LinearLayout mainFrame, @Nullable ScrollView mainScroolFrame,
      @NonNull LinearLayout rootView2, @Nullable View signInDivider,
      @Nullable TextView signInLabel, @Nullable RelativeLayout signinHeader,
      @NonNull ViewFlipper viewFlipper) {
    this.rootView_ = rootView;
    this.authorizationContainer = authorizationContainer;
    this.authorizationDialogToolbar = authorizationDialogToolbar;
    this.authorizationOnboarding = authorizationOnboarding;
    this.authorizationRecovery = authorizationRecovery;
    this.mainFrame = mainFrame;
    this.mainScroolFrame = mainScroolFrame;
    this.rootView = rootView2;
    this.signInDivider = signInDivider;
    this.signInLabel = signInLabel;
    this.signinHeader = signinHeader;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AuthorizationSocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params. With attachToParent true, a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.authorization_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationSocialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional lookups such as this one pass the id directly and never set id or break. A
      // missing view here leaves the field null instead of failing bind.
      LinearLayout authorizationContainer = ViewBindings.findChildViewById(rootView, R.id.authorization_container);

      id = R.id.authorization_dialog_toolbar;
      View authorizationDialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (authorizationDialogToolbar == null) {
        break missingId;
      }
      // The nested bind checks the toolbar's own required children and can throw its own
      // missing-view error. A failure may therefore name an id from inside this section rather
      // than one of this layout's ids.
      AuthorizationDialogToolbarBinding binding_authorizationDialogToolbar = AuthorizationDialogToolbarBinding.bind(authorizationDialogToolbar);

      id = R.id.authorization_onboarding;
      View authorizationOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (authorizationOnboarding == null) {
        break missingId;
      }
      AuthorizationOnboardingBinding binding_authorizationOnboarding = AuthorizationOnboardingBinding.bind(authorizationOnboarding);

      id = R.id.authorization_recovery;
      View authorizationRecovery = ViewBindings.findChildViewById(rootView, id);
      if (authorizationRecovery == null) {
        break missingId;
      }
      // AuthorizationRecoveryBinding.bind casts this view to LinearLayout and requires its four
      // children, so this section's view must have that shape.
      AuthorizationRecoveryBinding binding_authorizationRecovery = AuthorizationRecoveryBinding.bind(authorizationRecovery);

      id = R.id.main_frame;
      LinearLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      ScrollView mainScroolFrame = ViewBindings.findChildViewById(rootView, R.id.main_scrool_frame);

      // Cast of the root itself, not a child lookup. It is stored as the public rootView alongside
      // the private root field, so both refer to one object.
      LinearLayout rootView2 = (LinearLayout) rootView;

      View signInDivider = ViewBindings.findChildViewById(rootView, R.id.sign_in_divider);

      TextView signInLabel = ViewBindings.findChildViewById(rootView, R.id.sign_in_label);

      RelativeLayout signinHeader = ViewBindings.findChildViewById(rootView, R.id.signin_header);

      // Checked last among the required views. If main_frame and view_flipper are both missing,
      // the break at main_frame fires first and the error names main_frame.
      id = R.id.view_flipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      return new AuthorizationSocialBinding((LinearLayout) rootView,
          authorizationContainer,
          binding_authorizationDialogToolbar,
          binding_authorizationOnboarding,
          binding_authorizationRecovery,
          mainFrame,
          mainScroolFrame,
          rootView2,
          signInDivider,
          signInLabel,
          signinHeader,
          viewFlipper);
    }
    // Only reached by break, so id still holds the required id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

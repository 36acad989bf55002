/*
 * Binds the authorization_onboarding layout under a RelativeLayout root with a caption, title,
 * container, progress bar, skip button and agreement text. inflate inflates the layout, optionally
 * attaches it and calls bind. bind checks six child ids in order, throws with the first missing
 * id's name, and reuses the root itself for the onboarding root field.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.accounts.R;

public final class AuthorizationOnboardingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView authorizationOnboardingCaption;

  @NonNull
  public final LinearLayout authorizationOnboardingContainer;

  /**
   * Always the same object as rootView, since bind casts the root instead of looking it up by id.
   */
  @NonNull
  public final RelativeLayout authorizationOnboardingRootView;

  @NonNull
  public final TextView authorizationOnboardingTitle;

  @NonNull
  public final ProgressBar onboardingAuthorizationProgress;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final TextView userAgreeText;

  private AuthorizationOnboardingBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView authorizationOnboardingCaption,
      @NonNull LinearLayout authorizationOnboardingContainer,
      @NonNull RelativeLayout authorizationOnboardingRootView,
      @NonNull TextView authorizationOnboardingTitle,
      @NonNull ProgressBar onboardingAuthorizationProgress, @NonNull MaterialButton skipButton,
      @NonNull TextView userAgreeText) {
    this.rootView = rootView;
    this.authorizationOnboardingCaption = authorizationOnboardingCaption;
    this.authorizationOnboardingContainer = authorizationOnboardingContainer;
    this.authorizationOnboardingRootView = authorizationOnboardingRootView;
    this.authorizationOnboardingTitle = authorizationOnboardingTitle;
    this.onboardingAuthorizationProgress = onboardingAuthorizationProgress;
    this.skipButton = skipButton;
    this.userAgreeText = userAgreeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Deferred attachment gives the root LayoutParams from parent; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.authorization_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationOnboardingBinding bind(@NonNull View rootView) {
    // Updated before each of the six lookups, so after a break it names the failing view. The root
    // cast below does not touch it.
    int id;
    missingId: {
      id = R.id.authorization_onboarding_caption;
      TextView authorizationOnboardingCaption = ViewBindings.findChildViewById(rootView, id);
      if (authorizationOnboardingCaption == null) {
        break missingId;
      }

      id = R.id.authorization_onboarding_container;
      LinearLayout authorizationOnboardingContainer = ViewBindings.findChildViewById(rootView, id);
      if (authorizationOnboardingContainer == null) {
        break missingId;
      }

      // No lookup and no id update here: the root cannot be missing. A root that is not a
      // RelativeLayout throws ClassCastException at this line, after the caption and container
      // lookups have passed.
      RelativeLayout authorizationOnboardingRootView = (RelativeLayout) rootView;

      id = R.id.authorization_onboarding_title;
      TextView authorizationOnboardingTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorizationOnboardingTitle == null) {
        break missingId;
      }

      id = R.id.onboarding_authorization_progress;
      ProgressBar onboardingAuthorizationProgress = ViewBindings.findChildViewById(rootView, id);
      if (onboardingAuthorizationProgress == null) {
        break missingId;
      }

      id = R.id.skip_button;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.user_agree_text;
      TextView userAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (userAgreeText == null) {
        break missingId;
      }

      // The root is cast a second time here. It is the same object stored as
      // authorizationOnboardingRootView, so both fields refer to one view.
      return new AuthorizationOnboardingBinding((RelativeLayout) rootView,
          authorizationOnboardingCaption, authorizationOnboardingContainer,
          authorizationOnboardingRootView, authorizationOnboardingTitle,
          onboardingAuthorizationProgress, skipButton, userAgreeText);
    }
    // Example: if skip_button is absent, the caption, container, title and progress lookups pass,
    // id holds R.id.skip_button, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

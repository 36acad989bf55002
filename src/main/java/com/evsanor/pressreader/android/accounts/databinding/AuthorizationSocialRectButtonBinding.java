/*
 * Binds a layout made of a single MaterialButton, which is exposed both as the root and as
 * authorizationSocialRectButtonButton. bind performs no child lookups; it only checks for null and
 * casts.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.accounts.R;

public final class AuthorizationSocialRectButtonBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  /**
   * Same object as the root; bind has no separate child to find.
   */
  @NonNull
  public final MaterialButton authorizationSocialRectButtonButton;

  private AuthorizationSocialRectButtonBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton authorizationSocialRectButtonButton) {
    this.rootView = rootView;
    this.authorizationSocialRectButtonButton = authorizationSocialRectButtonButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationSocialRectButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationSocialRectButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent, if given, only supplies layout params. parent must be
    // non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.authorization_social_rect_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationSocialRectButtonBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this guard a null root would pass the cast and be
    // stored. The guard makes it fail at once with a message naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    MaterialButton authorizationSocialRectButtonButton = (MaterialButton) rootView;

    return new AuthorizationSocialRectButtonBinding((MaterialButton) rootView,
        authorizationSocialRectButtonButton);
  }
}

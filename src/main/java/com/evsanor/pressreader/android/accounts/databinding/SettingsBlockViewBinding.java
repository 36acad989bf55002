/*
 * Wraps the settings_block_view layout, whose LinearLayout root exposes no child views, so bind
 * only checks and casts the root.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.accounts.R;

public final class SettingsBlockViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SettingsBlockViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBlockViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBlockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_block_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBlockViewBinding bind(@NonNull View rootView) {
    // With no child lookups to dereference it, a null rootView would otherwise pass the cast and
    // yield a holder whose getRoot returns null; this check rejects it up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new SettingsBlockViewBinding((LinearLayout) rootView);
  }
}

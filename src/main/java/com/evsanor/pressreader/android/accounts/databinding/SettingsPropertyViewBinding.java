/*
 * Binds the settings_property_view layout, which has a FrameLayout root, to a divider View and two
 * TextViews for name and value. inflate inflates the layout detached, optionally attaches it to
 * parent, and delegates to bind. bind returns the holder only when all three children are found
 * and otherwise throws, naming the first missing id.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class SettingsPropertyViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so any view class with the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView value;

  private SettingsPropertyViewBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull TextView name, @NonNull TextView value) {
    this.rootView = rootView;
    this.divider = divider;
    this.name = name;
    this.value = value;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPropertyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPropertyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself, which bind needs; parent, if given, only supplies
    // layout params at this step.
    View root = inflater.inflate(R.layout.settings_property_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPropertyViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Order divider, name, value decides which id is reported when more than one is missing.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new SettingsPropertyViewBinding((FrameLayout) rootView, divider, name, value);
    }
    // Turns the failed lookup's integer id into its resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

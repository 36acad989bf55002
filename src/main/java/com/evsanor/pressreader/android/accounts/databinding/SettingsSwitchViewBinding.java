/*
 * Holds typed references to the three child views of the settings_switch_view layout: a divider, a
 * name label and a switch, all under a FrameLayout root. Both inflate overloads inflate the layout
 * without attaching it, add it to the parent only when asked, and then pass the root to bind. bind
 * looks up each child by id and builds the holder. Callers then read the public fields directly.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class SettingsSwitchViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  @NonNull
  public final SwitchCompat switchView;

  private SettingsSwitchViewBinding(@NonNull FrameLayout rootView, @NonNull View divider,
      @NonNull TextView name, @NonNull SwitchCompat switchView) {
    this.rootView = rootView;
    this.divider = divider;
    this.name = name;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsSwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so the call returns the inflated
    // view itself rather than the parent. Attaching is done by hand below, which needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.settings_switch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSwitchViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so breaking out of the labeled block leaves id
    // naming the first child that was not found. For example, if divider exists but name does not,
    // the message names R.id.name.
    missingId: {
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

      id = R.id.switch_view;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails here with a ClassCastException.
      return new SettingsSwitchViewBinding((FrameLayout) rootView, divider, name, switchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

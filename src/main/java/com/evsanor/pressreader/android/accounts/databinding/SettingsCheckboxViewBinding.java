/*
 * Binds the settings_checkbox_view layout, which has a FrameLayout root, to a SwitchCompat, two
 * TextViews and a divider View. The inflate overloads inflate the layout detached, add it to
 * parent only on request, and finish in bind. bind requires all four children and throws
 * NullPointerException with the first missing view's resource name.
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

public final class SettingsCheckboxViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Despite the field name, this is typed as SwitchCompat, so the checkbox id must resolve to a
   * SwitchCompat or a subclass of it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat checkbox;

  @NonNull
  public final TextView description;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView name;

  private SettingsCheckboxViewBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat checkbox, @NonNull TextView description, @NonNull View divider,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.description = description;
    this.divider = divider;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCheckboxViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCheckboxViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root; when attachToParent is true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.settings_checkbox_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCheckboxViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Checked in field order: checkbox, description, divider, then name. If description and name
      // are both absent, the error names description.
      id = R.id.checkbox;
      SwitchCompat checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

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

      // Runs only after all four lookups succeed; rootView must be a FrameLayout for this cast.
      return new SettingsCheckboxViewBinding((FrameLayout) rootView, checkbox, description, divider,
          name);
    }
    // Reports the missing view by its full resource name rather than by its integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the info settings section layout and gives callers typed, non-null references to its
 * title, divider, container and five item rows. Both inflate overloads create the view and then
 * pass it to bind. A root that was inflated elsewhere can go straight to bind. bind looks up each
 * child by id in a fixed order and stops at the first one it cannot find, so a binding object
 * exists only once every field is set. getRoot returns the same LinearLayout that bind received.
 */
package com.evsanor.pressreader.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.settings.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class LayoutInfoSettingsSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This view is not looked up by id. It is the root itself, so container and getRoot() return the
   * same object.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final SettingsItemView itemFeedback;

  @NonNull
  public final SettingsItemView itemLicenses;

  @NonNull
  public final SettingsItemView itemPrivacyPolicy;

  @NonNull
  public final SettingsItemView itemTermsOfUse;

  @NonNull
  public final SettingsItemView itemVersion;

  @NonNull
  public final TextView tvTitle;

  private LayoutInfoSettingsSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull View divider,
      @NonNull SettingsItemView itemFeedback, @NonNull SettingsItemView itemLicenses,
      @NonNull SettingsItemView itemPrivacyPolicy, @NonNull SettingsItemView itemTermsOfUse,
      @NonNull SettingsItemView itemVersion, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.itemFeedback = itemFeedback;
    this.itemLicenses = itemLicenses;
    this.itemPrivacyPolicy = itemPrivacyPolicy;
    this.itemTermsOfUse = itemTermsOfUse;
    this.itemVersion = itemVersion;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoSettingsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no parent layout params are available when the view is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoSettingsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and inflate
    // returns the section root rather than the parent. Attaching is done explicitly below.
    View root = inflater.inflate(R.layout.layout_info_settings_section, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoSettingsSectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // Casting first means a root that is not a LinearLayout throws ClassCastException before any
      // child id is checked.
      LinearLayout container = (LinearLayout) rootView;

      // Each lookup sets id before searching and leaves the labelled block on null. The last value
      // written to id therefore names the first view that is missing.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemFeedback;
      SettingsItemView itemFeedback = ViewBindings.findChildViewById(rootView, id);
      if (itemFeedback == null) {
        break missingId;
      }

      id = R.id.itemLicenses;
      SettingsItemView itemLicenses = ViewBindings.findChildViewById(rootView, id);
      if (itemLicenses == null) {
        break missingId;
      }

      id = R.id.itemPrivacyPolicy;
      SettingsItemView itemPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (itemPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.itemTermsOfUse;
      SettingsItemView itemTermsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (itemTermsOfUse == null) {
        break missingId;
      }

      id = R.id.itemVersion;
      SettingsItemView itemVersion = ViewBindings.findChildViewById(rootView, id);
      if (itemVersion == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutInfoSettingsSectionBinding((LinearLayout) rootView, container, divider,
          itemFeedback, itemLicenses, itemPrivacyPolicy, itemTermsOfUse, itemVersion, tvTitle);
    }
    // For example, if divider and itemFeedback are found but itemLicenses is not, id still holds
    // R.id.itemLicenses. The message then ends with that id's full resource name, in
    // package:id/itemLicenses form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

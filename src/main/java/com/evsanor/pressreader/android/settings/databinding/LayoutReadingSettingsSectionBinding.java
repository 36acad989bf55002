/*
 * Binds the reading settings section layout, whose LinearLayout root holds a title, a divider and
 * seven item rows, each exposed as a non-null field. Callers inflate it through either inflate
 * overload, both of which end in bind, or call bind on a root they already have. bind looks up the
 * children in a fixed order, divider first and tvTitle last, and stops at the first one it cannot
 * find. Because of this, a binding only exists with every row resolved, and callers can use the
 * fields without null checks.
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

public final class LayoutReadingSettingsSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field refers to the root view itself, so container and getRoot() always point to the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final SettingsItemView itemFullScreen;

  @NonNull
  public final SettingsItemView itemFullScreenHighlight;

  @NonNull
  public final SettingsItemView itemSleep;

  @NonNull
  public final SettingsItemView itemSmartFlow;

  @NonNull
  public final SettingsItemView itemSmartZoom;

  @NonNull
  public final SettingsItemView itemTranslation;

  @NonNull
  public final SettingsItemView itemTts;

  @NonNull
  public final TextView tvTitle;

  private LayoutReadingSettingsSectionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull View divider,
      @NonNull SettingsItemView itemFullScreen, @NonNull SettingsItemView itemFullScreenHighlight,
      @NonNull SettingsItemView itemSleep, @NonNull SettingsItemView itemSmartFlow,
      @NonNull SettingsItemView itemSmartZoom, @NonNull SettingsItemView itemTranslation,
      @NonNull SettingsItemView itemTts, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.itemFullScreen = itemFullScreen;
    this.itemFullScreenHighlight = itemFullScreenHighlight;
    this.itemSleep = itemSleep;
    this.itemSmartFlow = itemSmartFlow;
    this.itemSmartZoom = itemSmartZoom;
    this.itemTranslation = itemTranslation;
    this.itemTts = itemTts;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReadingSettingsSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing no parent and no attachment. The caller must add the returned
    // root to a layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReadingSettingsSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so inflate returns the section root rather than the parent.
    // Attachment is done by the explicit addView below instead.
    View root = inflater.inflate(R.layout.layout_reading_settings_section, parent, false);
    // When attachToParent is true, a null parent fails at the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReadingSettingsSectionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // A root that is not a LinearLayout throws ClassCastException here, before any child is
      // checked.
      LinearLayout container = (LinearLayout) rootView;

      // Every lookup writes its id before searching. On a null result the block is exited, leaving
      // id set to the first view that was not found.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.itemFullScreen;
      SettingsItemView itemFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (itemFullScreen == null) {
        break missingId;
      }

      id = R.id.itemFullScreenHighlight;
      SettingsItemView itemFullScreenHighlight = ViewBindings.findChildViewById(rootView, id);
      if (itemFullScreenHighlight == null) {
        break missingId;
      }

      id = R.id.itemSleep;
      SettingsItemView itemSleep = ViewBindings.findChildViewById(rootView, id);
      if (itemSleep == null) {
        break missingId;
      }

      id = R.id.itemSmartFlow;
      SettingsItemView itemSmartFlow = ViewBindings.findChildViewById(rootView, id);
      if (itemSmartFlow == null) {
        break missingId;
      }

      id = R.id.itemSmartZoom;
      SettingsItemView itemSmartZoom = ViewBindings.findChildViewById(rootView, id);
      if (itemSmartZoom == null) {
        break missingId;
      }

      id = R.id.itemTranslation;
      SettingsItemView itemTranslation = ViewBindings.findChildViewById(rootView, id);
      if (itemTranslation == null) {
        break missingId;
      }

      id = R.id.itemTts;
      SettingsItemView itemTts = ViewBindings.findChildViewById(rootView, id);
      if (itemTts == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again here. It is the same object already held as container.
      return new LayoutReadingSettingsSectionBinding((LinearLayout) rootView, container, divider,
          itemFullScreen, itemFullScreenHighlight, itemSleep, itemSmartFlow, itemSmartZoom,
          itemTranslation, itemTts, tvTitle);
    }
    // For example, if divider, itemFullScreen and itemFullScreenHighlight are found but itemSleep
    // is not, id still holds R.id.itemSleep. The exception message then reads "Missing required
    // view with ID: " followed by its package:id/itemSleep name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

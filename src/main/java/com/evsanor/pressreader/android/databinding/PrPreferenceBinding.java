/*
 * Provides typed access to the pr_preference layout: a LinearLayout root with an icon, a checkbox,
 * a group header, a main group container and two text views. bind fetches all six children in a
 * fixed order and throws a NullPointerException with the resource name of the first missing one. A
 * returned binding therefore always has every field set. Both inflate overloads end in bind, and
 * the root element must be a LinearLayout or the final cast fails.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PrPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CheckBox prefChk;

  @NonNull
  public final TextView prefGroupHeader;

  @NonNull
  public final LinearLayout prefGroupMain;

  @NonNull
  public final TextView prefSummary;

  @NonNull
  public final TextView prefTitle;

  /**
   * Takes the root followed by the children in the same order bind looks them up.
   */
  private PrPreferenceBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull CheckBox prefChk, @NonNull TextView prefGroupHeader,
      @NonNull LinearLayout prefGroupMain, @NonNull TextView prefSummary,
      @NonNull TextView prefTitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.prefChk = prefChk;
    this.prefGroupHeader = prefGroupHeader;
    this.prefGroupMain = prefGroupMain;
    this.prefSummary = prefSummary;
    this.prefTitle = prefTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below means inflate returns the layout's own
    // root, not the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.pr_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrPreferenceBinding bind(@NonNull View rootView) {
    int id;
    // Because id is reassigned before every lookup, the shared failure point after the block needs
    // no per-view branch to know which view failed.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pref_chk;
      CheckBox prefChk = ViewBindings.findChildViewById(rootView, id);
      if (prefChk == null) {
        break missingId;
      }

      id = R.id.pref_group_header;
      TextView prefGroupHeader = ViewBindings.findChildViewById(rootView, id);
      if (prefGroupHeader == null) {
        break missingId;
      }

      id = R.id.pref_group_main;
      LinearLayout prefGroupMain = ViewBindings.findChildViewById(rootView, id);
      if (prefGroupMain == null) {
        break missingId;
      }

      id = R.id.pref_summary;
      TextView prefSummary = ViewBindings.findChildViewById(rootView, id);
      if (prefSummary == null) {
        break missingId;
      }

      id = R.id.pref_title;
      TextView prefTitle = ViewBindings.findChildViewById(rootView, id);
      if (prefTitle == null) {
        break missingId;
      }

      return new PrPreferenceBinding((LinearLayout) rootView, icon, prefChk, prefGroupHeader,
          prefGroupMain, prefSummary, prefTitle);
    }
    // A missing view is reported as an exception rather than a null field, so a layout lacking,
    // say, pref_title fails at bind time instead of at first use of prefTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

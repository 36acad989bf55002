/*
 * Binds the hot-zone logo layout, whose root is a LinearLayout, to its "brought to you by" text
 * and sponsor name text. inflate creates the view tree, adds it to a parent only on request, and
 * hands the root to bind. bind finds both text views under the root and casts the root, so the
 * binding exposes the exact root type through getRoot.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ViewHotZoneLogoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView broughtToYouBy;

  @NonNull
  public final TextView sponsorName;

  private ViewHotZoneLogoBinding(@NonNull LinearLayout rootView, @NonNull TextView broughtToYouBy,
      @NonNull TextView sponsorName) {
    this.rootView = rootView;
    this.broughtToYouBy = broughtToYouBy;
    this.sponsorName = sponsorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHotZoneLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent, leaving the caller to place getRoot into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHotZoneLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater use parent for the root's layout
    // parameters without adding it yet. Adding happens only in the step below.
    View root = inflater.inflate(R.layout.view_hot_zone_logo, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHotZoneLogoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both text views are missing, the exception reports
      // brought_to_you_by.
      id = R.id.brought_to_you_by;
      TextView broughtToYouBy = ViewBindings.findChildViewById(rootView, id);
      if (broughtToYouBy == null) {
        break missingId;
      }

      id = R.id.sponsor_name;
      TextView sponsorName = ViewBindings.findChildViewById(rootView, id);
      if (sponsorName == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ViewHotZoneLogoBinding((LinearLayout) rootView, broughtToYouBy, sponsorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

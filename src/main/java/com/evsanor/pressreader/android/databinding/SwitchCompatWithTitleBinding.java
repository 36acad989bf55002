/*
 * Holds typed references into the switch_compat_with_title layout under a LinearLayout root: a
 * title TextView, a description TextView, the LinearLayout that wraps the description, and a
 * SwitchCompat. Callers get an instance from inflate, or from bind on a view that is already
 * inflated. inflate always hands off to bind, so both paths run the same id checks. bind resolves
 * the four ids in a fixed order and throws a NullPointerException carrying the resource name of
 * the first one not found.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class SwitchCompatWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView switchCompatWithTitleDescription;

  @NonNull
  public final LinearLayout switchCompatWithTitleDescriptionContainer;

  @NonNull
  public final SwitchCompat switchCompatWithTitleSwitchcompat;

  @NonNull
  public final TextView switchCompatWithTitleTitle;

  /**
   * Private, so the only way in is bind, which passes views it has already confirmed are non-null.
   */
  private SwitchCompatWithTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView switchCompatWithTitleDescription,
      @NonNull LinearLayout switchCompatWithTitleDescriptionContainer,
      @NonNull SwitchCompat switchCompatWithTitleSwitchcompat,
      @NonNull TextView switchCompatWithTitleTitle) {
    this.rootView = rootView;
    this.switchCompatWithTitleDescription = switchCompatWithTitleDescription;
    this.switchCompatWithTitleDescriptionContainer = switchCompatWithTitleDescriptionContainer;
    this.switchCompatWithTitleSwitchcompat = switchCompatWithTitleSwitchcompat;
    this.switchCompatWithTitleTitle = switchCompatWithTitleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchCompatWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchCompatWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to produce layout params during inflation. Attaching happens in the
    // addView call, and only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.switch_compat_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchCompatWithTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // The ids are checked in the order description, description container, switch, title. The
    // first null breaks out with id still holding that resource, and the remaining lookups are
    // skipped.
    missingId: {
      id = R.id.switch_compat_with_title_description;
      TextView switchCompatWithTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatWithTitleDescription == null) {
        break missingId;
      }

      id = R.id.switch_compat_with_title_description_container;
      LinearLayout switchCompatWithTitleDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatWithTitleDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.switch_compat_with_title_switchcompat;
      SwitchCompat switchCompatWithTitleSwitchcompat = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatWithTitleSwitchcompat == null) {
        break missingId;
      }

      id = R.id.switch_compat_with_title_title;
      TextView switchCompatWithTitleTitle = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatWithTitleTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type raises
      // ClassCastException here.
      return new SwitchCompatWithTitleBinding((LinearLayout) rootView,
          switchCompatWithTitleDescription, switchCompatWithTitleDescriptionContainer,
          switchCompatWithTitleSwitchcompat, switchCompatWithTitleTitle);
    }
    // For an absent switch, getResourceName gives the package:type/entry form, so the message ends
    // in id/switch_compat_with_title_switchcompat rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

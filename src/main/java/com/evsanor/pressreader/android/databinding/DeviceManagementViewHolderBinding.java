/*
 * Ties the views of one device row to typed fields. inflate inflates the row layout and passes the
 * root to bind, which looks up each required child by id and builds the binding only when all of
 * them are found. The root is cast to LinearLayout, so the layout's root must be one. A missing
 * child ends in a NullPointerException that names the resource.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

/**
 * Binding for device_management_view_holder: one device row with its name, last activity and a deauthorize button.
 */
public final class DeviceManagementViewHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deauthorize;

  @NonNull
  public final TextView lastActive;

  @NonNull
  public final TextView name;

  private DeviceManagementViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull Button deauthorize,
      @NonNull TextView lastActive,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.deauthorize = deauthorize;
    this.lastActive = lastActive;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceManagementViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceManagementViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and then added by hand, so the
    // parent supplies only layout parameters here; with attachToParent true, a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.device_management_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceManagementViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the id that was
    // not found, which the code after the block turns into a name for the error.
    missingId: {
      id = R.id.deauthorize;
      Button deauthorize = ViewBindings.findChildViewById(rootView, id);
      if (deauthorize == null) {
        break missingId;
      }

      id = R.id.last_active;
      TextView lastActive = ViewBindings.findChildViewById(rootView, id);
      if (lastActive == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new DeviceManagementViewHolderBinding((LinearLayout) rootView, deauthorize, lastActive, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the navigation_bar_button layout and binds its badge, icon and title children along
 * with the root LinearLayout. It follows the same inflate-then-bind path as the other bindings:
 * inflate hands the new tree to bind, and bind looks up each child in order and throws a
 * NullPointerException naming the first missing id.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class NavigationBarButtonBinding implements ViewBinding {
  /**
   * Backs getRoot; it and the public rootView field are both set from casts of the same root in
   * bind, so they refer to one object.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  private NavigationBarButtonBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView badge,
      @NonNull ImageView icon, @NonNull LinearLayout rootView, @NonNull AppCompatTextView title) {
    this.rootLayout = rootLayout;
    this.badge = badge;
    this.icon = icon;
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NavigationBarButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationBarButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root, not the parent; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.navigation_bar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBarButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById looks only below the
      // given view; a root that is not a LinearLayout throws ClassCastException here, before the
      // title lookup.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NavigationBarButtonBinding((LinearLayout) rootView, badge, icon, rootView1, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

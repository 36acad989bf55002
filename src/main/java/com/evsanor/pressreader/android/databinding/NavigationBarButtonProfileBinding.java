/*
 * Inflates the navigation_bar_button_profile layout and binds an icon, a profile photo view, a
 * title and the root LinearLayout. The inflate overloads create the tree and pass it to bind. bind
 * resolves each child in a fixed order and then either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public final class NavigationBarButtonProfileBinding implements ViewBinding {
  /**
   * rootLayout, returned by getRoot, and the public rootView field both come from casting the same
   * root in bind, so they are one object.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AvatarView profilePhoto;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private NavigationBarButtonProfileBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView icon, @NonNull AvatarView profilePhoto, @NonNull LinearLayout rootView,
      @NonNull TextView title) {
    this.rootLayout = rootLayout;
    this.icon = icon;
    this.profilePhoto = profilePhoto;
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static NavigationBarButtonProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationBarButtonProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the inflater return the layout root itself; the
    // attachToParent flag is then honoured by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.navigation_bar_button_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBarButtonProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.profile_photo;
      // The lookup succeeds only if the view with this id is an AvatarView or a subclass of it;
      // any other class throws ClassCastException here instead of taking the missing-view path.
      AvatarView profilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      // Taken from the root itself because child lookups never match rootView; a root that is not
      // a LinearLayout fails this cast.
      LinearLayout rootView1 = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NavigationBarButtonProfileBinding((LinearLayout) rootView, icon, profilePhoto,
          rootView1, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the navigation_list_item_horizontal_profile layout and binds an avatar view, an image
 * and a title beneath a RelativeLayout root. The inflate overloads build the tree and pass it to
 * bind. bind looks up the three ids in order and keeps the current one, so that a miss produces a
 * NullPointerException carrying its resource name.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public final class NavigationListItemHorizontalProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final TextView title;

  private NavigationListItemHorizontalProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull AvatarView avatar, @NonNull ImageView imageRight, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.imageRight = imageRight;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationListItemHorizontalProfileBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationListItemHorizontalProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so that the layout root, not the parent, is returned;
    // attachToParent true then calls addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.navigation_list_item_horizontal_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationListItemHorizontalProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      // A view with this id that is not an AvatarView throws ClassCastException here rather than
      // taking the missing-view path.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.imageRight;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all three children were found; the root cast fails if the layout's top
      // view is not a RelativeLayout.
      return new NavigationListItemHorizontalProfileBinding((RelativeLayout) rootView, avatar,
          imageRight, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

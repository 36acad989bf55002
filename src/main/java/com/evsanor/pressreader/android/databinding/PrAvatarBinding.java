/*
 * Binds the pr_avatar layout, a RelativeLayout root with two ImageViews and one TextView below it.
 * inflate builds the tree and passes it to bind, which resolves the three IDs in order. bind
 * either returns a binding whose fields are all non-null or throws a NullPointerException naming
 * the first ID it could not find.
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

public final class PrAvatarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView avatarImagePlaceholder;

  @NonNull
  public final TextView avatarPlaceholder;

  private PrAvatarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView avatarImage,
      @NonNull ImageView avatarImagePlaceholder, @NonNull TextView avatarPlaceholder) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.avatarImagePlaceholder = avatarImagePlaceholder;
    this.avatarPlaceholder = avatarPlaceholder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pr_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrAvatarBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set.
    // Control reaches the return only after avatar_image, avatar_image_placeholder and
    // avatar_placeholder are all found.
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_image_placeholder;
      ImageView avatarImagePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (avatarImagePlaceholder == null) {
        break missingId;
      }

      id = R.id.avatar_placeholder;
      TextView avatarPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (avatarPlaceholder == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new PrAvatarBinding((RelativeLayout) rootView, avatarImage, avatarImagePlaceholder,
          avatarPlaceholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

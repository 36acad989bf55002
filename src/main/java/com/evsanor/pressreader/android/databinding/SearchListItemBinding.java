/*
 * Binds the search_list_item layout, a RelativeLayout root, to its AvatarView, content and image
 * containers, divider and title. inflate creates the tree and attaches it when asked, and bind
 * requires all five child views. bind looks them up in a fixed order and throws an exception
 * naming the first id it does not find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public final class SearchListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's own AvatarView, so bind fails with a ClassCastException rather than the
   * missing-id error if the view with this id has another type.
   */
  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final RelativeLayout contentView;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout imageParent;

  @NonNull
  public final TextView title;

  private SearchListItemBinding(@NonNull RelativeLayout rootView, @NonNull AvatarView avatar,
      @NonNull RelativeLayout contentView, @NonNull View divider,
      @NonNull RelativeLayout imageParent, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.contentView = contentView;
    this.divider = divider;
    this.imageParent = imageParent;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws. The inflater is
    // told not to attach so that addView alone does it.
    View root = inflater.inflate(R.layout.search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListItemBinding bind(@NonNull View rootView) {
    // Any missing child view is reported by its id.
    int id;
    // Each check breaks out of this block on a miss with id still set to the id just tried.
    // Example: if avatar and contentView are found but divider is not, id is R.id.divider when the
    // error is built.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.contentView;
      RelativeLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.imageParent;
      RelativeLayout imageParent = ViewBindings.findChildViewById(rootView, id);
      if (imageParent == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, and it throws a ClassCastException if the
      // root is not a RelativeLayout.
      return new SearchListItemBinding((RelativeLayout) rootView, avatar, contentView, divider,
          imageParent, title);
    }
    // The root's Resources turn the numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

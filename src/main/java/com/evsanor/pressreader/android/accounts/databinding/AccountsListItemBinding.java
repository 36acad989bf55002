/*
 * Binds the accounts_list_item layout: a RelativeLayout root holding an avatar image, a count
 * text, a plus image and a title text. inflate inflates the layout, optionally attaches it, then
 * calls bind. bind looks up the four children in order and throws a NullPointerException naming
 * the first id not found.
 */
package com.evsanor.pressreader.android.accounts.databinding;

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

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.view.BezelImageView;

public final class AccountsListItemBinding implements ViewBinding {
  /**
   * The list item root. bind casts the passed view to RelativeLayout, so any other root class
   * fails with ClassCastException once the four lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as BezelImageView from the view package. A view of another class under the avatar id
   * fails with ClassCastException at the lookup rather than with the missing-view error.
   */
  @NonNull
  public final BezelImageView avatar;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final TextView title;

  private AccountsListItemBinding(@NonNull RelativeLayout rootView, @NonNull BezelImageView avatar,
      @NonNull TextView count, @NonNull ImageView plus, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.count = count;
    this.plus = plus;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams from parent; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.accounts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountsListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      BezelImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AccountsListItemBinding((RelativeLayout) rootView, avatar, count, plus, title);
    }
    // Example: with count missing, avatar passes, id holds R.id.count, and the message ends with
    // that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

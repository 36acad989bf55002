/*
 * Holds typed references to the three views of the account_line layout: a label, a description and
 * an OvalButton icon under a LinearLayout root. inflate builds the tree and passes its root to
 * bind, which checks each id in turn and throws a NullPointerException naming the first one
 * missing.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

public final class AccountLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  /**
   * Typed as OvalButton, so the layout's icon view must be that class or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final OvalButton icon;

  @NonNull
  public final TextView label;

  private AccountLineBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText,
      @NonNull OvalButton icon, @NonNull TextView label) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.icon = icon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the same attach pattern as AccountDetailsBinding: parent supplies the layout params,
    // addView does the attaching, and a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.account_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLineBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.icon;
      OvalButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // All three views are required, and the root must be a LinearLayout or the cast throws.
      return new AccountLineBinding((LinearLayout) rootView, descriptionText, icon, label);
    }
    // id still holds the lookup that failed, so the message names it, e.g. ending in id/label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

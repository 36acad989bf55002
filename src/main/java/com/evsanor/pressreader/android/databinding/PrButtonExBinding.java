/*
 * Binds the pr_button_ex layout, a RelativeLayout root holding two Buttons, an ImageView, a
 * ProgressBar and a TextView. The inflate overloads inflate R.layout.pr_button_ex and hand the
 * root to bind. bind finds the five children by ID in the order btnGreen, btnWhite, icon,
 * status_progress, text. The private constructor is called only if all five are present; otherwise
 * a NullPointerException names the first missing ID.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PrButtonExBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGreen;

  @NonNull
  public final Button btnWhite;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar statusProgress;

  @NonNull
  public final TextView text;

  private PrButtonExBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGreen,
      @NonNull Button btnWhite, @NonNull ImageView icon, @NonNull ProgressBar statusProgress,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.btnGreen = btnGreen;
    this.btnWhite = btnWhite;
    this.icon = icon;
    this.statusProgress = statusProgress;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrButtonExBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrButtonExBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the layout take its parameters from parent
    // without being added to it. addView then attaches it only when requested, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.pr_button_ex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrButtonExBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break carries the failing ID out of the block. If
    // icon and text are both absent, the message names icon.
    missingId: {
      id = R.id.btnGreen;
      Button btnGreen = ViewBindings.findChildViewById(rootView, id);
      if (btnGreen == null) {
        break missingId;
      }

      id = R.id.btnWhite;
      Button btnWhite = ViewBindings.findChildViewById(rootView, id);
      if (btnWhite == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.status_progress;
      ProgressBar statusProgress = ViewBindings.findChildViewById(rootView, id);
      if (statusProgress == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new PrButtonExBinding((RelativeLayout) rootView, btnGreen, btnWhite, icon,
          statusProgress, text);
    }
    // Reached only through a break. The exception message is the fixed prefix followed by the full
    // resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the local_store_empty layout, whose RelativeLayout root holds a progress bar named status
 * and a hint text view. inflate builds the view tree, optionally adds it to a parent, and hands it
 * to bind, which fails on the first of the two children it cannot find.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class LocalStoreEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar status;

  @NonNull
  public final TextView txtEmptyHint;

  private LocalStoreEmptyBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar status,
      @NonNull TextView txtEmptyHint) {
    this.rootView = rootView;
    this.status = status;
    this.txtEmptyHint = txtEmptyHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater applies no parent layout parameters and the returned root is not
   * attached to anything.
   */
  @NonNull
  public static LocalStoreEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.local_store_empty, parent, false);
    // Attaching is done by hand after inflation, so a true flag with a null parent fails at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreEmptyBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.status;
      ProgressBar status = ViewBindings.findChildViewById(rootView, id);
      // If status is missing, the block is left before txtEmptyHint is searched, so only status is
      // named in the exception.
      if (status == null) {
        break missingId;
      }

      id = R.id.txtEmptyHint;
      TextView txtEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (txtEmptyHint == null) {
        break missingId;
      }

      // Needs a RelativeLayout root, or this cast throws ClassCastException.
      return new LocalStoreEmptyBinding((RelativeLayout) rootView, status, txtEmptyHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the progress dot layout: a RelativeLayout root with two required child views, dotSelected
 * and dotUnSelected, held as plain Views. inflate always inflates unattached and adds the root to
 * the parent only when asked, then calls bind. bind checks the two ids in that order and throws a
 * NullPointerException naming the first one that is missing.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class ProgressDotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View dotSelected;

  @NonNull
  public final View dotUnSelected;

  private ProgressDotBinding(@NonNull RelativeLayout rootView, @NonNull View dotSelected,
      @NonNull View dotUnSelected) {
    this.rootView = rootView;
    this.dotSelected = dotSelected;
    this.dotUnSelected = dotUnSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only supplies layout params; attachment happens below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.progress_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both dots are missing, the message names dotSelected because it is looked up first. The
   * cast to RelativeLayout runs only after both lookups succeed.
   */
  @NonNull
  public static ProgressDotBinding bind(@NonNull View rootView) {
    // Leaving this block early reports the id of the missing required view.
    int id;
    missingId: {
      id = R.id.dotSelected;
      View dotSelected = ViewBindings.findChildViewById(rootView, id);
      if (dotSelected == null) {
        break missingId;
      }

      id = R.id.dotUnSelected;
      View dotUnSelected = ViewBindings.findChildViewById(rootView, id);
      if (dotUnSelected == null) {
        break missingId;
      }

      return new ProgressDotBinding((RelativeLayout) rootView, dotSelected, dotUnSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

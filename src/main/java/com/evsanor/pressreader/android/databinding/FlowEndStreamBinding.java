/*
 * Wraps the flow_end_stream layout, whose LinearLayout root has no child views referenced by id,
 * so the binding holds only that root. bind therefore does no lookups: it checks for null and
 * casts.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.R;

public final class FlowEndStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FlowEndStreamBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowEndStreamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlowEndStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attachment so the LinearLayout itself is returned. addView then attaches
    // it, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.flow_end_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlowEndStreamBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast unchanged and be stored as the root, leaving
    // getRoot to return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FlowEndStreamBinding((LinearLayout) rootView);
  }
}

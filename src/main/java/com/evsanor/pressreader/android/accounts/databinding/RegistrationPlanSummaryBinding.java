/*
 * Wraps the registration_plan_summary layout, whose LinearLayout root has no child views bound by
 * id, so the binding holds only the root. inflate builds the tree, and bind checks the root for
 * null and casts it.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.accounts.R;

public final class RegistrationPlanSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private RegistrationPlanSummaryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationPlanSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationPlanSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.registration_plan_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationPlanSummaryBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this explicit check is the only null guard. A null root
    // throws here, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RegistrationPlanSummaryBinding((LinearLayout) rootView);
  }
}

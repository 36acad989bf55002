/*
 * Wraps the registration_view layout, which has a LinearLayout root holding three Buttons and a
 * ViewFlipper, each fetched by id. inflate inflates without attaching, optionally adds the root to
 * parent, and then calls bind. bind returns the holder only if all four views exist and otherwise
 * throws, naming the first missing id.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class RegistrationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button registrationNextButton;

  @NonNull
  public final Button registrationPreviousButton;

  @NonNull
  public final Button registrationProcessButton;

  /**
   * Typed as ViewFlipper, so a view with this id of another type would fail the assignment in bind
   * with ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public final ViewFlipper registrationSwitcher;

  private RegistrationViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button registrationNextButton, @NonNull Button registrationPreviousButton,
      @NonNull Button registrationProcessButton, @NonNull ViewFlipper registrationSwitcher) {
    this.rootView = rootView;
    this.registrationNextButton = registrationNextButton;
    this.registrationPreviousButton = registrationPreviousButton;
    this.registrationProcessButton = registrationProcessButton;
    this.registrationSwitcher = registrationSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is required so that root is the layout root, not parent; parent, if given, still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.registration_view, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // When several views are missing, the error names the earliest one in this sequence.
      id = R.id.registration_next_button;
      Button registrationNextButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationNextButton == null) {
        break missingId;
      }

      id = R.id.registration_previous_button;
      Button registrationPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationPreviousButton == null) {
        break missingId;
      }

      id = R.id.registration_process_button;
      Button registrationProcessButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationProcessButton == null) {
        break missingId;
      }

      id = R.id.registration_switcher;
      ViewFlipper registrationSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (registrationSwitcher == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here, or this cast throws ClassCastException.
      return new RegistrationViewBinding((LinearLayout) rootView, registrationNextButton,
          registrationPreviousButton, registrationProcessButton, registrationSwitcher);
    }
    // Converts the integer id of the failed lookup into its resource name for the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

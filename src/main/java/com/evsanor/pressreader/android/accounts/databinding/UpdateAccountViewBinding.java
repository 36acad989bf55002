/*
 * Binds the update_account_view layout: a LinearLayout root holding a view flipper, a
 * personal-info form view and next, previous and process buttons. The inflate overloads inflate
 * the layout unattached, add it to the parent only when asked, and pass the root to bind. bind
 * resolves each child by id and fails with the first missing id. The root is stored twice, as
 * rootView_ returned by getRoot and as the public rootView field, and both hold the same object.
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
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

public final class UpdateAccountViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout buttonsView;

  @NonNull
  public final CreateAccountView personalInfo;

  @NonNull
  public final Button registrationNextButton;

  @NonNull
  public final Button registrationPreviousButton;

  @NonNull
  public final Button registrationProcessButton;

  /**
   * Same object as rootView_, set from the cast root in bind and exposed as a field alongside
   * getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ViewFlipper viewSwitcher;

  private UpdateAccountViewBinding(@NonNull LinearLayout rootView_,
      @NonNull LinearLayout buttonsView, @NonNull CreateAccountView personalInfo,
      @NonNull Button registrationNextButton, @NonNull Button registrationPreviousButton,
      @NonNull Button registrationProcessButton, @NonNull LinearLayout rootView,
      @NonNull ViewFlipper viewSwitcher) {
    this.rootView_ = rootView_;
    this.buttonsView = buttonsView;
    this.personalInfo = personalInfo;
    this.registrationNextButton = registrationNextButton;
    this.registrationPreviousButton = registrationPreviousButton;
    this.registrationProcessButton = registrationProcessButton;
    this.rootView = rootView;
    this.viewSwitcher = viewSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static UpdateAccountViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAccountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root. When the flag is true the
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.update_account_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAccountViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id before searching, so a break leaves id pointing at the missing
    // child. Lookups run in the order buttons_view, personal_info, the three buttons, then
    // view_switcher, and only the first absent one is reported.
    missingId: {
      id = R.id.buttons_view;
      LinearLayout buttonsView = ViewBindings.findChildViewById(rootView, id);
      if (buttonsView == null) {
        break missingId;
      }

      id = R.id.personal_info;
      CreateAccountView personalInfo = ViewBindings.findChildViewById(rootView, id);
      if (personalInfo == null) {
        break missingId;
      }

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

      // The root is cast before the view_switcher lookup, so a root that is not a LinearLayout
      // throws ClassCastException even when view_switcher is missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.view_switcher;
      ViewFlipper viewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcher == null) {
        break missingId;
      }

      return new UpdateAccountViewBinding((LinearLayout) rootView, buttonsView, personalInfo,
          registrationNextButton, registrationPreviousButton, registrationProcessButton,
          rootLayout, viewSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

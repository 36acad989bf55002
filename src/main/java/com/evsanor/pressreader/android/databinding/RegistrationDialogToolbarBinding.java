/*
 * Inflates or wraps the registration_dialog_toolbar layout, whose root is a Toolbar, and exposes
 * its back and close buttons, its confirm and title text views and an optional done button. bind
 * requires four children in order and throws an exception naming the first missing one. It looks
 * the done button up without that check and stores the root a second time as toolbar.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class RegistrationDialogToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton dialogBack;

  @NonNull
  public final ImageButton dialogClose;

  @NonNull
  public final TextView dialogConfirm;

  @NonNull
  public final TextView dialogTitle;

  /**
   * bind does not assign id for this lookup, so a missing dialog_toolbar_done leaves this field
   * null and never reaches the exception path.
   */
  @Nullable
  public final ImageButton dialogToolbarDone;

  @NonNull
  public final Toolbar toolbar;

  private RegistrationDialogToolbarBinding(@NonNull Toolbar rootView,
      @NonNull ImageButton dialogBack, @NonNull ImageButton dialogClose,
      @NonNull TextView dialogConfirm, @NonNull TextView dialogTitle,
      @Nullable ImageButton dialogToolbarDone, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dialogBack = dialogBack;
    this.dialogClose = dialogClose;
    this.dialogConfirm = dialogConfirm;
    this.dialogTitle = dialogTitle;
    this.dialogToolbarDone = dialogToolbarDone;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationDialogToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationDialogToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. attachToParent true calls addView by hand and so needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.registration_dialog_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationDialogToolbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each required lookup stores its id first. For example, with dialog_back and dialog_close
    // found but dialog_confirm missing, the break leaves id at dialog_confirm, and dialog_title is
    // never searched.
    missingId: {
      id = R.id.dialog_back;
      ImageButton dialogBack = ViewBindings.findChildViewById(rootView, id);
      if (dialogBack == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageButton dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_confirm;
      TextView dialogConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants
      ImageButton dialogToolbarDone = ViewBindings.findChildViewById(rootView,
          R.id.dialog_toolbar_done);

      // The toolbar cannot come from findChildViewById because that search skips rootView. The
      // cast throws ClassCastException if the root is not an androidx Toolbar.
      Toolbar toolbar = (Toolbar) rootView;

      return new RegistrationDialogToolbarBinding((Toolbar) rootView, dialogBack, dialogClose,
          dialogConfirm, dialogTitle, dialogToolbarDone, toolbar);
    }
    // Reached only through a break; converts the failing id to its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the edit_text_spinner layout, a RelativeLayout root with a single required EditText child.
 * inflate creates the layout and passes it to bind, which throws a NullPointerException naming
 * spinner_view if that child is missing.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class EditTextSpinnerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * The same object as root; root backs getRoot and this field is the public handle.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final EditText spinnerView;

  private EditTextSpinnerBinding(@NonNull RelativeLayout root, @NonNull RelativeLayout rootView,
      @NonNull EditText spinnerView) {
    this.root = root;
    this.rootView = rootView;
    this.spinnerView = spinnerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static EditTextSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_text_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextSpinnerBinding bind(@NonNull View rootView) {
    // The cast happens before the lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException even if spinner_view exists.
    RelativeLayout root = (RelativeLayout) rootView;
    int id = R.id.spinner_view;
    EditText spinnerView = ViewBindings.findChildViewById(rootView, id);
    if (spinnerView == null) {
      // With a single required child, the missing-id message is built inline rather than through a
      // labelled block.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is passed twice, once cast here and once as root, so both fields name one view.
    return new EditTextSpinnerBinding((RelativeLayout) rootView, root, spinnerView);
  }
}

/*
 * Binds the row layout for one auto translation pair: a ConstraintLayout root holding a delete
 * image and a pair text view. The inflate overloads create the row and pass it to bind. bind looks
 * up the two children, then casts the root, and returns a binding only when both children exist.
 * Otherwise it throws an exception naming the missing id.
 */
package com.evsanor.pressreader.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.settings.R;

public final class ViewAutoTranslationPairSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deleteImageView;

  @NonNull
  public final AppCompatTextView pairTextView;

  private ViewAutoTranslationPairSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deleteImageView, @NonNull AppCompatTextView pairTextView) {
    this.rootView = rootView;
    this.deleteImageView = deleteImageView;
    this.pairTextView = pairTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoTranslationPairSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller is responsible for adding the returned root to a layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAutoTranslationPairSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the row root. Attachment, if requested, happens in
    // the branch below.
    View root = inflater.inflate(R.layout.view_auto_translation_pair_settings, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutoTranslationPairSettingsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      // The resource ids here are snake_case, such as delete_image_view, while the fields are
      // camelCase. A search for a field name will not find the id.
      id = R.id.delete_image_view;
      AppCompatImageView deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      id = R.id.pair_text_view;
      AppCompatTextView pairTextView = ViewBindings.findChildViewById(rootView, id);
      if (pairTextView == null) {
        break missingId;
      }

      // Here the root is cast only after both lookups succeed. A root that is not a
      // ConstraintLayout but has both children therefore fails at this point with
      // ClassCastException.
      return new ViewAutoTranslationPairSettingsBinding((ConstraintLayout) rootView,
          deleteImageView, pairTextView);
    }
    // For example, if delete_image_view is present but pair_text_view is not, id still holds
    // R.id.pair_text_view and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the translation badge layout, whose root is a FrameLayout, to typed references for its
 * badge container, image, progress bar and text. inflate builds the tree, optionally adds it to a
 * parent, and passes the new root to bind. bind resolves the four children by id in a fixed order
 * and fails on the first one that is missing. The resulting binding holds final references that
 * stay fixed for its lifetime.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ViewTranslationBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayoutCompat badgeContainer;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView textView;

  private ViewTranslationBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayoutCompat badgeContainer, @NonNull AppCompatImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTranslationBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and no attachment; the caller adds getRoot to
    // a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTranslationBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root can be added explicitly below. When a parent is
    // given, the inflater can still use it to build the root's layout parameters.
    View root = inflater.inflate(R.layout.view_translation_badge, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTranslationBadgeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break reports the exact missing view. For example, if
    // badge_container and image_view exist but progress_bar does not, the message names
    // R.id.progress_bar and text_view is never searched.
    missingId: {
      id = R.id.badge_container;
      LinearLayoutCompat badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Casting here ties getRoot to FrameLayout; a layout with any other root type throws
      // ClassCastException instead of a missing-id error.
      return new ViewTranslationBadgeBinding((FrameLayout) rootView, badgeContainer, imageView,
          progressBar, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

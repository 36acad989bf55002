/*
 * Binds the search_results_all_status_view layout: a LinearLayout root holding a MaterialButton, a
 * ProgressBar and a TextView. The inflate overloads inflate that layout and pass its root to bind.
 * bind finds the button, the progress bar and the text in that order and returns a binding only
 * when all three exist. When one is absent it throws a NullPointerException that names the first
 * missing id, read through the view's resources.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.publications.R;

public final class SearchResultsAllStatusViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton loadingStatusViewButton;

  /**
   * Found under R.id.loading_status_view_progress, between the button and text lookups.
   */
  @NonNull
  public final ProgressBar loadingStatusViewProgress;

  @NonNull
  public final TextView loadingStatusViewText;

  /**
   * Private, so the three child fields are set only by bind after each lookup returned non-null.
   */
  private SearchResultsAllStatusViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton loadingStatusViewButton,
      @NonNull ProgressBar loadingStatusViewProgress, @NonNull TextView loadingStatusViewText) {
    this.rootView = rootView;
    this.loadingStatusViewButton = loadingStatusViewButton;
    this.loadingStatusViewProgress = loadingStatusViewProgress;
    this.loadingStatusViewText = loadingStatusViewText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsAllStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsAllStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the LinearLayout root and not the parent.
    View root = inflater.inflate(R.layout.search_results_all_status_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsAllStatusViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checking starts with the button, so if both the button and the text are missing, the
      // message names loading_status_view_button.
      id = R.id.loading_status_view_button;
      MaterialButton loadingStatusViewButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusViewButton == null) {
        break missingId;
      }

      id = R.id.loading_status_view_progress;
      ProgressBar loadingStatusViewProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusViewProgress == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means all three children were found.
      id = R.id.loading_status_view_text;
      TextView loadingStatusViewText = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusViewText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new SearchResultsAllStatusViewBinding((LinearLayout) rootView,
          loadingStatusViewButton, loadingStatusViewProgress, loadingStatusViewText);
    }
    // Uses the id left by the last assignment before the break to build a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

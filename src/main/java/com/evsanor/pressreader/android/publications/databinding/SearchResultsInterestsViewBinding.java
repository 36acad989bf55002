/*
 * Binds the search_results_interests_view layout: a FrameLayout root holding an interests
 * RecyclerView and a LoadingStatusView. The inflate overloads inflate the layout and hand the root
 * to bind. bind finds the list, then the status view, and returns a binding only when both are
 * present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class SearchResultsInterestsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView searchResultsInterestsItemsView;

  /**
   * The status view's type comes from another package than the articles layout's status view; the
   * assignment in bind casts to this type.
   */
  @NonNull
  public final LoadingStatusView searchResultsInterestsLoadingStatusView;

  private SearchResultsInterestsViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView searchResultsInterestsItemsView,
      @NonNull LoadingStatusView searchResultsInterestsLoadingStatusView) {
    this.rootView = rootView;
    this.searchResultsInterestsItemsView = searchResultsInterestsItemsView;
    this.searchResultsInterestsLoadingStatusView = searchResultsInterestsLoadingStatusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsInterestsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container LayoutParams until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsInterestsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_results_interests_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsInterestsViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The list is checked before the status view, which fixes which id is reported when both are
      // missing.
      id = R.id.search_results_interests_items_view;
      RecyclerView searchResultsInterestsItemsView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsInterestsItemsView == null) {
        break missingId;
      }

      id = R.id.search_results_interests_loading_status_view;
      LoadingStatusView searchResultsInterestsLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsInterestsLoadingStatusView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new SearchResultsInterestsViewBinding((FrameLayout) rootView,
          searchResultsInterestsItemsView, searchResultsInterestsLoadingStatusView);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

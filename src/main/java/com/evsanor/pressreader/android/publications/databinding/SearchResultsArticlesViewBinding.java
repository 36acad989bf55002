/*
 * Binds the search_results_articles_view layout: a FrameLayout root holding an articles
 * RecyclerView and a SearchResultsAllStatusView. inflate inflates the layout and calls bind. bind
 * finds the list and then the status view by id and builds the binding only when both exist;
 * otherwise it throws a NullPointerException naming the first missing id.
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
import com.evsanor.pressreader.android.publications.view.SearchResultsAllStatusView;

public final class SearchResultsArticlesViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView searchResultsArticlesItemsView;

  /**
   * findChildViewById's generic result is assigned to this type, so a view of another class under
   * this id fails with ClassCastException at that assignment.
   */
  @NonNull
  public final SearchResultsAllStatusView searchResultsArticlesLoadingStatusView;

  private SearchResultsArticlesViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView searchResultsArticlesItemsView,
      @NonNull SearchResultsAllStatusView searchResultsArticlesLoadingStatusView) {
    this.rootView = rootView;
    this.searchResultsArticlesItemsView = searchResultsArticlesItemsView;
    this.searchResultsArticlesLoadingStatusView = searchResultsArticlesLoadingStatusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsArticlesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsArticlesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root comes back for bind; attaching, if requested,
    // follows.
    View root = inflater.inflate(R.layout.search_results_articles_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsArticlesViewBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    missingId: {
      // The list is looked up first, so a layout missing both views reports
      // search_results_articles_items_view.
      id = R.id.search_results_articles_items_view;
      RecyclerView searchResultsArticlesItemsView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsArticlesItemsView == null) {
        break missingId;
      }

      id = R.id.search_results_articles_loading_status_view;
      SearchResultsAllStatusView searchResultsArticlesLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsArticlesLoadingStatusView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new SearchResultsArticlesViewBinding((FrameLayout) rootView,
          searchResultsArticlesItemsView, searchResultsArticlesLoadingStatusView);
    }
    // Only reached after a break; the message carries the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated search_results_publications_view layout, a FrameLayout root holding a
 * RecyclerView and a LoadingStatusView, and gives callers typed references to those two children.
 * Callers either inflate the layout through one of the inflate overloads or pass an already
 * inflated root to bind. Both routes end in bind, which resolves each child by id, and the private
 * constructor leaves bind as the only way to get an instance.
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

public final class SearchResultsPublicationsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView searchResultsPublicationsItemsView;

  @NonNull
  public final LoadingStatusView searchResultsPublicationsLoadingStatusView;

  private SearchResultsPublicationsViewBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView searchResultsPublicationsItemsView,
      @NonNull LoadingStatusView searchResultsPublicationsLoadingStatusView) {
    this.rootView = rootView;
    this.searchResultsPublicationsItemsView = searchResultsPublicationsItemsView;
    this.searchResultsPublicationsLoadingStatusView = searchResultsPublicationsLoadingStatusView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultsPublicationsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultsPublicationsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching explicit; the parent, when
    // given, still supplies layout params for the root. When attachToParent is true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.search_results_publications_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultsPublicationsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // that was not found. The return inside the block is reached only when both children are
    // present.
    missingId: {
      id = R.id.search_results_publications_items_view;
      RecyclerView searchResultsPublicationsItemsView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsPublicationsItemsView == null) {
        break missingId;
      }

      id = R.id.search_results_publications_loading_status_view;
      LoadingStatusView searchResultsPublicationsLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsPublicationsLoadingStatusView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout.
      return new SearchResultsPublicationsViewBinding((FrameLayout) rootView,
          searchResultsPublicationsItemsView, searchResultsPublicationsLoadingStatusView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

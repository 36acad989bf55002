/*
 * Gives typed, non-null references to the five views of the publication search layout. Inflating
 * creates the tree and hands it to bind. Bind looks up each child by id in field order and either
 * returns a complete holder or throws a NullPointerException that names the first absent id. The
 * root is cast to CoordinatorLayout, so the layout's top element must have that type.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

public final class FragmentPublicationsSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final LoadingStatusView searchLoadingStatusView;

  @NonNull
  public final FrameLayout searchPublicationsContainer;

  @NonNull
  public final PublicationsListView searchPublicationsView;

  @NonNull
  public final SearchView searchSearch;

  /**
   * Only bind calls this, after confirming every view exists, so each field is non-null for the
   * life of the holder.
   */
  private FragmentPublicationsSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout searchContainer,
      @NonNull LoadingStatusView searchLoadingStatusView,
      @NonNull FrameLayout searchPublicationsContainer,
      @NonNull PublicationsListView searchPublicationsView, @NonNull SearchView searchSearch) {
    this.rootView = rootView;
    this.searchContainer = searchContainer;
    this.searchLoadingStatusView = searchLoadingStatusView;
    this.searchPublicationsContainer = searchPublicationsContainer;
    this.searchPublicationsView = searchPublicationsView;
    this.searchSearch = searchSearch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicationsSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is created with no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicationsSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view manually only when asked. A true
    // attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_publications_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout. Lookups stop at the first failure, so ids
   * after a missing one are not checked.
   */
  @NonNull
  public static FragmentPublicationsSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // Searches only below rootView. A match on the root itself would not count.
      id = R.id.search_container;
      FrameLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_loading_status_view;
      LoadingStatusView searchLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (searchLoadingStatusView == null) {
        break missingId;
      }

      id = R.id.search_publications_container;
      FrameLayout searchPublicationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchPublicationsContainer == null) {
        break missingId;
      }

      id = R.id.search_publications_view;
      PublicationsListView searchPublicationsView = ViewBindings.findChildViewById(rootView, id);
      if (searchPublicationsView == null) {
        break missingId;
      }

      id = R.id.search_search;
      SearchView searchSearch = ViewBindings.findChildViewById(rootView, id);
      if (searchSearch == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast throws ClassCastException if the root is not a
      // CoordinatorLayout.
      return new FragmentPublicationsSearchBinding((CoordinatorLayout) rootView, searchContainer,
          searchLoadingStatusView, searchPublicationsContainer, searchPublicationsView,
          searchSearch);
    }
    // Turns the id from the failed step into a readable name such as package:id/search_search for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

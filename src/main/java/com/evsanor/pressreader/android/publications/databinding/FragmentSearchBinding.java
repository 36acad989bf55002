/*
 * Gives typed, non-null references to the seven views of the search screen layout, including its
 * tab layout, pager and suggestions view. Inflating creates the tree and passes it to bind. Bind
 * finds each child by id in field order and builds the holder only when every view is present. The
 * ids search_container and search_loading_status_view are also used by the publication search
 * layout, and each binding searches only the tree it is given, so the same id names a different
 * view in each. A missing child ends bind with a NullPointerException naming the first absent id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.view.FrameLayoutInterceptingTouches;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SearchView;

public final class FragmentSearchBinding implements ViewBinding {
  /**
   * The top-level view returned by getRoot. The root is cast to CoordinatorLayout in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout searchContainer;

  @NonNull
  public final LoadingStatusView searchLoadingStatusView;

  /**
   * Holds the container for the results area. Its class name refers to touch interception, which
   * the binding itself does not configure.
   */
  @NonNull
  public final FrameLayoutInterceptingTouches searchResultsContainer;

  @NonNull
  public final TabLayout searchResultsTabLayout;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final SearchSuggestionsView suggestionsView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private. bind calls it only once all seven views are found, so no field is ever null.
   */
  private FragmentSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout searchContainer, @NonNull LoadingStatusView searchLoadingStatusView,
      @NonNull FrameLayoutInterceptingTouches searchResultsContainer,
      @NonNull TabLayout searchResultsTabLayout, @NonNull SearchView searchView,
      @NonNull SearchSuggestionsView suggestionsView, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.searchContainer = searchContainer;
    this.searchLoadingStatusView = searchLoadingStatusView;
    this.searchResultsContainer = searchResultsContainer;
    this.searchResultsTabLayout = searchResultsTabLayout;
    this.searchView = searchView;
    this.suggestionsView = suggestionsView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given with attachToRoot false, so layout params match the parent while the add
    // is done below. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in a fixed order and stops at the first missing one. For example, if
   * view_pager is absent but all earlier ids exist, the exception names view_pager, the last
   * lookup.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches the children of rootView and their subtrees. If two descendants
      // share an id, the first match in child order is returned.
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

      id = R.id.search_results_container;
      FrameLayoutInterceptingTouches searchResultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsContainer == null) {
        break missingId;
      }

      id = R.id.search_results_tab_layout;
      TabLayout searchResultsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsTabLayout == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.suggestions_view;
      SearchSuggestionsView suggestionsView = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. A root of another type throws
      // ClassCastException here.
      return new FragmentSearchBinding((CoordinatorLayout) rootView, searchContainer,
          searchLoadingStatusView, searchResultsContainer, searchResultsTabLayout, searchView,
          suggestionsView, viewPager);
    }
    // The id from the failed step becomes a name like package:id/view_pager for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

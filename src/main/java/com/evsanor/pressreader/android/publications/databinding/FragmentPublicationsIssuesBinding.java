/*
 * Holds typed references to the views of the R.layout.fragment_publications_issues tree. Both
 * inflate overloads inflate it unattached, optionally add it to a parent, and pass the root to
 * bind, which resolves six required descendants by id and builds the holder only when none is
 * missing; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class FragmentPublicationsIssuesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PublicationsFilterView filterView;

  @NonNull
  public final RecyclerView publicationsIssuesList;

  @NonNull
  public final LoadingStatusView publicationsListLoadingStatusView;

  /**
   * Unlike the root-derived fields of the other bindings, this is looked up as a descendant, so it
   * is a CoordinatorLayout nested below rootView; if only the root carried publications_list_root,
   * the lookup would fail.
   */
  @NonNull
  public final CoordinatorLayout publicationsListRoot;

  @NonNull
  public final PublicationsListToolbar publicationsListToolbar;

  @NonNull
  public final PublicationsListView publicationsListView;

  private FragmentPublicationsIssuesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PublicationsFilterView filterView, @NonNull RecyclerView publicationsIssuesList,
      @NonNull LoadingStatusView publicationsListLoadingStatusView,
      @NonNull CoordinatorLayout publicationsListRoot,
      @NonNull PublicationsListToolbar publicationsListToolbar,
      @NonNull PublicationsListView publicationsListView) {
    this.rootView = rootView;
    this.filterView = filterView;
    this.publicationsIssuesList = publicationsIssuesList;
    this.publicationsListLoadingStatusView = publicationsListLoadingStatusView;
    this.publicationsListRoot = publicationsListRoot;
    this.publicationsListToolbar = publicationsListToolbar;
    this.publicationsListView = publicationsListView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicationsIssuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicationsIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; with attachToParent true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_publications_issues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicationsIssuesBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Ids are checked in the order below, so with filter_view and publications_list_view both
    // missing, the message names filter_view.
    missingId: {
      id = R.id.filter_view;
      PublicationsFilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.publications_issues_list;
      RecyclerView publicationsIssuesList = ViewBindings.findChildViewById(rootView, id);
      if (publicationsIssuesList == null) {
        break missingId;
      }

      id = R.id.publications_list_loading_status_view;
      LoadingStatusView publicationsListLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (publicationsListLoadingStatusView == null) {
        break missingId;
      }

      id = R.id.publications_list_root;
      CoordinatorLayout publicationsListRoot = ViewBindings.findChildViewById(rootView, id);
      if (publicationsListRoot == null) {
        break missingId;
      }

      id = R.id.publications_list_toolbar;
      PublicationsListToolbar publicationsListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (publicationsListToolbar == null) {
        break missingId;
      }

      id = R.id.publications_list_view;
      PublicationsListView publicationsListView = ViewBindings.findChildViewById(rootView, id);
      if (publicationsListView == null) {
        break missingId;
      }

      // The root is cast only here, after all six lookups pass, so a root that is not a
      // CoordinatorLayout throws ClassCastException rather than the missing-view
      // NullPointerException.
      return new FragmentPublicationsIssuesBinding((CoordinatorLayout) rootView, filterView,
          publicationsIssuesList, publicationsListLoadingStatusView, publicationsListRoot,
          publicationsListToolbar, publicationsListView);
    }
    // id still holds the value of the lookup that failed, which getResourceName turns into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

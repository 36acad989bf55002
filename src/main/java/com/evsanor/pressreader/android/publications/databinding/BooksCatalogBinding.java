/*
 * Holds typed references to the five views of the books_catalog layout. inflate builds the layout
 * and passes its root to bind, which looks up each view by ID in order. At the first missing view
 * it breaks out of the labelled block and turns the stored ID into a resource name for a
 * NullPointerException. Otherwise it returns a binding in which every field is non-null.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class BooksCatalogBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final LoadingStatusView booksCatalogLoadingStatusView;

  public final RecyclerView booksCatalogRecyclerView;

  /**
   * Looked up by ID under rootView like the other views, so it is a separate object from the root
   * that getRoot returns.
   */
  public final CoordinatorLayout booksCatalogRoot;

  public final PublicationsListToolbar booksCatalogToolbar;

  public final PublicationsFilterView filterView;

  private BooksCatalogBinding(CoordinatorLayout rootView,
      LoadingStatusView booksCatalogLoadingStatusView,
      RecyclerView booksCatalogRecyclerView, CoordinatorLayout booksCatalogRoot,
      PublicationsListToolbar booksCatalogToolbar,
      PublicationsFilterView filterView) {
    this.rootView = rootView;
    this.booksCatalogLoadingStatusView = booksCatalogLoadingStatusView;
    this.booksCatalogRecyclerView = booksCatalogRecyclerView;
    this.booksCatalogRoot = booksCatalogRoot;
    this.booksCatalogToolbar = booksCatalogToolbar;
    this.filterView = filterView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static BooksCatalogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BooksCatalogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand after inflating, so both cases go through the same bind path.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.books_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BooksCatalogBinding bind(View rootView) {
    // Set before each lookup, so after a break it names the first missing view in lookup order.
    // For example, if both are absent, the loading status view is reported before the toolbar.
    int id;
    missingId: {
      id = R.id.books_catalog_loading_status_view;
      LoadingStatusView booksCatalogLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (booksCatalogLoadingStatusView == null) {
        break missingId;
      }

      id = R.id.books_catalog_recycler_view;
      RecyclerView booksCatalogRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (booksCatalogRecyclerView == null) {
        break missingId;
      }

      id = R.id.books_catalog_root;
      CoordinatorLayout booksCatalogRoot = ViewBindings.findChildViewById(rootView, id);
      if (booksCatalogRoot == null) {
        break missingId;
      }

      id = R.id.books_catalog_toolbar;
      PublicationsListToolbar booksCatalogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (booksCatalogToolbar == null) {
        break missingId;
      }

      id = R.id.filter_view;
      PublicationsFilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      // rootView is cast only after all five lookups succeed. A root that is not a
      // CoordinatorLayout throws ClassCastException here.
      return new BooksCatalogBinding((CoordinatorLayout) rootView, booksCatalogLoadingStatusView,
          booksCatalogRecyclerView, booksCatalogRoot, booksCatalogToolbar, filterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

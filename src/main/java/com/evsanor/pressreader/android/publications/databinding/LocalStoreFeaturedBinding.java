/*
 * Wraps the local_store_featured layout, a RelativeLayout holding four ListLayoutRecyclerView
 * children: filter, grid, gridBottom and top. inflate creates the tree and passes it to bind,
 * which looks the four lists up in that order. bind returns a binding only when all four are
 * present; otherwise it throws, naming the first one it could not find.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.ListLayoutRecyclerView;

/**
 * Exposes the four lists as public final fields fixed at construction, and getRoot returns the
 * RelativeLayout that callers add to a hierarchy.
 */
public final class LocalStoreFeaturedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListLayoutRecyclerView filter;

  @NonNull
  public final ListLayoutRecyclerView grid;

  @NonNull
  public final ListLayoutRecyclerView gridBottom;

  @NonNull
  public final ListLayoutRecyclerView top;

  private LocalStoreFeaturedBinding(@NonNull RelativeLayout rootView,
      @NonNull ListLayoutRecyclerView filter, @NonNull ListLayoutRecyclerView grid,
      @NonNull ListLayoutRecyclerView gridBottom, @NonNull ListLayoutRecyclerView top) {
    this.rootView = rootView;
    this.filter = filter;
    this.grid = grid;
    this.gridBottom = gridBottom;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStoreFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so parent-derived layout parameters
    // are set before the optional addView.
    View root = inflater.inflate(R.layout.local_store_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreFeaturedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.filter;
      ListLayoutRecyclerView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.grid;
      ListLayoutRecyclerView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      // For example, if filter and grid exist but gridBottom does not, the block exits here with
      // id equal to R.id.gridBottom, and top is never searched.
      id = R.id.gridBottom;
      ListLayoutRecyclerView gridBottom = ViewBindings.findChildViewById(rootView, id);
      if (gridBottom == null) {
        break missingId;
      }

      id = R.id.top;
      ListLayoutRecyclerView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new LocalStoreFeaturedBinding((RelativeLayout) rootView, filter, grid, gridBottom,
          top);
    }
    // getResourceName turns the failed integer ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the local_store_hub layout, whose CoordinatorLayout root contains a FragmentContainerView
 * and a LoadingStatusView. inflate builds the tree, and bind fetches both children. If either is
 * absent, bind throws a NullPointerException naming the first missing ID instead of returning a
 * binding with null fields.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class LocalStoreHubBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * FragmentContainerView found under R.id.container, which acts as a host for fragments.
   */
  @NonNull
  public final FragmentContainerView container;

  /**
   * The field name comes from the snake_case ID hub_loading_status_view, which bind looks up
   * second.
   */
  @NonNull
  public final LoadingStatusView hubLoadingStatusView;

  private LocalStoreHubBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FragmentContainerView container,
      @NonNull LoadingStatusView hubLoadingStatusView) {
    this.rootView = rootView;
    this.container = container;
    this.hubLoadingStatusView = hubLoadingStatusView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalStoreHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that parent layout parameters apply; attachment happens
    // through addView only when requested.
    View root = inflater.inflate(R.layout.local_store_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreHubBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hub_loading_status_view;
      LoadingStatusView hubLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (hubLoadingStatusView == null) {
        break missingId;
      }

      // The cast assumes the root is a CoordinatorLayout. If container is present but the status
      // view is not, control never reaches here and the message names hub_loading_status_view.
      return new LocalStoreHubBinding((CoordinatorLayout) rootView, container,
          hubLoadingStatusView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

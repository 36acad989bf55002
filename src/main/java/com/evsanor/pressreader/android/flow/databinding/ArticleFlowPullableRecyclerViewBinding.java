/*
 * Wraps a layout whose root is a SwipeRefreshLayoutEx that contains a RecyclerViewEx. inflate
 * creates the tree, and bind checks for the list by id and returns a holder of the two views.
 * Other bindings, such as the home feed one, call bind on a subtree that is already inflated
 * instead of inflating it here.
 */
package com.evsanor.pressreader.android.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.flow.R;
import com.evsanor.pressreader.android.view.RecyclerViewEx;
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx;

public final class ArticleFlowPullableRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayoutEx rootView;

  @NonNull
  public final RecyclerViewEx list;

  /**
   * Same object as rootView; bind casts the root once for both fields.
   */
  @NonNull
  public final SwipeRefreshLayoutEx swipeContainer;

  private ArticleFlowPullableRecyclerViewBinding(@NonNull SwipeRefreshLayoutEx rootView,
      @NonNull RecyclerViewEx list, @NonNull SwipeRefreshLayoutEx swipeContainer) {
    this.rootView = rootView;
    this.list = list;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public SwipeRefreshLayoutEx getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowPullableRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowPullableRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, which bind needs; attaching happens
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.article_flow_pullable_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowPullableRecyclerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      // Searched among the root's descendants. If it is absent, the code ends in the
      // NullPointerException below, carrying the resource name of the list id.
      RecyclerViewEx list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here instead of the missing-view error.
      SwipeRefreshLayoutEx swipeContainer = (SwipeRefreshLayoutEx) rootView;

      return new ArticleFlowPullableRecyclerViewBinding((SwipeRefreshLayoutEx) rootView, list,
          swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

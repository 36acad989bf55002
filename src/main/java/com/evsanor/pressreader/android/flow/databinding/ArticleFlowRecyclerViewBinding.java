/*
 * Wraps a layout whose root is itself the RecyclerViewEx, so no child lookup is needed. bind only
 * checks for null and casts, and inflate creates the layout and passes its root to bind.
 */
package com.evsanor.pressreader.android.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.flow.R;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

public final class ArticleFlowRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerViewEx rootView;

  /**
   * Holds the same instance as rootView.
   */
  @NonNull
  public final RecyclerViewEx list;

  private ArticleFlowRecyclerViewBinding(@NonNull RecyclerViewEx rootView,
      @NonNull RecyclerViewEx list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerViewEx getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_flow_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowRecyclerViewBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-id path. A null root is reported here with the message
    // rootView, and a root that is not a RecyclerViewEx fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerViewEx list = (RecyclerViewEx) rootView;
    return new ArticleFlowRecyclerViewBinding((RecyclerViewEx) rootView, list);
  }
}

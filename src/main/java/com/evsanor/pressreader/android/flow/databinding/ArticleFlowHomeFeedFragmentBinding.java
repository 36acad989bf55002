/*
 * Binds the home feed fragment's layout to typed fields. inflate builds the view tree from the
 * layout resource and hands its root to bind. bind looks up each required child by id, wraps the
 * recycler and toolbar subtrees in their own binding objects, and returns one holder with only
 * final fields. A caller keeps that object and reads views from its fields instead of searching
 * the tree again; getRoot supplies the view to display.
 */
package com.evsanor.pressreader.android.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.flow.R;

public final class ArticleFlowHomeFeedFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores this same instance in root too, so the two fields are
   * interchangeable.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is a nested binding rather than a view, so the list is reached through its own fields,
   * for example articleFlowPullableRecyclerView.list.
   */
  @NonNull
  public final ArticleFlowPullableRecyclerViewBinding articleFlowPullableRecyclerView;

  @NonNull
  public final ArticleFlowToolbarBinding articleFlowToolbar;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final RelativeLayout searchTintParent;

  @NonNull
  public final TextView tvEmptyDataPlaceholder;

  private ArticleFlowHomeFeedFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ArticleFlowPullableRecyclerViewBinding articleFlowPullableRecyclerView,
      @NonNull ArticleFlowToolbarBinding articleFlowToolbar, @NonNull CoordinatorLayout root,
      @NonNull RelativeLayout searchTintParent, @NonNull TextView tvEmptyDataPlaceholder) {
    this.rootView = rootView;
    this.articleFlowPullableRecyclerView = articleFlowPullableRecyclerView;
    this.articleFlowToolbar = articleFlowToolbar;
    this.root = root;
    this.searchTintParent = searchTintParent;
    this.tvEmptyDataPlaceholder = tvEmptyDataPlaceholder;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowHomeFeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached; the
    // caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowHomeFeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated layout root comes back; attaching would return parent
    // instead. A non-null parent still supplies layout params, and attachment is done by hand
    // below so bind always receives the layout root.
    View root = inflater.inflate(R.layout.article_flow_home_feed_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowHomeFeedFragmentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // Ids are checked in this fixed order and the first absent one is reported, so if both the
      // toolbar and the placeholder are absent the message names the toolbar id.
      id = R.id.article_flow_pullable_recycler_view;
      View articleFlowPullableRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (articleFlowPullableRecyclerView == null) {
        break missingId;
      }
      // The nested bind can throw on its own, naming an id that is absent inside that subtree
      // rather than one from this layout.
      ArticleFlowPullableRecyclerViewBinding binding_articleFlowPullableRecyclerView = ArticleFlowPullableRecyclerViewBinding.bind(articleFlowPullableRecyclerView);

      id = R.id.article_flow_toolbar;
      View articleFlowToolbar = ViewBindings.findChildViewById(rootView, id);
      if (articleFlowToolbar == null) {
        break missingId;
      }
      ArticleFlowToolbarBinding binding_articleFlowToolbar = ArticleFlowToolbarBinding.bind(articleFlowToolbar);

      // The root is cast rather than searched for, because the lookup helper only searches below
      // the root. A root of another type fails here with ClassCastException, not with the
      // missing-view error.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.search_tint_parent;
      RelativeLayout searchTintParent = ViewBindings.findChildViewById(rootView, id);
      if (searchTintParent == null) {
        break missingId;
      }

      id = R.id.tv_empty_data_placeholder;
      TextView tvEmptyDataPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDataPlaceholder == null) {
        break missingId;
      }

      return new ArticleFlowHomeFeedFragmentBinding((CoordinatorLayout) rootView,
          binding_articleFlowPullableRecyclerView, binding_articleFlowToolbar, root,
          searchTintParent, tvEmptyDataPlaceholder);
    }
    // Reached only by a break, so id holds the lookup that failed; getResourceName turns it into a
    // readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the article_flow_bookmarks_fragment layout, a CoordinatorLayout root with a placeholder
 * container, a search tint container and an empty-data text view, to public final fields. inflate
 * inflates the layout detached, optionally adds it to a parent, and calls bind. bind checks the
 * required children in order and returns a binding only when all are present. Otherwise it throws,
 * naming the absent ID.
 */
package com.evsanor.pressreader.android.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.flow.R;

public final class ArticleFlowBookmarksFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout flPlaceholderContainer;

  /**
   * This is the same CoordinatorLayout as rootView, because bind assigns both from its one
   * argument.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final FrameLayout searchTintParent;

  @NonNull
  public final TextView tvEmptyDataPlaceholder;

  private ArticleFlowBookmarksFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout flPlaceholderContainer, @NonNull CoordinatorLayout root,
      @NonNull FrameLayout searchTintParent, @NonNull TextView tvEmptyDataPlaceholder) {
    this.rootView = rootView;
    this.flPlaceholderContainer = flPlaceholderContainer;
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
  public static ArticleFlowBookmarksFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowBookmarksFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself. Passing attachToParent
    // as true requires a non-null parent.
    View root = inflater.inflate(R.layout.article_flow_bookmarks_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowBookmarksFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a break out of this block leaves id naming the
    // first missing view. If flPlaceholderContainer is absent, the error names it whatever else is
    // missing.
    missingId: {
      id = R.id.flPlaceholderContainer;
      FrameLayout flPlaceholderContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPlaceholderContainer == null) {
        break missingId;
      }

      // The root is taken from rootView rather than looked up, because findChildViewById searches
      // only below rootView. A root that is not a CoordinatorLayout fails here with
      // ClassCastException.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.search_tint_parent;
      FrameLayout searchTintParent = ViewBindings.findChildViewById(rootView, id);
      if (searchTintParent == null) {
        break missingId;
      }

      id = R.id.tv_empty_data_placeholder;
      TextView tvEmptyDataPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyDataPlaceholder == null) {
        break missingId;
      }

      return new ArticleFlowBookmarksFragmentBinding((CoordinatorLayout) rootView,
          flPlaceholderContainer, root, searchTintParent, tvEmptyDataPlaceholder);
    }
    // This is reached only through a break. getResourceName expands the saved id into a full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

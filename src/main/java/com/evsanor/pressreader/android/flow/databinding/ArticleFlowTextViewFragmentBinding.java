/*
 * Binds the text view fragment's layout. inflate builds the tree, and bind collects the bottom bar
 * subtree, a loading container, a tint parent and an empty-data placeholder. The root
 * CoordinatorLayout is exposed twice. The bottom bar is wrapped in its own binding, so its views
 * come through bottom's fields, while every other field is a direct view reference.
 */
package com.evsanor.pressreader.android.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.flow.R;

public final class ArticleFlowTextViewFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Bound before anything else in bind. A layout missing an id inside that bar fails there, with
   * that bar's own missing-view message.
   */
  @NonNull
  public final BottomBarToolsAndPreviewBinding bottom;

  @NonNull
  public final FrameLayout flLoading;

  /**
   * The same CoordinatorLayout as rootView.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final RelativeLayout searchTintParent;

  @NonNull
  public final TextView tvEmptyDataPlaceholder;

  private ArticleFlowTextViewFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomBarToolsAndPreviewBinding bottom, @NonNull FrameLayout flLoading,
      @NonNull CoordinatorLayout root, @NonNull RelativeLayout searchTintParent,
      @NonNull TextView tvEmptyDataPlaceholder) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.flLoading = flLoading;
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
  public static ArticleFlowTextViewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowTextViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root is the result even when a parent is given; attaching is
    // done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.article_flow_text_view_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowTextViewFragmentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.bottom;
      View bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }
      BottomBarToolsAndPreviewBinding binding_bottom = BottomBarToolsAndPreviewBinding.bind(bottom);

      // Checked after the bottom bar, so a layout lacking both reports the bottom id.
      id = R.id.flLoading;
      FrameLayout flLoading = ViewBindings.findChildViewById(rootView, id);
      if (flLoading == null) {
        break missingId;
      }

      // Cast, not searched, because the lookup helper only looks below the root; a wrong root type
      // throws ClassCastException instead.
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

      return new ArticleFlowTextViewFragmentBinding((CoordinatorLayout) rootView, binding_bottom,
          flLoading, root, searchTintParent, tvEmptyDataPlaceholder);
    }
    // Reachable only by a break, so id names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the article_comments_add_first_comment layout, which exposes no child views, only its
 * FrameLayout root. inflate builds the tree, and bind wraps it without any lookups.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.R;

public final class ArticleCommentsAddFirstCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ArticleCommentsAddFirstCommentBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCommentsAddFirstCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCommentsAddFirstCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here. Attachment happens at addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.article_comments_add_first_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentsAddFirstCommentBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only validation, and its message names
    // the argument rather than a resource id. A root that is not a FrameLayout throws
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ArticleCommentsAddFirstCommentBinding((FrameLayout) rootView);
  }
}

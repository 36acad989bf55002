/*
 * Wraps the article_comment_show_more layout: a FrameLayout root holding one AppCompatButton with
 * id show_more_comments. Callers get the binding from inflate or bind and reach the button through
 * the public field; bind throws if the button is absent.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleCommentShowMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton showMoreComments;

  private ArticleCommentShowMoreBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton showMoreComments) {
    this.rootView = rootView;
    this.showMoreComments = showMoreComments;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCommentShowMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCommentShowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here. The addView step attaches the root when
    // attachToParent is true, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.article_comment_show_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentShowMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.show_more_comments;
      AppCompatButton showMoreComments = ViewBindings.findChildViewById(rootView, id);
      if (showMoreComments == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ArticleCommentShowMoreBinding((FrameLayout) rootView, showMoreComments);
    }
    // Reached only after the break, when id still holds R.id.show_more_comments.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the raw article comments layout. Its FrameLayout root is also what the content field
 * holds. bind finds six descendants by id, takes content from the root itself, then builds the
 * binding. A missing descendant makes it throw with that id's resource name. The inflate overloads
 * only produce a root and delegate to bind.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.AvatarView;

public final class ArticleCommentsLayoutRawBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final LinearLayout commentsList;

  @NonNull
  public final LinearLayout commentsView;

  /**
   * The same object as the root returned by getRoot; both fields refer to one FrameLayout.
   */
  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout progressMessage;

  @NonNull
  public final TextView rawCommentsTitle;

  /**
   * A TextView here, while write_comment in the comment-preview layout is a LinearLayout. Each
   * binding types an id by its own layout.
   */
  @NonNull
  public final TextView writeComment;

  private ArticleCommentsLayoutRawBinding(@NonNull FrameLayout rootView,
      @NonNull AvatarView avatar, @NonNull LinearLayout commentsList,
      @NonNull LinearLayout commentsView, @NonNull FrameLayout content,
      @NonNull LinearLayout progressMessage, @NonNull TextView rawCommentsTitle,
      @NonNull TextView writeComment) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentsList = commentsList;
    this.commentsView = commentsView;
    this.content = content;
    this.progressMessage = progressMessage;
    this.rawCommentsTitle = rawCommentsTitle;
    this.writeComment = writeComment;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCommentsLayoutRawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The inflater never attaches, and the
   * optional addView is the only point where the root joins parent.
   */
  @NonNull
  public static ArticleCommentsLayoutRawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_comments_layout_raw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentsLayoutRawBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.comments_list;
      LinearLayout commentsList = ViewBindings.findChildViewById(rootView, id);
      if (commentsList == null) {
        break missingId;
      }

      id = R.id.comments_view;
      LinearLayout commentsView = ViewBindings.findChildViewById(rootView, id);
      if (commentsView == null) {
        break missingId;
      }

      // content is the root itself, taken by a cast instead of a lookup, so it has no missing-id
      // check. The cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout content = (FrameLayout) rootView;

      // Lookups resume here. Between the last check and this line id still held comments_view,
      // which does no harm because nothing in between can break.
      id = R.id.progressMessage;
      LinearLayout progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      id = R.id.raw_comments_title;
      TextView rawCommentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rawCommentsTitle == null) {
        break missingId;
      }

      id = R.id.write_comment;
      TextView writeComment = ViewBindings.findChildViewById(rootView, id);
      if (writeComment == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so content and rootView end up as the same
      // FrameLayout.
      return new ArticleCommentsLayoutRawBinding((FrameLayout) rootView, avatar, commentsList,
          commentsView, content, progressMessage, rawCommentsTitle, writeComment);
    }
    // Reached only through a break, with id set to the first descendant that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

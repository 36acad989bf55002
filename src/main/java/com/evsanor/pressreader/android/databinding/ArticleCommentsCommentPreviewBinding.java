/*
 * Binds the comment-preview layout. It inflates article_comments_comment_preview, then looks up
 * twelve required descendant views by id and stores them in public final fields, so callers can
 * use them without their own lookups. Both inflate overloads end in bind, and bind can also take a
 * view tree inflated elsewhere. bind either returns a binding with every field filled or throws,
 * so a constructed instance never holds a missing view. The layout's root must be a LinearLayout,
 * because bind casts it to that type.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.view.AvatarView;

public final class ArticleCommentsCommentPreviewBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and reached only through getRoot, whose return type
   * narrows to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  /**
   * commentImages and commentVideos have the same CommentsImages type but are distinct views, told
   * apart only by their ids.
   */
  @NonNull
  public final CommentsImages commentImages;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final LinearLayout commentLayoutHeader;

  @NonNull
  public final ImageView commentTriangle;

  @NonNull
  public final CommentsImages commentVideos;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textMore;

  @NonNull
  public final TextView username;

  @NonNull
  public final LinearLayout writeComment;

  @NonNull
  public final AvatarView writeCommentAvatar;

  /**
   * Private, so instances come only from bind, after each view passed here has been checked as
   * non-null.
   */
  private ArticleCommentsCommentPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarView avatar, @NonNull CommentsImages commentImages,
      @NonNull LinearLayout commentLayout, @NonNull LinearLayout commentLayoutHeader,
      @NonNull ImageView commentTriangle, @NonNull CommentsImages commentVideos,
      @NonNull TextView postDate, @NonNull TextView text, @NonNull TextView textMore,
      @NonNull TextView username, @NonNull LinearLayout writeComment,
      @NonNull AvatarView writeCommentAvatar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentImages = commentImages;
    this.commentLayout = commentLayout;
    this.commentLayoutHeader = commentLayoutHeader;
    this.commentTriangle = commentTriangle;
    this.commentVideos = commentVideos;
    this.postDate = postDate;
    this.text = text;
    this.textMore = textMore;
    this.username = username;
    this.writeComment = writeComment;
    this.writeCommentAvatar = writeCommentAvatar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand that inflates with no parent, so the root gets no container layout params and stays
   * detached.
   */
  @NonNull
  public static ArticleCommentsCommentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCommentsCommentPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent is
    // still passed so the root's layout params are built for it, and attaching is done separately
    // by addView.
    View root = inflater.inflate(R.layout.article_comments_comment_preview, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentsCommentPreviewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // A break from this labeled block skips the return and falls through to the exception below.
    // The checks run in the order written, so if both avatar and text are missing, the message
    // names avatar.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.comment_images;
      CommentsImages commentImages = ViewBindings.findChildViewById(rootView, id);
      if (commentImages == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      LinearLayout commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.comment_layout_header;
      LinearLayout commentLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (commentLayoutHeader == null) {
        break missingId;
      }

      id = R.id.comment_triangle;
      ImageView commentTriangle = ViewBindings.findChildViewById(rootView, id);
      if (commentTriangle == null) {
        break missingId;
      }

      id = R.id.comment_videos;
      CommentsImages commentVideos = ViewBindings.findChildViewById(rootView, id);
      if (commentVideos == null) {
        break missingId;
      }

      id = R.id.post_date;
      TextView postDate = ViewBindings.findChildViewById(rootView, id);
      if (postDate == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text_more;
      TextView textMore = ViewBindings.findChildViewById(rootView, id);
      if (textMore == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.write_comment;
      LinearLayout writeComment = ViewBindings.findChildViewById(rootView, id);
      if (writeComment == null) {
        break missingId;
      }

      id = R.id.write_comment_avatar;
      AvatarView writeCommentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (writeCommentAvatar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new ArticleCommentsCommentPreviewBinding((LinearLayout) rootView, avatar, commentImages,
          commentLayout, commentLayoutHeader, commentTriangle, commentVideos, postDate, text,
          textMore, username, writeComment, writeCommentAvatar);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

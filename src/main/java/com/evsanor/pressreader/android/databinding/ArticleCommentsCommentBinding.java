/*
 * Wraps the article_comments_comment layout under a FrameLayout root: an AvatarView, four
 * TextViews, two CommentsImages views, an ImageButton, a plain View, a header LinearLayout and a
 * nested actions row. bind looks up the children in a fixed order. For the actions row it
 * delegates to ArticleCommentsActionsBinding.bind, so callers reach the vote and reply views
 * through commentActionFrame. The binding is built only when every lookup, nested ones included,
 * finds its view.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.simple.CommentsImages;
import com.evsanor.pressreader.android.view.AvatarView;

public final class ArticleCommentsCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ArticleCommentsActionsBinding commentActionFrame;

  @NonNull
  public final CommentsImages commentImages;

  @NonNull
  public final View commentLayout;

  @NonNull
  public final LinearLayout commentLayoutHeader;

  @NonNull
  public final CommentsImages commentVideos;

  @NonNull
  public final ImageButton contextMenu;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView textMore;

  @NonNull
  public final TextView username;

  private ArticleCommentsCommentBinding(@NonNull FrameLayout rootView, @NonNull AvatarView avatar,
      @NonNull ArticleCommentsActionsBinding commentActionFrame,
      @NonNull CommentsImages commentImages, @NonNull View commentLayout,
      @NonNull LinearLayout commentLayoutHeader, @NonNull CommentsImages commentVideos,
      @NonNull ImageButton contextMenu, @NonNull TextView postDate, @NonNull TextView text,
      @NonNull TextView textMore, @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.commentActionFrame = commentActionFrame;
    this.commentImages = commentImages;
    this.commentLayout = commentLayout;
    this.commentLayoutHeader = commentLayoutHeader;
    this.commentVideos = commentVideos;
    this.contextMenu = contextMenu;
    this.postDate = postDate;
    this.text = text;
    this.textMore = textMore;
    this.username = username;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCommentsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCommentsCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here. addView below attaches the root when asked and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.article_comments_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentsCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.comment_action_frame;
      // Found as a plain View because only its binding is stored; the field type is
      // ArticleCommentsActionsBinding, not the view.
      View commentActionFrame = ViewBindings.findChildViewById(rootView, id);
      if (commentActionFrame == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException instead of breaking out here. A
      // missing child of the actions row therefore aborts this bind with a message naming that
      // nested id, and the lookups from comment_images onward never run.
      ArticleCommentsActionsBinding binding_commentActionFrame = ArticleCommentsActionsBinding.bind(commentActionFrame);

      id = R.id.comment_images;
      CommentsImages commentImages = ViewBindings.findChildViewById(rootView, id);
      if (commentImages == null) {
        break missingId;
      }

      id = R.id.comment_layout;
      // commentLayout is kept as a plain View, so this field offers callers no subclass-specific
      // methods.
      View commentLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.comment_layout_header;
      LinearLayout commentLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (commentLayoutHeader == null) {
        break missingId;
      }

      id = R.id.comment_videos;
      CommentsImages commentVideos = ViewBindings.findChildViewById(rootView, id);
      if (commentVideos == null) {
        break missingId;
      }

      id = R.id.context_menu;
      ImageButton contextMenu = ViewBindings.findChildViewById(rootView, id);
      if (contextMenu == null) {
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

      // The root must be a FrameLayout; any other root type throws ClassCastException after all
      // eleven lookups have succeeded.
      return new ArticleCommentsCommentBinding((FrameLayout) rootView, avatar,
          binding_commentActionFrame, commentImages, commentLayout, commentLayoutHeader,
          commentVideos, contextMenu, postDate, text, textMore, username);
    }
    // id holds the last lookup attempted. For example, a layout without post_date but with every
    // earlier child reports R.id.post_date in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the article comments screen layout. After inflating article_comments_layout, bind looks up
 * eight required descendants and stores them in public final fields: the add-comment button and
 * view, a ViewFlipper, a content frame, a back button, a progress container, a RecyclerViewEx list
 * and a toolbar title. A binding exists only when all eight are found; otherwise bind throws,
 * naming the first absent id in lookup order. The layout root must be a LinearLayout, which
 * getRoot returns.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

public final class ArticleCommentsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addComment;

  @NonNull
  public final AddCommentView addCommentView;

  /**
   * The field name drops the double underscore of its id, comments__view_switcher. bind matches
   * the id, not the field name.
   */
  @NonNull
  public final ViewFlipper commentsViewSwitcher;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageButton dialogBack;

  @NonNull
  public final LinearLayout progressMessage;

  @NonNull
  public final RecyclerViewEx scrollContainer;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Private; bind is the only caller and passes views it has already null-checked, so every public
   * field is non-null.
   */
  private ArticleCommentsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton addComment, @NonNull AddCommentView addCommentView,
      @NonNull ViewFlipper commentsViewSwitcher, @NonNull FrameLayout content,
      @NonNull ImageButton dialogBack, @NonNull LinearLayout progressMessage,
      @NonNull RecyclerViewEx scrollContainer, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addComment = addComment;
    this.addCommentView = addCommentView;
    this.commentsViewSwitcher = commentsViewSwitcher;
    this.content = content;
    this.dialogBack = dialogBack;
    this.progressMessage = progressMessage;
    this.scrollContainer = scrollContainer;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCommentsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater while still giving the parent lets the root get layout params
   * that fit that parent without being attached during inflation. Attachment, when requested,
   * happens only through addView.
   */
  @NonNull
  public static ArticleCommentsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_comments_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentsLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up. Each assignment comes before its lookup, so a break leaves id
    // set to the failing view.
    int id;
    missingId: {
      id = R.id.add_comment;
      MaterialButton addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.add_comment_view;
      AddCommentView addCommentView = ViewBindings.findChildViewById(rootView, id);
      if (addCommentView == null) {
        break missingId;
      }

      id = R.id.comments__view_switcher;
      ViewFlipper commentsViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (commentsViewSwitcher == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.dialog_back;
      ImageButton dialogBack = ViewBindings.findChildViewById(rootView, id);
      if (dialogBack == null) {
        break missingId;
      }

      id = R.id.progressMessage;
      LinearLayout progressMessage = ViewBindings.findChildViewById(rootView, id);
      if (progressMessage == null) {
        break missingId;
      }

      // Example: if scroll_container is absent but the six earlier views are present, id is
      // R.id.scroll_container at the break, and the message names it.
      id = R.id.scroll_container;
      RecyclerViewEx scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if the root is of another type.
      return new ArticleCommentsLayoutBinding((LinearLayout) rootView, addComment, addCommentView,
          commentsViewSwitcher, content, dialogBack, progressMessage, scrollContainer,
          toolbarTitle);
    }
    // Reached only through a break above. getResourceName turns the integer id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the article_comments_add_view layout under a LinearLayout root that is also exposed as
 * contentView. The root holds two LinearLayouts, two ImageViews, an EditText and a ProgressBar.
 * inflate builds the tree and bind resolves the six children plus the root. bind builds the
 * binding only when every lookup succeeds; otherwise it throws, naming the first id that was
 * missing.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleCommentsAddViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout attachmentList;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final ImageView commentAddPhoto;

  @NonNull
  public final ImageView commentAddVideo;

  @NonNull
  public final EditText commentText;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final ProgressBar uploadProgress;

  private ArticleCommentsAddViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout attachmentList, @NonNull LinearLayout bottomPanel,
      @NonNull ImageView commentAddPhoto, @NonNull ImageView commentAddVideo,
      @NonNull EditText commentText, @NonNull LinearLayout contentView,
      @NonNull ProgressBar uploadProgress) {
    this.rootView = rootView;
    this.attachmentList = attachmentList;
    this.bottomPanel = bottomPanel;
    this.commentAddPhoto = commentAddPhoto;
    this.commentAddVideo = commentAddVideo;
    this.commentText = commentText;
    this.contentView = contentView;
    this.uploadProgress = uploadProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCommentsAddViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCommentsAddViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only gives layout parameters. addView below attaches the root when
    // attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.article_comments_add_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentsAddViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it names the child that was
      // not found. For example, a layout lacking comment_text stops at that lookup with id equal
      // to R.id.comment_text, and upload_progress is never checked.
      id = R.id.attachment_list;
      LinearLayout attachmentList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentList == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.comment_add_photo;
      ImageView commentAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (commentAddPhoto == null) {
        break missingId;
      }

      id = R.id.comment_add_video;
      ImageView commentAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (commentAddVideo == null) {
        break missingId;
      }

      id = R.id.comment_text;
      EditText commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      // contentView is the root itself rather than a looked-up child, so it needs no null check
      // and holds the same object as rootView. A root that is not a LinearLayout throws
      // ClassCastException here, before upload_progress is looked up.
      LinearLayout contentView = (LinearLayout) rootView;

      id = R.id.upload_progress;
      ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgress == null) {
        break missingId;
      }

      return new ArticleCommentsAddViewBinding((LinearLayout) rootView, attachmentList, bottomPanel,
          commentAddPhoto, commentAddVideo, commentText, contentView, uploadProgress);
    }
    // Only the break path reaches this line, so id holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

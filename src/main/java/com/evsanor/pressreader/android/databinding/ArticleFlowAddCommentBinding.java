/*
 * Binds the article_flow_add_comment layout, whose root is a LinearLayout, to typed fields for its
 * five id-bearing child views. inflate creates the view tree and passes it to bind. bind finds
 * each child by id and returns a binding only when all five exist; otherwise it throws, naming the
 * first missing id.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public final class ArticleFlowAddCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addComment;

  @NonNull
  public final AddCommentView addCommentView;

  @NonNull
  public final ViewFlipper commentsViewSwitcher;

  @NonNull
  public final ImageButton dialogBack;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Reached only from bind, once all five lookups have returned non-null views.
   */
  private ArticleFlowAddCommentBinding(@NonNull LinearLayout rootView, @NonNull Button addComment,
      @NonNull AddCommentView addCommentView, @NonNull ViewFlipper commentsViewSwitcher,
      @NonNull ImageButton dialogBack, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.addComment = addComment;
    this.addCommentView = addCommentView;
    this.commentsViewSwitcher = commentsViewSwitcher;
    this.dialogBack = dialogBack;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowAddCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowAddCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself; attachment, if asked for,
    // happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.article_flow_add_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowAddCommentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // A null lookup breaks out here to the throw below. Order matters only for which missing id is
    // reported, and add_comment is checked first.
    missingId: {
      id = R.id.add_comment;
      Button addComment = ViewBindings.findChildViewById(rootView, id);
      if (addComment == null) {
        break missingId;
      }

      id = R.id.add_comment_view;
      AddCommentView addCommentView = ViewBindings.findChildViewById(rootView, id);
      if (addCommentView == null) {
        break missingId;
      }

      // The id name has a double underscore and is used as it stands; the view with this id must
      // be a ViewFlipper for the typed assignment to hold.
      id = R.id.comments__view_switcher;
      ViewFlipper commentsViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (commentsViewSwitcher == null) {
        break missingId;
      }

      id = R.id.dialog_back;
      ImageButton dialogBack = ViewBindings.findChildViewById(rootView, id);
      if (dialogBack == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException rather than the missing-view error.
      return new ArticleFlowAddCommentBinding((LinearLayout) rootView, addComment, addCommentView,
          commentsViewSwitcher, dialogBack, toolbarTitle);
    }
    // id is left at the lookup that failed, so the message names that one view; for example, it
    // names the toolbar_title resource if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

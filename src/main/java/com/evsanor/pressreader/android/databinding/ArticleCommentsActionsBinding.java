/*
 * Wraps the article_comments_actions layout under a LinearLayout root: three ImageViews and two
 * count TextViews, with vote_up and vote_down each paired with a LinearLayout. bind looks up seven
 * children and succeeds only if all are present. ArticleCommentsCommentBinding calls this bind on
 * a nested copy of the layout, so a missing child here also breaks that binding.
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

public final class ArticleCommentsActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llVoteDown;

  @NonNull
  public final LinearLayout llVoteUp;

  @NonNull
  public final ImageView reply;

  @NonNull
  public final ImageView voteDown;

  @NonNull
  public final TextView voteDownCount;

  @NonNull
  public final ImageView voteUp;

  @NonNull
  public final TextView voteUpCount;

  private ArticleCommentsActionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llVoteDown, @NonNull LinearLayout llVoteUp, @NonNull ImageView reply,
      @NonNull ImageView voteDown, @NonNull TextView voteDownCount, @NonNull ImageView voteUp,
      @NonNull TextView voteUpCount) {
    this.rootView = rootView;
    this.llVoteDown = llVoteDown;
    this.llVoteUp = llVoteUp;
    this.reply = reply;
    this.voteDown = voteDown;
    this.voteDownCount = voteDownCount;
    this.voteUp = voteUp;
    this.voteUpCount = voteUpCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleCommentsActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleCommentsActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, parent only supplies layout parameters. The root is attached by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_comments_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleCommentsActionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in a fixed order, and each first sets id, so the exception names only the
      // first missing child. For example, if vote_down and vote_up_count are both absent, the
      // break happens at vote_down; the message reports that id, and vote_up_count is never
      // checked.
      id = R.id.ll_vote_down;
      LinearLayout llVoteDown = ViewBindings.findChildViewById(rootView, id);
      if (llVoteDown == null) {
        break missingId;
      }

      id = R.id.ll_vote_up;
      LinearLayout llVoteUp = ViewBindings.findChildViewById(rootView, id);
      if (llVoteUp == null) {
        break missingId;
      }

      id = R.id.reply;
      ImageView reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.vote_down;
      ImageView voteDown = ViewBindings.findChildViewById(rootView, id);
      if (voteDown == null) {
        break missingId;
      }

      id = R.id.vote_down_count;
      TextView voteDownCount = ViewBindings.findChildViewById(rootView, id);
      if (voteDownCount == null) {
        break missingId;
      }

      id = R.id.vote_up;
      ImageView voteUp = ViewBindings.findChildViewById(rootView, id);
      if (voteUp == null) {
        break missingId;
      }

      id = R.id.vote_up_count;
      TextView voteUpCount = ViewBindings.findChildViewById(rootView, id);
      if (voteUpCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, even
      // after every lookup has succeeded.
      return new ArticleCommentsActionsBinding((LinearLayout) rootView, llVoteDown, llVoteUp, reply,
          voteDown, voteDownCount, voteUp, voteUpCount);
    }
    // getResourceName gives the package:id/name form of the last id assigned, which is the one
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

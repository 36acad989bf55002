/*
 * Binds the article_vote_control layout, a LinearLayout root, to nine children. These are up and
 * down vote containers, each with an image and a count TextView, plus a vote bar and its own up
 * and down images. bind resolves the children by id in the order the fields are declared and
 * throws, naming the first one it cannot find. The root is exposed both via getRoot and through
 * the voteRootView field. Both inflate overloads always finish by calling bind.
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

public final class ArticleVoteControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout voteBar;

  @NonNull
  public final ImageView voteBarDown;

  @NonNull
  public final ImageView voteBarUp;

  @NonNull
  public final LinearLayout voteDown;

  @NonNull
  public final TextView voteDownCount;

  @NonNull
  public final ImageView voteDownImage;

  /**
   * Same object as rootView; bind sets it from the root itself rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout voteRootView;

  @NonNull
  public final LinearLayout voteUp;

  @NonNull
  public final TextView voteUpCount;

  @NonNull
  public final ImageView voteUpImage;

  private ArticleVoteControlBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout voteBar,
      @NonNull ImageView voteBarDown, @NonNull ImageView voteBarUp,
      @NonNull LinearLayout voteDown, @NonNull TextView voteDownCount,
      @NonNull ImageView voteDownImage, @NonNull LinearLayout voteRootView,
      @NonNull LinearLayout voteUp, @NonNull TextView voteUpCount, @NonNull ImageView voteUpImage) {
    this.rootView = rootView;
    this.voteBar = voteBar;
    this.voteBarDown = voteBarDown;
    this.voteBarUp = voteBarUp;
    this.voteDown = voteDown;
    this.voteDownCount = voteDownCount;
    this.voteDownImage = voteDownImage;
    this.voteRootView = voteRootView;
    this.voteUp = voteUp;
    this.voteUpCount = voteUpCount;
    this.voteUpImage = voteUpImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleVoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot to a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleVoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the vote control's own root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.article_vote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleVoteControlBinding bind(@NonNull View rootView) {
    int id;
    // Every required lookup first writes its id, so breaking out of this block leaves the exact
    // identifier the throw below reports.
    missingId: {
      id = R.id.vote_bar;
      LinearLayout voteBar = ViewBindings.findChildViewById(rootView, id);
      if (voteBar == null) {
        break missingId;
      }

      id = R.id.vote_bar_down;
      ImageView voteBarDown = ViewBindings.findChildViewById(rootView, id);
      if (voteBarDown == null) {
        break missingId;
      }

      id = R.id.vote_bar_up;
      ImageView voteBarUp = ViewBindings.findChildViewById(rootView, id);
      if (voteBarUp == null) {
        break missingId;
      }

      id = R.id.vote_down;
      LinearLayout voteDown = ViewBindings.findChildViewById(rootView, id);
      if (voteDown == null) {
        break missingId;
      }

      id = R.id.vote_down_count;
      TextView voteDownCount = ViewBindings.findChildViewById(rootView, id);
      if (voteDownCount == null) {
        break missingId;
      }

      id = R.id.vote_down_image;
      ImageView voteDownImage = ViewBindings.findChildViewById(rootView, id);
      if (voteDownImage == null) {
        break missingId;
      }

      // This cast runs before the last three lookups, so a non-LinearLayout root throws
      // ClassCastException even if vote_up is also missing.
      LinearLayout voteRootView = (LinearLayout) rootView;

      id = R.id.vote_up;
      LinearLayout voteUp = ViewBindings.findChildViewById(rootView, id);
      if (voteUp == null) {
        break missingId;
      }

      id = R.id.vote_up_count;
      TextView voteUpCount = ViewBindings.findChildViewById(rootView, id);
      if (voteUpCount == null) {
        break missingId;
      }

      id = R.id.vote_up_image;
      ImageView voteUpImage = ViewBindings.findChildViewById(rootView, id);
      if (voteUpImage == null) {
        break missingId;
      }

      return new ArticleVoteControlBinding((LinearLayout) rootView, voteBar, voteBarDown, voteBarUp,
          voteDown, voteDownCount, voteDownImage, voteRootView, voteUp, voteUpCount, voteUpImage);
    }
    // For example, if vote_up_count is the first absent view, the message ends with its full
    // resource name ending in id/vote_up_count.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

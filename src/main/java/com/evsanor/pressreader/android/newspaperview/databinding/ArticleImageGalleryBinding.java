/*
 * Binds the article_image_gallery layout: a FrameLayout root with a ViewPager, a LinearLayout bar
 * holding three ImageView buttons, and three views that may be absent. bind checks the required
 * views in a fixed order and throws on the first missing one, while the optional lookups just
 * store whatever they find, null included. Code using closedCaption, dialogBackground or ivClose
 * must check them for null first.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evsanor.pressreader.android.newspaperview.R;

public final class ArticleImageGalleryBinding implements ViewBinding {
  /**
   * Returned by getRoot; the trailing underscore keeps it apart from the public rootView field,
   * which holds the very same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ViewPager articleGallery;

  /**
   * Nullable, like dialogBackground and ivClose: bind stores null here when the layout has no such
   * view, instead of throwing.
   */
  @Nullable
  public final TextView closedCaption;

  @Nullable
  public final View dialogBackground;

  @Nullable
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout playbackControlBar;

  @NonNull
  public final ImageView playbackControlNext;

  @NonNull
  public final ImageView playbackControlPlay;

  @NonNull
  public final ImageView playbackControlPrev;

  /**
   * Public handle on the root; bind passes one object for both this field and rootView_, so the
   * two are always identical.
   */
  @NonNull
  public final FrameLayout rootView;

  private ArticleImageGalleryBinding(@NonNull FrameLayout rootView_,
      @NonNull ViewPager articleGallery, @Nullable TextView closedCaption,
      @Nullable View dialogBackground, @Nullable ImageView ivClose,
      @NonNull LinearLayout playbackControlBar, @NonNull ImageView playbackControlNext,
      @NonNull ImageView playbackControlPlay, @NonNull ImageView playbackControlPrev,
      @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.articleGallery = articleGallery;
    this.closedCaption = closedCaption;
    this.dialogBackground = dialogBackground;
    this.ivClose = ivClose;
    this.playbackControlBar = playbackControlBar;
    this.playbackControlNext = playbackControlNext;
    this.playbackControlPlay = playbackControlPlay;
    this.playbackControlPrev = playbackControlPrev;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ArticleImageGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleImageGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the inflated root; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.article_image_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleImageGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article_gallery;
      ViewPager articleGallery = ViewBindings.findChildViewById(rootView, id);
      if (articleGallery == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      TextView closedCaption = ViewBindings.findChildViewById(rootView, R.id.closed_caption);

      // These optional lookups do not assign id, so a null result here is never reported as the
      // missing ID.
      View dialogBackground = ViewBindings.findChildViewById(rootView, R.id.dialog_background);

      ImageView ivClose = ViewBindings.findChildViewById(rootView, R.id.iv_close);

      // Required views again from here: id is reassigned before each lookup so the exception names
      // the right one.
      id = R.id.playback_control_bar;
      LinearLayout playbackControlBar = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlBar == null) {
        break missingId;
      }

      id = R.id.playback_control_next;
      ImageView playbackControlNext = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlNext == null) {
        break missingId;
      }

      id = R.id.playback_control_play;
      ImageView playbackControlPlay = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlPlay == null) {
        break missingId;
      }

      id = R.id.playback_control_prev;
      ImageView playbackControlPrev = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlPrev == null) {
        break missingId;
      }

      // Cast once for the public rootView field; the same object is also cast inline for
      // rootView_, so a root that is not a FrameLayout throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;

      return new ArticleImageGalleryBinding((FrameLayout) rootView, articleGallery, closedCaption,
          dialogBackground, ivClose, playbackControlBar, playbackControlNext, playbackControlPlay,
          playbackControlPrev, root);
    }
    // For example, if both playback_control_play and playback_control_prev are absent, the message
    // names only the play button's ID, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the video_view layout to typed fields for its playback controls, progress display and
 * VideoView, all of which are required. inflate builds the layout, optionally adds it to a parent,
 * and passes the root to bind. bind checks each child in declaration order and stops at the first
 * one missing. The root is typed as InsetsDispatchingRelativeLayout, so getRoot returns that type
 * directly.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.view.InsetsDispatchingRelativeLayout;

public final class VideoViewBinding implements ViewBinding {
  @NonNull
  private final InsetsDispatchingRelativeLayout rootView;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final ImageView floatPlay;

  @NonNull
  public final ImageView fullScreen;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView play;

  @NonNull
  public final SeekBar progressSeekbar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final VideoView videoView;

  private VideoViewBinding(@NonNull InsetsDispatchingRelativeLayout rootView,
      @NonNull LinearLayout controlPanel, @NonNull ImageView floatPlay,
      @NonNull ImageView fullScreen, @NonNull ProgressBar loadingIndicator, @NonNull ImageView logo,
      @NonNull ImageView play, @NonNull SeekBar progressSeekbar, @NonNull TextView progressText,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.controlPanel = controlPanel;
    this.floatPlay = floatPlay;
    this.fullScreen = fullScreen;
    this.loadingIndicator = loadingIndicator;
    this.logo = logo;
    this.play = play;
    this.progressSeekbar = progressSeekbar;
    this.progressText = progressText;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public InsetsDispatchingRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent provide layout parameters while still returning
    // the new root. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoViewBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the exception after the block can name it. Lookups run from
    // control_panel first to video_view last, so if several views are absent, the earliest in this
    // order is the one reported.
    int id;
    missingId: {
      id = R.id.control_panel;
      LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.float_play;
      ImageView floatPlay = ViewBindings.findChildViewById(rootView, id);
      if (floatPlay == null) {
        break missingId;
      }

      id = R.id.full_screen;
      ImageView fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progress_seekbar;
      SeekBar progressSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekbar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // A root that is not an InsetsDispatchingRelativeLayout passes every lookup and then fails
      // this cast with ClassCastException.
      return new VideoViewBinding((InsetsDispatchingRelativeLayout) rootView, controlPanel,
          floatPlay, fullScreen, loadingIndicator, logo, play, progressSeekbar, progressText,
          videoView);
    }
    // Resolves the numeric ID to its resource name, so the message shows the ID's name rather than
    // an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the fragment_radio layout. inflate builds the layout from
 * resources and passes its root to bind. bind looks up twenty-one child views by id, one after
 * another, and throws on the first one that is absent. Only when all of them are found does it
 * construct the binding, whose public fields then hold those views for the caller. bind casts the
 * root to FrameLayout, so the layout root must be one. The binding keeps no other state, and its
 * fields stay fixed for its lifetime.
 */
package com.evsanor.pressreader.android.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.radio.R;
import com.evsanor.pressreader.android.view.DotPager;

public final class FragmentRadioBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is private, and callers reach it through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewSwitcher articlePreviewSwitcher;

  @NonNull
  public final DotPager dotPager;

  @NonNull
  public final ImageView playbackControlNext;

  @NonNull
  public final ImageView playbackControlPlay;

  @NonNull
  public final ImageView playbackControlPrev;

  @NonNull
  public final ImageView playbackControlRewind15;

  @NonNull
  public final ImageView playbackControlSkip15;

  @NonNull
  public final ImageView playbackControlSpeed;

  @NonNull
  public final ProgressBar playbackControlStatus;

  @NonNull
  public final LinearLayout radioLoading;

  @NonNull
  public final RelativeLayout radioPlaybackContainer;

  @NonNull
  public final TextView radioPlaybackLeft;

  @NonNull
  public final TextView radioPlaybackPlayed;

  @NonNull
  public final SeekBar radioPlaybackProgress;

  @NonNull
  public final LinearLayout radioToolbar;

  @NonNull
  public final ImageView radioToolbarClose;

  @NonNull
  public final TextView radioToolbarCurrentPosition;

  @NonNull
  public final ImageView radioToolbarMasthead;

  @NonNull
  public final TextView radioToolbarTitle;

  @NonNull
  public final ImageView radioToolbarToc;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, and each field there refers to a view that was
   * actually found.
   */
  private FragmentRadioBinding(@NonNull FrameLayout rootView,
      @NonNull ViewSwitcher articlePreviewSwitcher, @NonNull DotPager dotPager,
      @NonNull ImageView playbackControlNext, @NonNull ImageView playbackControlPlay,
      @NonNull ImageView playbackControlPrev, @NonNull ImageView playbackControlRewind15,
      @NonNull ImageView playbackControlSkip15, @NonNull ImageView playbackControlSpeed,
      @NonNull ProgressBar playbackControlStatus, @NonNull LinearLayout radioLoading,
      @NonNull RelativeLayout radioPlaybackContainer, @NonNull TextView radioPlaybackLeft,
      @NonNull TextView radioPlaybackPlayed, @NonNull SeekBar radioPlaybackProgress,
      @NonNull LinearLayout radioToolbar, @NonNull ImageView radioToolbarClose,
      @NonNull TextView radioToolbarCurrentPosition, @NonNull ImageView radioToolbarMasthead,
      @NonNull TextView radioToolbarTitle, @NonNull ImageView radioToolbarToc,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.articlePreviewSwitcher = articlePreviewSwitcher;
    this.dotPager = dotPager;
    this.playbackControlNext = playbackControlNext;
    this.playbackControlPlay = playbackControlPlay;
    this.playbackControlPrev = playbackControlPrev;
    this.playbackControlRewind15 = playbackControlRewind15;
    this.playbackControlSkip15 = playbackControlSkip15;
    this.playbackControlSpeed = playbackControlSpeed;
    this.playbackControlStatus = playbackControlStatus;
    this.radioLoading = radioLoading;
    this.radioPlaybackContainer = radioPlaybackContainer;
    this.radioPlaybackLeft = radioPlaybackLeft;
    this.radioPlaybackPlayed = radioPlaybackPlayed;
    this.radioPlaybackProgress = radioPlaybackProgress;
    this.radioToolbar = radioToolbar;
    this.radioToolbarClose = radioToolbarClose;
    this.radioToolbarCurrentPosition = radioToolbarCurrentPosition;
    this.radioToolbarMasthead = radioToolbarMasthead;
    this.radioToolbarTitle = radioToolbarTitle;
    this.radioToolbarToc = radioToolbarToc;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout parameters from a container are not applied, and the
    // root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the returned view is the
    // layout root rather than the parent. The parent still supplies layout parameters, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_radio, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRadioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Labelled block: a failed lookup breaks out of it, skipping the constructor call, with id
    // still holding the id that was not found. For example, if playback_control_speed is absent,
    // the seven lookups before it succeed, id is left at R.id.playback_control_speed, and the
    // exception below names that resource.
    missingId: {
      id = R.id.article_preview_switcher;
      ViewSwitcher articlePreviewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (articlePreviewSwitcher == null) {
        break missingId;
      }

      id = R.id.dotPager;
      DotPager dotPager = ViewBindings.findChildViewById(rootView, id);
      if (dotPager == null) {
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

      id = R.id.playback_control_rewind15;
      ImageView playbackControlRewind15 = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlRewind15 == null) {
        break missingId;
      }

      id = R.id.playback_control_skip15;
      ImageView playbackControlSkip15 = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlSkip15 == null) {
        break missingId;
      }

      id = R.id.playback_control_speed;
      ImageView playbackControlSpeed = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlSpeed == null) {
        break missingId;
      }

      id = R.id.playback_control_status;
      ProgressBar playbackControlStatus = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlStatus == null) {
        break missingId;
      }

      id = R.id.radio_loading;
      LinearLayout radioLoading = ViewBindings.findChildViewById(rootView, id);
      if (radioLoading == null) {
        break missingId;
      }

      id = R.id.radio_playback_container;
      RelativeLayout radioPlaybackContainer = ViewBindings.findChildViewById(rootView, id);
      if (radioPlaybackContainer == null) {
        break missingId;
      }

      id = R.id.radio_playback_left;
      TextView radioPlaybackLeft = ViewBindings.findChildViewById(rootView, id);
      if (radioPlaybackLeft == null) {
        break missingId;
      }

      id = R.id.radio_playback_played;
      TextView radioPlaybackPlayed = ViewBindings.findChildViewById(rootView, id);
      if (radioPlaybackPlayed == null) {
        break missingId;
      }

      id = R.id.radio_playback_progress;
      SeekBar radioPlaybackProgress = ViewBindings.findChildViewById(rootView, id);
      if (radioPlaybackProgress == null) {
        break missingId;
      }

      id = R.id.radio_toolbar;
      LinearLayout radioToolbar = ViewBindings.findChildViewById(rootView, id);
      if (radioToolbar == null) {
        break missingId;
      }

      id = R.id.radio_toolbar_close;
      ImageView radioToolbarClose = ViewBindings.findChildViewById(rootView, id);
      if (radioToolbarClose == null) {
        break missingId;
      }

      id = R.id.radio_toolbar_current_position;
      TextView radioToolbarCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (radioToolbarCurrentPosition == null) {
        break missingId;
      }

      id = R.id.radio_toolbar_masthead;
      ImageView radioToolbarMasthead = ViewBindings.findChildViewById(rootView, id);
      if (radioToolbarMasthead == null) {
        break missingId;
      }

      id = R.id.radio_toolbar_title;
      TextView radioToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioToolbarTitle == null) {
        break missingId;
      }

      id = R.id.radio_toolbar_toc;
      ImageView radioToolbarToc = ViewBindings.findChildViewById(rootView, id);
      if (radioToolbarToc == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The cast needs the root itself to be a
      // FrameLayout; otherwise a ClassCastException is thrown here instead of the missing-view
      // error.
      return new FragmentRadioBinding((FrameLayout) rootView, articlePreviewSwitcher, dotPager,
          playbackControlNext, playbackControlPlay, playbackControlPrev, playbackControlRewind15,
          playbackControlSkip15, playbackControlSpeed, playbackControlStatus, radioLoading,
          radioPlaybackContainer, radioPlaybackLeft, radioPlaybackPlayed, radioPlaybackProgress,
          radioToolbar, radioToolbarClose, radioToolbarCurrentPosition, radioToolbarMasthead,
          radioToolbarTitle, radioToolbarToc, toolbar);
    }
    // Turns the numeric id into its resource name for the message. This line is reached only after
    // a break, so id is the first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the download progress layout, a FrameLayout holding a ContentLoadingProgressBar and a
 * state ImageView, to a typed holder. inflate creates the view and hands it to bind. bind finds
 * both children in order and throws on the first one absent. Otherwise it returns an instance
 * whose fields never change.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class DownloadProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar itemDownloadProgress;

  @NonNull
  public final ImageView itemState;

  private DownloadProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ContentLoadingProgressBar itemDownloadProgress, @NonNull ImageView itemState) {
    this.rootView = rootView;
    this.itemDownloadProgress = itemDownloadProgress;
    this.itemState = itemState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is joined to the root below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadProgressBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share this block, so whichever child is missing first ends it with id still
    // naming that child.
    missingId: {
      id = R.id.item_download_progress;
      ContentLoadingProgressBar itemDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemDownloadProgress == null) {
        break missingId;
      }

      id = R.id.item_state;
      ImageView itemState = ViewBindings.findChildViewById(rootView, id);
      if (itemState == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast comes after both children are found.
      return new DownloadProgressBinding((FrameLayout) rootView, itemDownloadProgress, itemState);
    }
    // For example, if the progress bar is present but item_state is not, the message names
    // item_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

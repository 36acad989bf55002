/*
 * Binds the newspaper_download_progress layout, a RelativeLayout with cloud, download, downloaded
 * and stop icons and a progress bar, to typed fields. inflate creates the views and passes them to
 * bind, which checks each of the five children by ID. The binding is built once all are present;
 * otherwise bind throws with the missing ID's name. The class sets no visibility or progress value
 * itself; that is done through the public fields.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class NewspaperDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconCloud;

  @NonNull
  public final ImageView iconDownload;

  @NonNull
  public final ImageView iconDownloaded;

  @NonNull
  public final ImageView iconStop;

  @NonNull
  public final ProgressBar progress;

  private NewspaperDownloadProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconCloud, @NonNull ImageView iconDownload,
      @NonNull ImageView iconDownloaded, @NonNull ImageView iconStop,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.iconCloud = iconCloud;
    this.iconDownload = iconDownload;
    this.iconDownloaded = iconDownloaded;
    this.iconStop = iconStop;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewspaperDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without parent layout parameters; to be shown, getRoot() has to be
    // added to a container separately.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewspaperDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.newspaper_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewspaperDownloadProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first null lookup exits the block with id naming that view; e.g. a layout lacking
      // icon_stop fails on the fourth lookup, and the progress bar is never searched for.
      id = R.id.icon_cloud;
      ImageView iconCloud = ViewBindings.findChildViewById(rootView, id);
      if (iconCloud == null) {
        break missingId;
      }

      id = R.id.icon_download;
      ImageView iconDownload = ViewBindings.findChildViewById(rootView, id);
      if (iconDownload == null) {
        break missingId;
      }

      id = R.id.icon_downloaded;
      ImageView iconDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (iconDownloaded == null) {
        break missingId;
      }

      id = R.id.icon_stop;
      ImageView iconStop = ViewBindings.findChildViewById(rootView, id);
      if (iconStop == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The cast requires the root view to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new NewspaperDownloadProgressBinding((RelativeLayout) rootView, iconCloud, iconDownload,
          iconDownloaded, iconStop, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

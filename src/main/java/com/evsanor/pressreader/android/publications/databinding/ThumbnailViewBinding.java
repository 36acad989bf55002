/*
 * Binds the thumbnail_view layout, a LinearLayout root with eleven required descendants, and
 * stores each one as a public field. The descendants include TextViews, LinearLayouts, an
 * ImageView, a ConstraintLayout frame and a DownloadProgressView. Both inflate overloads produce
 * the view tree and hand it to bind, which looks the descendants up one by one in a fixed order
 * and builds the binding only when all are found. The private field rootView_ is what getRoot
 * returns, while the public field rootView refers to the very same LinearLayout object.
 */
package com.evsanor.pressreader.android.publications.databinding;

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

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;

public final class ThumbnailViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it holds the same object as the public rootView field.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView author;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final TextView date;

  @NonNull
  public final DownloadProgressView downloadProgress;

  @NonNull
  public final TextView ribbon;

  /**
   * Not filled by a child lookup: bind stores the root itself, cast to LinearLayout, so this field
   * and rootView_ are one object, and changes made through either affect the same view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView thumbnailAuthor;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout thumbnailFrame;

  @NonNull
  public final TextView thumbnailTitle;

  @NonNull
  public final TextView title;

  /**
   * Parameter order matters here: the first argument becomes the getRoot value and the seventh
   * becomes the public rootView field. bind passes the same root for both.
   */
  private ThumbnailViewBinding(@NonNull LinearLayout rootView_, @NonNull TextView author,
      @NonNull LinearLayout controlPanel, @NonNull TextView date,
      @NonNull DownloadProgressView downloadProgress, @NonNull TextView ribbon,
      @NonNull LinearLayout rootView, @NonNull LinearLayout textContainer,
      @NonNull ImageView thumbnail, @NonNull TextView thumbnailAuthor,
      @NonNull androidx.constraintlayout.widget.ConstraintLayout thumbnailFrame,
      @NonNull TextView thumbnailTitle, @NonNull TextView title) {
    this.rootView_ = rootView_;
    this.author = author;
    this.controlPanel = controlPanel;
    this.date = date;
    this.downloadProgress = downloadProgress;
    this.ribbon = ribbon;
    this.rootView = rootView;
    this.textContainer = textContainer;
    this.thumbnail = thumbnail;
    this.thumbnailAuthor = thumbnailAuthor;
    this.thumbnailFrame = thumbnailFrame;
    this.thumbnailTitle = thumbnailTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ThumbnailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbnailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.thumbnail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run author, control_panel, date, download_progress, ribbon, then text_container
    // through title, and id is reassigned before each one. The exception therefore names the first
    // absent view in that order; for example, if ribbon and title are both missing, the message
    // names ribbon.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.control_panel;
      LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.download_progress;
      DownloadProgressView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.ribbon;
      TextView ribbon = ViewBindings.findChildViewById(rootView, id);
      if (ribbon == null) {
        break missingId;
      }

      // The root is cast here, between the ribbon and text_container lookups. A root that is not a
      // LinearLayout therefore throws ClassCastException only after the first five views have been
      // found.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnail_author;
      TextView thumbnailAuthor = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailAuthor == null) {
        break missingId;
      }

      id = R.id.thumbnail_frame;
      androidx.constraintlayout.widget.ConstraintLayout thumbnailFrame = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailFrame == null) {
        break missingId;
      }

      id = R.id.thumbnail_title;
      TextView thumbnailTitle = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The first argument is a second cast of the same root and matches rootView_, which is
      // passed in seventh place.
      return new ThumbnailViewBinding((LinearLayout) rootView, author, controlPanel, date,
          downloadProgress, ribbon, rootView_, textContainer, thumbnail, thumbnailAuthor,
          thumbnailFrame, thumbnailTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

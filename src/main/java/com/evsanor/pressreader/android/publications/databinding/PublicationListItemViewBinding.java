/*
 * Binds the publication list item layout to typed fields for its control panel, date, download
 * progress, listen button, ribbon, thumbnail parts, icon and title. The inflate overloads inflate
 * the layout and pass the root to bind, which looks up each child by id in a fixed order and stops
 * at the first one missing. The root is cast rather than looked up and is exposed twice: through
 * getRoot and through the public rootView field. Callers must create instances through inflate or
 * bind, since the constructor is private.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;

public final class PublicationListItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final TextView date;

  @NonNull
  public final DownloadProgressView downloadProgress;

  @NonNull
  public final ImageButton itemListen;

  @NonNull
  public final TextView ribbon;

  /**
   * Refers to the same LinearLayout that getRoot returns, because bind passes the cast root for
   * both constructor arguments.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView smartLayoutIcon;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView thumbnailAuthor;

  @NonNull
  public final ConstraintLayout thumbnailFrame;

  @NonNull
  public final TextView thumbnailTitle;

  @NonNull
  public final TextView title;

  private PublicationListItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout controlPanel, @NonNull TextView date,
      @NonNull DownloadProgressView downloadProgress, @NonNull ImageButton itemListen,
      @NonNull TextView ribbon, @NonNull LinearLayout rootView_, @NonNull ImageView smartLayoutIcon,
      @NonNull ImageView thumbnail, @NonNull TextView thumbnailAuthor,
      @NonNull ConstraintLayout thumbnailFrame, @NonNull TextView thumbnailTitle,
      @NonNull TextView title) {
    // The parameter names are crossed here, with rootView stored in rootView_ and rootView_ in
    // rootView, but both arguments are the same object, so both fields end up holding the root.
    this.rootView_ = rootView;
    this.controlPanel = controlPanel;
    this.date = date;
    this.downloadProgress = downloadProgress;
    this.itemListen = itemListen;
    this.ribbon = ribbon;
    this.rootView = rootView_;
    this.smartLayoutIcon = smartLayoutIcon;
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
  public static PublicationListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater read layout parameters from the
    // parent while the add stays optional below; parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.publication_list_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationListItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming exactly the view that was missing;
    // later lookups are skipped after the first failure.
    missingId: {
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

      id = R.id.item_listen;
      ImageButton itemListen = ViewBindings.findChildViewById(rootView, id);
      if (itemListen == null) {
        break missingId;
      }

      id = R.id.ribbon;
      TextView ribbon = ViewBindings.findChildViewById(rootView, id);
      if (ribbon == null) {
        break missingId;
      }

      // The root is cast here instead of searched for, since the lookup only covers descendants; a
      // root that is not a LinearLayout throws ClassCastException.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.smart_layout_icon;
      ImageView smartLayoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (smartLayoutIcon == null) {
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
      ConstraintLayout thumbnailFrame = ViewBindings.findChildViewById(rootView, id);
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

      // Only reached when all eleven child lookups returned non-null views, which is what lets
      // every field be marked non-null.
      return new PublicationListItemViewBinding((LinearLayout) rootView, controlPanel, date,
          downloadProgress, itemListen, ribbon, rootView_, smartLayoutIcon, thumbnail,
          thumbnailAuthor, thumbnailFrame, thumbnailTitle, title);
    }
    // Turns the failed id into its resource name so the exception message shows which view the
    // layout lacks, such as the title view when R.id.title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

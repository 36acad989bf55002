/*
 * Binds the six child views of the article_gallery_item layout under a RelativeLayout root: text
 * views for author, index and title, a data container, a TouchImageView and a progress bar.
 * Instances come either from inflate, which calls bind after any attach, or from bind on an
 * already inflated view. bind checks the ids in declaration order and stops at the first missing
 * one.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.TouchImageView;

public final class ArticleGalleryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final LinearLayout dataLayout;

  /**
   * Declared as TouchImageView, so the layout's R.id.image view must be that class; a plain
   * ImageView under this id fails in bind with a ClassCastException, not with the missing-view
   * message.
   */
  @NonNull
  public final TouchImageView image;

  @NonNull
  public final TextView index;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private ArticleGalleryItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView author,
      @NonNull LinearLayout dataLayout, @NonNull TouchImageView image, @NonNull TextView index,
      @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.author = author;
    this.dataLayout = dataLayout;
    this.image = image;
    this.index = index;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation and is only changed when attachToParent is
   * true; a null parent in that case throws from addView.
   */
  @NonNull
  public static ArticleGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_gallery_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleGalleryItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      LinearLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.image;
      // R.id.image is the same id resource the other article bindings read, but each binding
      // searches only under its own root, so the class expected here does not clash with theirs.
      TouchImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ArticleGalleryItemBinding((RelativeLayout) rootView, author, dataLayout, image,
          index, progressBar, title);
    }
    // id holds the first failed lookup, so with dataLayout and progressBar both absent the message
    // names only dataLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

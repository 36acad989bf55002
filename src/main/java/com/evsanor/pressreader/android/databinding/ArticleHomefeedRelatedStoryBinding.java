/*
 * Binds the views of the article_homefeed_related_story layout into one object that holds a
 * LinearLayout root and eight typed child views. Both inflate overloads end in bind, and a caller
 * that already has an inflated root can call bind directly. bind looks up every child by ID and
 * builds the binding only once all of them are found. After that the object just holds those
 * references for the caller to fill in.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.RoundedFrameLayout;

public final class ArticleHomefeedRelatedStoryBinding implements ViewBinding {
  /**
   * The root is kept private and exposed through getRoot, which narrows the ViewBinding return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RoundedFrameLayout imageContainer;

  @NonNull
  public final ImageView relatedContextMenu;

  @NonNull
  public final TextView relatedDescription;

  @NonNull
  public final TextView relatedStatus;

  @NonNull
  public final TextView relatedTime;

  @NonNull
  public final TextView relatedTitle;

  @NonNull
  public final Space space;

  /**
   * The constructor is private, so instances come only from bind, which passes it views that have
   * already been checked as non-null.
   */
  private ArticleHomefeedRelatedStoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull RoundedFrameLayout imageContainer,
      @NonNull ImageView relatedContextMenu, @NonNull TextView relatedDescription,
      @NonNull TextView relatedStatus, @NonNull TextView relatedTime,
      @NonNull TextView relatedTitle, @NonNull Space space) {
    this.rootView = rootView;
    this.image = image;
    this.imageContainer = imageContainer;
    this.relatedContextMenu = relatedContextMenu;
    this.relatedDescription = relatedDescription;
    this.relatedStatus = relatedStatus;
    this.relatedTime = relatedTime;
    this.relatedTitle = relatedTitle;
    this.space = space;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHomefeedRelatedStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHomefeedRelatedStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when a parent is given. The parent only supplies matching
    // layout params, and attaching happens separately below, so the result is always the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.article_homefeed_related_story, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHomefeedRelatedStoryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the first view not found. For example, if image and image_container exist
    // but related_contextMenu does not, the error names related_contextMenu.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      RoundedFrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.related_contextMenu;
      ImageView relatedContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (relatedContextMenu == null) {
        break missingId;
      }

      id = R.id.related_description;
      TextView relatedDescription = ViewBindings.findChildViewById(rootView, id);
      if (relatedDescription == null) {
        break missingId;
      }

      id = R.id.related_status;
      TextView relatedStatus = ViewBindings.findChildViewById(rootView, id);
      if (relatedStatus == null) {
        break missingId;
      }

      id = R.id.related_time;
      TextView relatedTime = ViewBindings.findChildViewById(rootView, id);
      if (relatedTime == null) {
        break missingId;
      }

      id = R.id.related_title;
      TextView relatedTitle = ViewBindings.findChildViewById(rootView, id);
      if (relatedTitle == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with a ClassCastException.
      return new ArticleHomefeedRelatedStoryBinding((LinearLayout) rootView, image, imageContainer,
          relatedContextMenu, relatedDescription, relatedStatus, relatedTime, relatedTitle, space);
    }
    // This line is reached only through a break, and it turns the failing ID into its resource
    // name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

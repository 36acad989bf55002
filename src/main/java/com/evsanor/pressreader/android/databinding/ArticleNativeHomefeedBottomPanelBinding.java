/*
 * Gives typed access to the views of the article_native_homefeed_bottom_panel layout, whose root
 * is a ConstraintLayout. Inflate creates that tree and passes it to bind, which finds four
 * required children by id in order, wraps article_status_line in its own ArticleStatusLineBinding,
 * and throws a NullPointerException naming the first id it cannot find. The item bindings in this
 * package call bind on their bottom_panel child, so this class also checks that panel's contents
 * for them.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.view.AvatarView;

public final class ArticleNativeHomefeedBottomPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding whose root is the article_status_line child.
   */
  @NonNull
  public final ArticleStatusLineBinding articleStatusLine;

  @NonNull
  public final ImageView imageContextMenu;

  @NonNull
  public final AvatarView statusAvatar;

  @NonNull
  public final TagsPanel tagsPanel;

  private ArticleNativeHomefeedBottomPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleStatusLineBinding articleStatusLine, @NonNull ImageView imageContextMenu,
      @NonNull AvatarView statusAvatar, @NonNull TagsPanel tagsPanel) {
    this.rootView = rootView;
    this.articleStatusLine = articleStatusLine;
    this.imageContextMenu = imageContextMenu;
    this.statusAvatar = statusAvatar;
    this.tagsPanel = tagsPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleNativeHomefeedBottomPanelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleNativeHomefeedBottomPanelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds by hand, so the returned root is always the panel itself; a given
    // parent only lends layout params unless attachToParent is set.
    View root = inflater.inflate(R.layout.article_native_homefeed_bottom_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleNativeHomefeedBottomPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.article_status_line;
      View articleStatusLine = ViewBindings.findChildViewById(rootView, id);
      if (articleStatusLine == null) {
        break missingId;
      }
      // This nested bind runs before image_contextMenu is looked up, so a view missing inside the
      // status line is reported first.
      ArticleStatusLineBinding articleStatusLineBinding = ArticleStatusLineBinding.bind(articleStatusLine);

      id = R.id.image_contextMenu;
      ImageView imageContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageContextMenu == null) {
        break missingId;
      }

      id = R.id.status_avatar;
      AvatarView statusAvatar = ViewBindings.findChildViewById(rootView, id);
      if (statusAvatar == null) {
        break missingId;
      }

      id = R.id.tags_panel;
      TagsPanel tagsPanel = ViewBindings.findChildViewById(rootView, id);
      if (tagsPanel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ArticleNativeHomefeedBottomPanelBinding((ConstraintLayout) rootView,
          articleStatusLineBinding, imageContextMenu, statusAvatar, tagsPanel);
    }
    // For example, a missing tags_panel leaves id at R.id.tags_panel, and its resource name ends
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the avatar, owner label, context menu image and page-set view of the article_flow_page_set
 * layout under a LinearLayout root. Callers get an instance either from inflate, which adds the
 * root to the parent only on request and then calls bind, or from bind on an existing view. bind
 * checks the four ids in order and throws on the first one that is absent.
 */
package com.evsanor.pressreader.android.databinding;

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

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView;
import com.evsanor.pressreader.android.view.AvatarView;

public final class ArticleFlowPageSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView imageContextMenu;

  @NonNull
  public final TextView owner;

  /**
   * Typed as PageSetView, so the view under R.id.pages_frame must be that class or a subclass, or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final PageSetView pagesFrame;

  private ArticleFlowPageSetBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
      @NonNull ImageView imageContextMenu, @NonNull TextView owner,
      @NonNull PageSetView pagesFrame) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.imageContextMenu = imageContextMenu;
    this.owner = owner;
    this.pagesFrame = pagesFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowPageSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowPageSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater whatever attachToParent says, so the root is added at most
    // once, by the explicit addView below.
    View root = inflater.inflate(R.layout.article_flow_page_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowPageSetBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.image_contextMenu;
      ImageView imageContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageContextMenu == null) {
        break missingId;
      }

      id = R.id.owner;
      TextView owner = ViewBindings.findChildViewById(rootView, id);
      if (owner == null) {
        break missingId;
      }

      id = R.id.pages_frame;
      PageSetView pagesFrame = ViewBindings.findChildViewById(rootView, id);
      if (pagesFrame == null) {
        break missingId;
      }

      return new ArticleFlowPageSetBinding((LinearLayout) rootView, avatar, imageContextMenu, owner,
          pagesFrame);
    }
    // Reached only through a break, so id names the earliest missing view: if owner and
    // pages_frame are both absent, only owner appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the article_homefeed_small layout, a LinearLayout root holding nine required children:
 * text views, an image inside a RoundedFrameLayout, a context-menu icon, a parallax placeholder,
 * an AvatarView and a TagsPanel. The inflate overloads inflate the layout and pass the root to
 * bind, which resolves every child by ID in field order. The binding is built only after all nine
 * lookups succeed; the first one that fails stops the search and throws an exception naming its
 * ID.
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
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel;
import com.evsanor.pressreader.android.view.AvatarView;
import com.evsanor.pressreader.android.view.RoundedFrameLayout;

public final class ArticleHomefeedSmallBinding implements ViewBinding {
  /**
   * The root is private and returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RoundedFrameLayout imageContainer;

  @NonNull
  public final ImageView imageContextMenu;

  @NonNull
  public final View paralaxPlaceholder;

  @NonNull
  public final TextView status;

  @NonNull
  public final AvatarView statusAvatar;

  @NonNull
  public final TagsPanel tagsPanel;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private and only called from bind after every view has been checked as
   * non-null, which is what backs the NonNull annotations on the public fields.
   */
  private ArticleHomefeedSmallBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull ImageView image,
      @NonNull RoundedFrameLayout imageContainer, @NonNull ImageView imageContextMenu,
      @NonNull View paralaxPlaceholder, @NonNull TextView status, @NonNull AvatarView statusAvatar,
      @NonNull TagsPanel tagsPanel, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.image = image;
    this.imageContainer = imageContainer;
    this.imageContextMenu = imageContextMenu;
    this.paralaxPlaceholder = paralaxPlaceholder;
    this.status = status;
    this.statusAvatar = statusAvatar;
    this.tagsPanel = tagsPanel;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHomefeedSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHomefeedSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so the binding wraps the layout's own root.
    // It is added to parent only when attachToParent is true, and parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.article_homefeed_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHomefeedSmallBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so a break leaves id at the first absent view. For
    // example, if description, image, image_container and image_contextMenu all exist but
    // paralax_placeholder does not, the error names paralax_placeholder and the later lookups are
    // skipped.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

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

      id = R.id.image_contextMenu;
      ImageView imageContextMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageContextMenu == null) {
        break missingId;
      }

      id = R.id.paralax_placeholder;
      View paralaxPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (paralaxPlaceholder == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_avatar;
      // findChildViewById returns its result through a generic type, so the check against
      // AvatarView happens at this assignment. A view with this ID of another class throws
      // ClassCastException here instead of reaching the missing-ID path.
      AvatarView statusAvatar = ViewBindings.findChildViewById(rootView, id);
      if (statusAvatar == null) {
        break missingId;
      }

      id = R.id.tags_panel;
      // The same typed assignment applies to TagsPanel: the view found under tags_panel must be a
      // TagsPanel.
      TagsPanel tagsPanel = ViewBindings.findChildViewById(rootView, id);
      if (tagsPanel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ArticleHomefeedSmallBinding((LinearLayout) rootView, description, image,
          imageContainer, imageContextMenu, paralaxPlaceholder, status, statusAvatar, tagsPanel,
          title);
    }
    // This line is reached only through a break; it maps the recorded ID to its resource name so
    // the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

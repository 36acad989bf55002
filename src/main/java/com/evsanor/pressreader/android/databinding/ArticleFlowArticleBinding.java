/*
 * Maps the article_flow_article layout, rooted in a LinearLayout, to one final field per
 * id-bearing child so callers can reach them without findViewById. inflate builds the tree and
 * delegates to bind. bind checks twelve ids in turn and stops at the first missing one to report
 * it by resource name; otherwise it returns the finished binding. Some children are typed only as
 * View, while others must be the custom view classes named in the fields.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ArticleFlowArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView description;

  /**
   * Typed as plain View, so any widget carrying this id binds without a cast failure; the same
   * holds for paralaxPlaceholder.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  /**
   * Must be a RoundedFrameLayout in the layout; a plain FrameLayout with this id would fail the
   * typed assignment in bind.
   */
  @NonNull
  public final RoundedFrameLayout imageContainer;

  @NonNull
  public final ImageView imageContextMenu;

  @NonNull
  public final View paralaxPlaceholder;

  @NonNull
  public final FrameLayout socialInfoBody;

  @NonNull
  public final TextView status;

  @NonNull
  public final AvatarView statusAvatar;

  /**
   * A LinearLayout found among the descendants of the root, so it is a different object from
   * rootView.
   */
  @NonNull
  public final LinearLayout statusFrame;

  @NonNull
  public final TagsPanel tagsPanel;

  @NonNull
  public final TextView title;

  /**
   * Called only from bind, with every lookup already checked for null.
   */
  private ArticleFlowArticleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView description, @NonNull View divider, @NonNull ImageView image,
      @NonNull RoundedFrameLayout imageContainer, @NonNull ImageView imageContextMenu,
      @NonNull View paralaxPlaceholder, @NonNull FrameLayout socialInfoBody,
      @NonNull TextView status, @NonNull AvatarView statusAvatar,
      @NonNull LinearLayout statusFrame, @NonNull TagsPanel tagsPanel, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.divider = divider;
    this.image = image;
    this.imageContainer = imageContainer;
    this.imageContextMenu = imageContextMenu;
    this.paralaxPlaceholder = paralaxPlaceholder;
    this.socialInfoBody = socialInfoBody;
    this.status = status;
    this.statusAvatar = statusAvatar;
    this.statusFrame = statusFrame;
    this.tagsPanel = tagsPanel;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowArticleBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the article root; passing true would make inflate
    // return the parent instead.
    View root = inflater.inflate(R.layout.article_flow_article, parent, false);
    if (attachToParent) {
      // Only valid with a non-null parent, which is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowArticleBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // Each null result jumps past the return to the error path. The twelve checks run top to
    // bottom, so description is reported before any later id.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      // The id mixes underscore and camel case and is used exactly as named.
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

      id = R.id.social_info_body;
      FrameLayout socialInfoBody = ViewBindings.findChildViewById(rootView, id);
      if (socialInfoBody == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_avatar;
      AvatarView statusAvatar = ViewBindings.findChildViewById(rootView, id);
      if (statusAvatar == null) {
        break missingId;
      }

      id = R.id.status_frame;
      LinearLayout statusFrame = ViewBindings.findChildViewById(rootView, id);
      if (statusFrame == null) {
        break missingId;
      }

      id = R.id.tags_panel;
      TagsPanel tagsPanel = ViewBindings.findChildViewById(rootView, id);
      if (tagsPanel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups pass, so a missing child is reported
      // before a wrong root type would surface.
      return new ArticleFlowArticleBinding((LinearLayout) rootView, description, divider, image,
          imageContainer, imageContextMenu, paralaxPlaceholder, socialInfoBody, status,
          statusAvatar, statusFrame, tagsPanel, title);
    }
    // getResourceName turns the int id of the failed lookup into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Makes a layout that lacks any of these views fail at bind time rather than later, when a
    // field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

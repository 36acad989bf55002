/*
 * Binds the article_tools_block layout, a LinearLayout root with six ImageView tool icons, to
 * typed final fields. Either inflate overload builds the view tree and hands its root to bind.
 * bind resolves every icon by id and builds the binding only if all are found; otherwise it
 * throws, naming the missing view. A binding therefore always reflects the single tree it was
 * created from.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleToolsBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView toolsBookmarkIcon;

  @NonNull
  public final ImageView toolsCommentIcon;

  @NonNull
  public final ImageView toolsFontIcon;

  @NonNull
  public final ImageView toolsListenIcon;

  @NonNull
  public final ImageView toolsMoreIcon;

  @NonNull
  public final LinearLayout toolsRoot;

  @NonNull
  public final ImageView toolsShareIcon;

  /**
   * Private so instances come only from bind, which has already checked that no argument is null.
   */
  private ArticleToolsBlockBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView toolsBookmarkIcon, @NonNull ImageView toolsCommentIcon,
      @NonNull ImageView toolsFontIcon, @NonNull ImageView toolsListenIcon,
      @NonNull ImageView toolsMoreIcon, @NonNull LinearLayout toolsRoot,
      @NonNull ImageView toolsShareIcon) {
    this.rootView = rootView;
    this.toolsBookmarkIcon = toolsBookmarkIcon;
    this.toolsCommentIcon = toolsCommentIcon;
    this.toolsFontIcon = toolsFontIcon;
    this.toolsListenIcon = toolsListenIcon;
    this.toolsMoreIcon = toolsMoreIcon;
    this.toolsRoot = toolsRoot;
    this.toolsShareIcon = toolsShareIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleToolsBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleToolsBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of parent; when attachToParent is
    // true the root is added explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.article_tools_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleToolsBlockBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this labeled block leaves id
    // naming the first missing view in the order checked here.
    missingId: {
      id = R.id.tools_bookmark_icon;
      ImageView toolsBookmarkIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolsBookmarkIcon == null) {
        break missingId;
      }

      id = R.id.tools_comment_icon;
      ImageView toolsCommentIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolsCommentIcon == null) {
        break missingId;
      }

      id = R.id.tools_font_icon;
      ImageView toolsFontIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolsFontIcon == null) {
        break missingId;
      }

      id = R.id.tools_listen_icon;
      ImageView toolsListenIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolsListenIcon == null) {
        break missingId;
      }

      id = R.id.tools_more_icon;
      ImageView toolsMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolsMoreIcon == null) {
        break missingId;
      }

      // The root doubles as toolsRoot without a lookup, so this entry can never be reported
      // missing; the cast throws ClassCastException if the layout root is not a LinearLayout.
      LinearLayout toolsRoot = (LinearLayout) rootView;

      id = R.id.tools_share_icon;
      ImageView toolsShareIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolsShareIcon == null) {
        break missingId;
      }

      return new ArticleToolsBlockBinding((LinearLayout) rootView, toolsBookmarkIcon,
          toolsCommentIcon, toolsFontIcon, toolsListenIcon, toolsMoreIcon, toolsRoot,
          toolsShareIcon);
    }
    // getResourceName gives the full package:type/entry name, so a missing share icon is reported
    // by its tools_share_icon entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

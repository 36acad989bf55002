/*
 * Binds the bottom_bar_tools_and_preview layout, whose root is a FrameLayout that also serves as
 * bottomToolbar. The inflate methods create the views and pass the root to bind, which checks each
 * required child id in order and throws on the first one missing. tools_more and tools_translate
 * are looked up without any check, so those two fields can be null and callers must test them
 * before use.
 */
package com.evsanor.pressreader.android.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.flow.R;
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;

public final class BottomBarToolsAndPreviewBinding implements ViewBinding {
  /**
   * The same FrameLayout object as bottomToolbar.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout articleToolsBlock;

  /**
   * Not a child lookup: bind casts the root view itself into this field.
   */
  @NonNull
  public final FrameLayout bottomToolbar;

  @NonNull
  public final ImageView ivToolsFont;

  @NonNull
  public final ImageView ivToolsListen;

  @NonNull
  public final AnimatedPagePreview pagePreview;

  @NonNull
  public final ImageView toolsFavorite;

  /**
   * May be null, because bind stores the lookup result without checking it.
   */
  @Nullable
  public final ImageView toolsMore;

  /**
   * Like toolsMore, left null when the inflated layout has no tools_translate view.
   */
  @Nullable
  public final ImageView toolsTranslate;

  @NonNull
  public final TranslationBadgeView translationBadgeView;

  private BottomBarToolsAndPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout articleToolsBlock, @NonNull FrameLayout bottomToolbar,
      @NonNull ImageView ivToolsFont, @NonNull ImageView ivToolsListen,
      @NonNull AnimatedPagePreview pagePreview, @NonNull ImageView toolsFavorite,
      @Nullable ImageView toolsMore, @Nullable ImageView toolsTranslate,
      @NonNull TranslationBadgeView translationBadgeView) {
    this.rootView = rootView;
    this.articleToolsBlock = articleToolsBlock;
    this.bottomToolbar = bottomToolbar;
    this.ivToolsFont = ivToolsFont;
    this.ivToolsListen = ivToolsListen;
    this.pagePreview = pagePreview;
    this.toolsFavorite = toolsFavorite;
    this.toolsMore = toolsMore;
    this.toolsTranslate = toolsTranslate;
    this.translationBadgeView = translationBadgeView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarToolsAndPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarToolsAndPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. When attachToParent is true, parent.addView does
    // it instead, and parent must then be non-null or that call throws.
    View root = inflater.inflate(R.layout.bottom_bar_tools_and_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fills id before each required lookup and breaks out on the first null. For example, a missing
   * tools_favorite leaves id holding R.id.tools_favorite, and the code after the block reports
   * that id.
   */
  @NonNull
  public static BottomBarToolsAndPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article_tools_block;
      LinearLayout articleToolsBlock = ViewBindings.findChildViewById(rootView, id);
      if (articleToolsBlock == null) {
        break missingId;
      }

      // Cast only after article_tools_block is found. A root of the wrong type with that child
      // missing reports the missing view, not a ClassCastException.
      FrameLayout bottomToolbar = (FrameLayout) rootView;

      id = R.id.iv_tools_font;
      ImageView ivToolsFont = ViewBindings.findChildViewById(rootView, id);
      if (ivToolsFont == null) {
        break missingId;
      }

      id = R.id.iv_tools_listen;
      ImageView ivToolsListen = ViewBindings.findChildViewById(rootView, id);
      if (ivToolsListen == null) {
        break missingId;
      }

      id = R.id.page_preview;
      AnimatedPagePreview pagePreview = ViewBindings.findChildViewById(rootView, id);
      if (pagePreview == null) {
        break missingId;
      }

      id = R.id.tools_favorite;
      ImageView toolsFavorite = ViewBindings.findChildViewById(rootView, id);
      if (toolsFavorite == null) {
        break missingId;
      }

      // Optional views: not present in every layout variant
      ImageView toolsMore = ViewBindings.findChildViewById(rootView, R.id.tools_more);

      // id is not updated for this lookup or the one before it, since a null here is allowed and
      // never reaches the error path.
      ImageView toolsTranslate = ViewBindings.findChildViewById(rootView, R.id.tools_translate);

      id = R.id.translation_badge_view;
      TranslationBadgeView translationBadgeView = ViewBindings.findChildViewById(rootView, id);
      if (translationBadgeView == null) {
        break missingId;
      }

      // Every argument except toolsMore and toolsTranslate was checked non-null above.
      return new BottomBarToolsAndPreviewBinding((FrameLayout) rootView, articleToolsBlock,
          bottomToolbar, ivToolsFont, ivToolsListen, pagePreview, toolsFavorite, toolsMore,
          toolsTranslate, translationBadgeView);
    }
    // Resolves the last required id that was tried into a name of the form "package:id/entry" for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

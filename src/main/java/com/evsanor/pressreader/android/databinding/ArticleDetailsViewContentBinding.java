/*
 * Holds typed references to the id-bearing views of the article_details_view_content layout, whose
 * root is a FrameLayout. The inflate overloads create the layout from a LayoutInflater and pass
 * the result to bind. bind looks up sixteen child views by id in a fixed order, and either builds
 * the binding or throws on the first id it cannot find. Callers read the public fields after
 * construction; none is reassigned, so each binding stays tied to one inflated view tree.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ArticleDetailsViewContentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; the public root field refers to the same
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView adBackground;

  @NonNull
  public final ImageView adClose;

  @NonNull
  public final FrameLayout adFrame;

  @NonNull
  public final FrameLayout adFrameLayout;

  @NonNull
  public final TextView articleTitle;

  @NonNull
  public final TextView articleTitleImg;

  @NonNull
  public final ArticleToolsBlock articleToolsBlock;

  @NonNull
  public final ImageView bNext;

  @NonNull
  public final ImageView bPrevious;

  @NonNull
  public final FrameLayout bannerHolderBottom;

  @NonNull
  public final ConstraintLayout bottomToolbar;

  @NonNull
  public final TextView hashtag;

  @NonNull
  public final AnimatedPagePreview pagePreview;

  @NonNull
  public final ProgressBar progress;

  /**
   * Not looked up by id: bind fills it with the root view itself cast to FrameLayout, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null when it
   * arrives.
   */
  private ArticleDetailsViewContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView adBackground, @NonNull ImageView adClose,
      @NonNull FrameLayout adFrame, @NonNull FrameLayout adFrameLayout,
      @NonNull TextView articleTitle, @NonNull TextView articleTitleImg,
      @NonNull ArticleToolsBlock articleToolsBlock, @NonNull ImageView bNext,
      @NonNull ImageView bPrevious, @NonNull FrameLayout bannerHolderBottom,
      @NonNull ConstraintLayout bottomToolbar, @NonNull TextView hashtag,
      @NonNull AnimatedPagePreview pagePreview, @NonNull ProgressBar progress,
      @NonNull FrameLayout root, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.adBackground = adBackground;
    this.adClose = adClose;
    this.adFrame = adFrame;
    this.adFrameLayout = adFrameLayout;
    this.articleTitle = articleTitle;
    this.articleTitleImg = articleTitleImg;
    this.articleToolsBlock = articleToolsBlock;
    this.bNext = bNext;
    this.bPrevious = bPrevious;
    this.bannerHolderBottom = bannerHolderBottom;
    this.bottomToolbar = bottomToolbar;
    this.hashtag = hashtag;
    this.pagePreview = pagePreview;
    this.progress = progress;
    this.root = root;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleDetailsViewContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleDetailsViewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attachToParent is true. The parent is used
    // only to build layout params, and attachment is done by hand next, so root stays the inflated
    // view rather than becoming the parent.
    View root = inflater.inflate(R.layout.article_details_view_content, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree holding these ids, not only one made by inflate. rootView must itself
   * be a FrameLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ArticleDetailsViewContentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    // Every failed lookup breaks out of this labeled block to the shared error path below, so
    // reaching the return means all lookups succeeded. Lookups run in source order: if both
    // adClose and toolbar are missing, only adClose is reported.
    missingId: {
      id = R.id.adBackground;
      // findChildViewById searches the descendants of rootView, so an id set on the root itself is
      // not matched.
      ImageView adBackground = ViewBindings.findChildViewById(rootView, id);
      if (adBackground == null) {
        break missingId;
      }

      id = R.id.adClose;
      ImageView adClose = ViewBindings.findChildViewById(rootView, id);
      if (adClose == null) {
        break missingId;
      }

      id = R.id.adFrame;
      FrameLayout adFrame = ViewBindings.findChildViewById(rootView, id);
      if (adFrame == null) {
        break missingId;
      }

      id = R.id.adFrameLayout;
      FrameLayout adFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (adFrameLayout == null) {
        break missingId;
      }

      id = R.id.article_title;
      TextView articleTitle = ViewBindings.findChildViewById(rootView, id);
      if (articleTitle == null) {
        break missingId;
      }

      id = R.id.article_title_img;
      TextView articleTitleImg = ViewBindings.findChildViewById(rootView, id);
      if (articleTitleImg == null) {
        break missingId;
      }

      id = R.id.article_tools_block;
      ArticleToolsBlock articleToolsBlock = ViewBindings.findChildViewById(rootView, id);
      if (articleToolsBlock == null) {
        break missingId;
      }

      id = R.id.b_next;
      ImageView bNext = ViewBindings.findChildViewById(rootView, id);
      if (bNext == null) {
        break missingId;
      }

      id = R.id.b_previous;
      ImageView bPrevious = ViewBindings.findChildViewById(rootView, id);
      if (bPrevious == null) {
        break missingId;
      }

      id = R.id.banner_holder_bottom;
      FrameLayout bannerHolderBottom = ViewBindings.findChildViewById(rootView, id);
      if (bannerHolderBottom == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      ConstraintLayout bottomToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.hashtag;
      TextView hashtag = ViewBindings.findChildViewById(rootView, id);
      if (hashtag == null) {
        break missingId;
      }

      id = R.id.page_preview;
      AnimatedPagePreview pagePreview = ViewBindings.findChildViewById(rootView, id);
      if (pagePreview == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Cast, not looked up, so this step cannot break to the error path; a root that is not a
      // FrameLayout throws ClassCastException instead of the missing-view error.
      FrameLayout root = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private rootView and once as the public root field.
      return new ArticleDetailsViewContentBinding((FrameLayout) rootView, adBackground, adClose,
          adFrame, adFrameLayout, articleTitle, articleTitleImg, articleToolsBlock, bNext,
          bPrevious, bannerHolderBottom, bottomToolbar, hashtag, pagePreview, progress, root,
          toolbar, viewPager);
    }
    // id still holds the value of the failed lookup, and getResourceName turns it into a full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown rather than null returned, so callers never receive a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the articles_view layout, a FrameLayout root, to typed fields. These include a
 * RecyclerView, a Toolbar, a ConstraintLayout, a ProgressBar, text views and the app views
 * ArticleToolsBlock and AnimatedPagePreview. inflate builds the tree, and bind resolves twelve
 * children by id one after another. bind stops at the first absent child and throws a
 * NullPointerException carrying its resource name. The root is held twice, as the private rootView
 * and the public rootFrameView, so both refer to the same FrameLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ArticlesViewBinding implements ViewBinding {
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

  /**
   * An app view class; bind casts the article_tools_block lookup to it, so the layout element
   * under that id must be this class or a subclass.
   */
  @NonNull
  public final ArticleToolsBlock articleToolsBlock;

  @NonNull
  public final ConstraintLayout bottomToolbar;

  @NonNull
  public final TextView hashtag;

  @NonNull
  public final AnimatedPagePreview pagePreview;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout rootFrameView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView vpArticles;

  /**
   * Called only from bind once all twelve lookups have succeeded, with rootView and rootFrameView
   * passed the same object.
   */
  private ArticlesViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView adBackground,
      @NonNull ImageView adClose, @NonNull FrameLayout adFrame,
      @NonNull FrameLayout adFrameLayout, @NonNull TextView articleTitle,
      @NonNull ArticleToolsBlock articleToolsBlock, @NonNull ConstraintLayout bottomToolbar,
      @NonNull TextView hashtag, @NonNull AnimatedPagePreview pagePreview,
      @NonNull ProgressBar progress, @NonNull FrameLayout rootFrameView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView vpArticles) {
    this.rootView = rootView;
    this.adBackground = adBackground;
    this.adClose = adClose;
    this.adFrame = adFrame;
    this.adFrameLayout = adFrameLayout;
    this.articleTitle = articleTitle;
    this.articleToolsBlock = articleToolsBlock;
    this.bottomToolbar = bottomToolbar;
    this.hashtag = hashtag;
    this.pagePreview = pagePreview;
    this.progress = progress;
    this.rootFrameView = rootFrameView;
    this.toolbar = toolbar;
    this.vpArticles = vpArticles;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticlesViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent, nothing attached, and the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticlesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the articles_view root; the parent, if any, is used only
    // for layout params unless attachToParent adds the view below.
    View root = inflater.inflate(R.layout.articles_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticlesViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block whose breaks all land on the throw after it, with id set to the lookup that
    // just failed.
    missingId: {
      id = R.id.adBackground;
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

      id = R.id.article_tools_block;
      // The generic lookup casts on assignment, so a different view class under this id throws
      // ClassCastException instead of reaching the missing-view message.
      ArticleToolsBlock articleToolsBlock = ViewBindings.findChildViewById(rootView, id);
      if (articleToolsBlock == null) {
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

      // Taken from the root by cast, not looked up, so it cannot be missing; a non-FrameLayout
      // root throws ClassCastException here, after the first ten lookups have passed.
      FrameLayout rootFrameView = (FrameLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp_articles;
      RecyclerView vpArticles = ViewBindings.findChildViewById(rootView, id);
      if (vpArticles == null) {
        break missingId;
      }

      // rootView is cast again for the constructor and is the same object as rootFrameView.
      return new ArticlesViewBinding((FrameLayout) rootView, adBackground, adClose, adFrame,
          adFrameLayout, articleTitle, articleToolsBlock, bottomToolbar, hashtag, pagePreview,
          progress, rootFrameView, toolbar, vpArticles);
    }
    // getResourceName expands the failing id; for instance a missing vp_articles is reported with
    // its full package:id/vp_articles name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

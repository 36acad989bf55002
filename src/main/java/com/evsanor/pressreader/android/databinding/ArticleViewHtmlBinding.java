/*
 * Binds the article_view_html layout to twelve typed child fields. Its root is a FrameLayout, and
 * the fields cover a toolbar, several LinearLayout and RelativeLayout containers, a WebView and
 * the app's SearchView. inflate creates the tree and passes its root to bind. bind looks up each
 * child by id in a fixed order and constructs the binding only when every one is present.
 * Otherwise it throws a NullPointerException naming the first missing id. None of the children is
 * optional, and the root is exposed only through getRoot.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.search.SearchView;

public final class ArticleViewHtmlBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot, whose return type is narrowed to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SearchView articleFlowSearchView;

  @NonNull
  public final WebView articleHtmlWebView;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final RelativeLayout homeParent;

  @NonNull
  public final LinearLayout icons;

  @NonNull
  public final LinearLayout iconsWithSearch;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ImageView search;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarBackgroundView;

  @NonNull
  public final TextView toolbarSpinner;

  @NonNull
  public final ImageView toolbarToc;

  /**
   * Only bind calls this, after checking each child, so every NonNull field holds a view that was
   * found.
   */
  private ArticleViewHtmlBinding(@NonNull FrameLayout rootView,
      @NonNull SearchView articleFlowSearchView, @NonNull WebView articleHtmlWebView,
      @NonNull ImageView homeIcon, @NonNull RelativeLayout homeParent, @NonNull LinearLayout icons,
      @NonNull LinearLayout iconsWithSearch, @NonNull ImageView more, @NonNull ImageView search,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout toolbarBackgroundView,
      @NonNull TextView toolbarSpinner, @NonNull ImageView toolbarToc) {
    this.rootView = rootView;
    this.articleFlowSearchView = articleFlowSearchView;
    this.articleHtmlWebView = articleHtmlWebView;
    this.homeIcon = homeIcon;
    this.homeParent = homeParent;
    this.icons = icons;
    this.iconsWithSearch = iconsWithSearch;
    this.more = more;
    this.search = search;
    this.toolbar = toolbar;
    this.toolbarBackgroundView = toolbarBackgroundView;
    this.toolbarSpinner = toolbarSpinner;
    this.toolbarToc = toolbarToc;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleViewHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no container layout params
    // and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleViewHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot must stay false here so the returned view is the FrameLayout root that bind
    // expects, not the parent.
    View root = inflater.inflate(R.layout.article_view_html, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleViewHtmlBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still holding the
    // identifier that was just searched for.
    missingId: {
      id = R.id.articleFlowSearchView;
      // findChildViewById is generic, so the result is cast to SearchView on assignment; a view of
      // another class under this id throws ClassCastException here rather than being reported
      // missing.
      SearchView articleFlowSearchView = ViewBindings.findChildViewById(rootView, id);
      if (articleFlowSearchView == null) {
        break missingId;
      }

      id = R.id.article_html_webView;
      WebView articleHtmlWebView = ViewBindings.findChildViewById(rootView, id);
      if (articleHtmlWebView == null) {
        break missingId;
      }

      id = R.id.homeIcon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.homeParent;
      RelativeLayout homeParent = ViewBindings.findChildViewById(rootView, id);
      if (homeParent == null) {
        break missingId;
      }

      id = R.id.icons;
      LinearLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      id = R.id.iconsWithSearch;
      LinearLayout iconsWithSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconsWithSearch == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBackgroundView;
      RelativeLayout toolbarBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackgroundView == null) {
        break missingId;
      }

      id = R.id.toolbar_spinner;
      TextView toolbarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar_toc;
      ImageView toolbarToc = ViewBindings.findChildViewById(rootView, id);
      if (toolbarToc == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a FrameLayout, matching the type
      // returned by getRoot.
      return new ArticleViewHtmlBinding((FrameLayout) rootView, articleFlowSearchView,
          articleHtmlWebView, homeIcon, homeParent, icons, iconsWithSearch, more, search, toolbar,
          toolbarBackgroundView, toolbarSpinner, toolbarToc);
    }
    // Reached only via break; getResourceName turns the numeric id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the article_text_webview layout: a FrameLayout root with two WebViews and a ViewPager, all
 * required. bind finds them by ID in the order bottom, right, switcher and throws, naming the
 * first one absent. inflate builds the tree from the layout resource and then calls bind, so both
 * routes apply the same checks.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evsanor.pressreader.android.newspaperview.R;

public final class ArticleTextWebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView advertisementBottom;

  @NonNull
  public final WebView advertisementRight;

  @NonNull
  public final ViewPager webViewSwitcher;

  /**
   * Private; instances exist only after bind has found all three views.
   */
  private ArticleTextWebviewBinding(@NonNull FrameLayout rootView,
      @NonNull WebView advertisementBottom, @NonNull WebView advertisementRight,
      @NonNull ViewPager webViewSwitcher) {
    this.rootView = rootView;
    this.advertisementBottom = advertisementBottom;
    this.advertisementRight = advertisementRight;
    this.webViewSwitcher = webViewSwitcher;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleTextWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleTextWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for the root's layout params; attaching happens in addView below and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.article_text_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleTextWebviewBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id naming that view; for example, a missing
    // right advertisement WebView stops the checks before the ViewPager is looked up.
    missingId: {
      id = R.id.advertisement_bottom;
      WebView advertisementBottom = ViewBindings.findChildViewById(rootView, id);
      if (advertisementBottom == null) {
        break missingId;
      }

      id = R.id.advertisement_right;
      WebView advertisementRight = ViewBindings.findChildViewById(rootView, id);
      if (advertisementRight == null) {
        break missingId;
      }

      id = R.id.web_view_switcher;
      ViewPager webViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (webViewSwitcher == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ArticleTextWebviewBinding((FrameLayout) rootView, advertisementBottom,
          advertisementRight, webViewSwitcher);
    }
    // The error message carries the resource name of whichever ID was tried last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

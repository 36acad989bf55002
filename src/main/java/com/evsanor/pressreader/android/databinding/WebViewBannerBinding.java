/*
 * Binds the web-view banner layout, whose root view is itself a WebViewerLayout with no child
 * lookups. inflate builds the view, optionally adds it to a parent, and passes it to bind. bind
 * simply casts the root, so getRoot and webview return the same object.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.WebViewerLayout;

public final class WebViewBannerBinding implements ViewBinding {
  @NonNull
  private final WebViewerLayout rootView;

  @NonNull
  public final WebViewerLayout webview;

  private WebViewBannerBinding(@NonNull WebViewerLayout rootView,
      @NonNull WebViewerLayout webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public WebViewerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller is responsible for adding getRoot to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_view_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewBannerBinding bind(@NonNull View rootView) {
    // No child ids are searched here, so the only input check is that rootView is non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the web viewer, so both fields refer to one view. A root of any other type
    // throws ClassCastException.
    WebViewerLayout webview = (WebViewerLayout) rootView;

    return new WebViewBannerBinding((WebViewerLayout) rootView, webview);
  }
}

/*
 * Binds the web-view dialog layout, whose root is a RelativeLayout, to typed references for the
 * root, a progress bar and a WebView. inflate creates the tree, attaches it to a parent only on
 * request, and calls bind with the new root. bind exposes the root twice, once as getRoot and once
 * as layoutRoot. It then looks up the progress bar and WebView in order and throws an exception
 * that names the first one missing.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class WebviewDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webView;

  private WebviewDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutRoot, @NonNull ProgressBar progress,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.progress = progress;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview_dialog_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layoutRoot is rootView itself, not a child found by id, so getRoot and layoutRoot are the
      // same object. A root that is not a RelativeLayout throws ClassCastException before any id
      // is checked.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      // Lookups follow this order, so if both views are absent the exception names R.id.progress
      // and the WebView is never searched.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebviewDialogLayoutBinding((RelativeLayout) rootView, layoutRoot, progress, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the webview_video_view layout, whose CoordinatorLayout root has no bound children, and
 * exposes that root through both getRoot and the public rootView field.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.newspaperview.R;

public final class WebviewVideoViewBinding implements ViewBinding {
  /**
   * root and rootView hold the same CoordinatorLayout instance, because bind passes one object for
   * both.
   */
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final CoordinatorLayout rootView;

  private WebviewVideoViewBinding(@NonNull CoordinatorLayout root,
      @NonNull CoordinatorLayout rootView) {
    this.root = root;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static WebviewVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewVideoViewBinding bind(@NonNull View rootView) {
    // This explicit check stands in for a child lookup, since none runs here that would otherwise
    // fail on a null root. The cast below throws ClassCastException for any root that is not a
    // CoordinatorLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CoordinatorLayout rootView1 = (CoordinatorLayout) rootView;

    return new WebviewVideoViewBinding(rootView1, rootView1);
  }
}

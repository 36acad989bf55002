/*
 * Inflates the article_placeholder layout and wraps its root FrameLayout. The root is also exposed
 * as articlePlaceholderImage, so both references point to the same view.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.publications.R;

public final class ArticlePlaceholderBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout articlePlaceholderImage;

  private ArticlePlaceholderBinding(FrameLayout rootView,
      FrameLayout articlePlaceholderImage) {
    this.rootView = rootView;
    this.articlePlaceholderImage = articlePlaceholderImage;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ArticlePlaceholderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ArticlePlaceholderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout parameters.
    // The view is then added by hand only when asked. With attachToParent true and a null parent,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.article_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ArticlePlaceholderBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a FrameLayout.
    FrameLayout articlePlaceholderImage = (FrameLayout) rootView;

    return new ArticlePlaceholderBinding((FrameLayout) rootView, articlePlaceholderImage);
  }
}

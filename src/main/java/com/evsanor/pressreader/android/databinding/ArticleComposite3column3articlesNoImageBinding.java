/*
 * Binds a three-cell row layout with a LinearLayout root, wrapping every cell in the no-image cell
 * binding. Either inflate overload inflates the layout and hands its root to bind. bind searches
 * below the root for article1, article2 and article3 in turn and wraps each in its own binding. It
 * constructs the instance only when all three are found; otherwise it throws an exception naming
 * the first missing id.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleComposite3column3articlesNoImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  private ArticleComposite3column3articlesNoImageBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedNoImageBinding article1,
      @NonNull ArticleNativeHomefeedNoImageBinding article2,
      @NonNull ArticleNativeHomefeedNoImageBinding article3) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite3column3articlesNoImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and its XML layout params are
    // ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite3column3articlesNoImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attach returns the layout root rather than parent. The parent still lets
    // the inflater build the root's layout params.
    View root = inflater.inflate(R.layout.article_composite_3column_3articles_no_image, parent, false);
    // A null parent with attachToParent true fails inside addView, so a parent is needed whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite3column3articlesNoImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // The three cells share one binding type, but each call binds a separate view, giving three
      // independent instances.
      ArticleNativeHomefeedNoImageBinding binding_article1 = ArticleNativeHomefeedNoImageBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        // The first missing cell ends the lookups. If article2 is absent, article3 is never
        // searched, and the message names article2.
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article2 = ArticleNativeHomefeedNoImageBinding.bind(article2);

      id = R.id.article3;
      View article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article3 = ArticleNativeHomefeedNoImageBinding.bind(article3);

      // Reached only with all three bindings in hand. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ArticleComposite3column3articlesNoImageBinding((LinearLayout) rootView,
          binding_article1, binding_article2, binding_article3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

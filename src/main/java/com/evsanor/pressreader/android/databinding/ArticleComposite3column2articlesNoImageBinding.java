/*
 * Binds a two-cell row layout with a LinearLayout root, whose first cell uses the full-big cell
 * binding and whose second uses the no-image cell binding. Either inflate overload produces the
 * root view and passes it to bind. bind finds article1 and then article2 below the root, wraps
 * each in its own child binding, and only then builds the instance. If a cell is missing, bind
 * throws an exception naming its resource id.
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

public final class ArticleComposite3column2articlesNoImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullBigBinding article1;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article2;

  private ArticleComposite3column2articlesNoImageBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedFullBigBinding article1,
      @NonNull ArticleNativeHomefeedNoImageBinding article2) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite3column2articlesNoImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, which leaves the root detached and ignores the root's XML layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite3column2articlesNoImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself rather than parent. The
    // parent argument is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.article_composite_3column_2articles_no_image, parent, false);
    // A true attachToParent with a null parent fails inside addView, so callers pass a parent
    // whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite3column2articlesNoImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        // The first missing id ends the lookup. id still holds that id, so the message below names
        // exactly it and not a later one.
        break missingId;
      }
      ArticleNativeHomefeedFullBigBinding binding_article1 = ArticleNativeHomefeedFullBigBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article2 = ArticleNativeHomefeedNoImageBinding.bind(article2);

      // Throws ClassCastException if the root view is not a LinearLayout.
      return new ArticleComposite3column2articlesNoImageBinding((LinearLayout) rootView,
          binding_article1, binding_article2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

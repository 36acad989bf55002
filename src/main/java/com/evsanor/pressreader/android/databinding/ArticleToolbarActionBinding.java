/*
 * Wraps the inflated article_toolbar_action layout, whose root is itself an ImageView, so the
 * binding has no child fields; inflate builds the view and bind casts it, throwing
 * ClassCastException if the root is another view type.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.R;

public final class ArticleToolbarActionBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ArticleToolbarActionBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleToolbarActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleToolbarActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own root rather than parent, which is
    // what bind must receive; parent only supplies layout params here.
    View root = inflater.inflate(R.layout.article_toolbar_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleToolbarActionBinding bind(@NonNull View rootView) {
    // The explicit check turns a null root into a NullPointerException naming the argument,
    // despite the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ArticleToolbarActionBinding((ImageView) rootView);
  }
}

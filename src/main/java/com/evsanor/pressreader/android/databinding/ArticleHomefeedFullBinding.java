/*
 * Wraps the root of article_homefeed_full in a holder that exposes nothing but getRoot, since bind
 * looks up no child views. Both inflate overloads end in bind, which checks the root for null and
 * casts it to LinearLayout.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.pressreader.android.R;

public final class ArticleHomefeedFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ArticleHomefeedFullBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleHomefeedFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleHomefeedFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_homefeed_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleHomefeedFullBinding bind(@NonNull View rootView) {
    // This is the only explicit check here: a null root fails with the message rootView, before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's top element is not a LinearLayout.
    return new ArticleHomefeedFullBinding((LinearLayout) rootView);
  }
}

/*
 * Binds a composite layout with one nested right-image article. Under a LinearLayout root, bind
 * finds the article1 descendant and wraps it with ArticleNativeHomefeedFullRightImageBinding,
 * which the public field exposes so the inner views are reached through it. If article1 cannot be
 * found, bind throws with that id's resource name.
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

public final class ArticleComposite2column1articleRightImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullRightImageBinding article1;

  private ArticleComposite2column1articleRightImageBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedFullRightImageBinding article1) {
    this.rootView = rootView;
    this.article1 = article1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite2column1articleRightImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to parent only when attachToParent is true; in that
   * case parent must be non-null.
   */
  @NonNull
  public static ArticleComposite2column1articleRightImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_composite_2column_1article_right_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite2column1articleRightImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // The inner binding is built before this class's constructor runs. If the inner bind throws
      // for one of its own views, no outer binding is created, and that inner exception propagates
      // instead of the one below.
      ArticleNativeHomefeedFullRightImageBinding binding_article1 = ArticleNativeHomefeedFullRightImageBinding.bind(article1);

      // The cast requires the layout root to be a LinearLayout.
      return new ArticleComposite2column1articleRightImageBinding((LinearLayout) rootView,
          binding_article1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

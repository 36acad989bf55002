/*
 * Binds a composite layout holding one nested article view. Its LinearLayout root must contain a
 * descendant with id article1. bind finds that view and binds it with
 * ArticleNativeHomefeedFullLeftImageBinding, then exposes the nested binding instead of the raw
 * view, so callers reach the inner views through article1.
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

public final class ArticleComposite2column1articleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding. Its root is the view found under id article1, not this binding's root.
   */
  @NonNull
  public final ArticleNativeHomefeedFullLeftImageBinding article1;

  private ArticleComposite2column1articleBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedFullLeftImageBinding article1) {
    this.rootView = rootView;
    this.article1 = article1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite2column1articleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite2column1articleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_composite_2column_1article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite2column1articleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article1;
      // Looked up as a plain View because the nested binding, not this class, checks its type and
      // its own children.
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // The nested bind may itself throw for a view missing inside article1. That exception
      // propagates unchanged and names the inner id, not article1.
      ArticleNativeHomefeedFullLeftImageBinding binding_article1 = ArticleNativeHomefeedFullLeftImageBinding.bind(article1);

      return new ArticleComposite2column1articleBinding((LinearLayout) rootView, binding_article1);
    }
    // Reached only when article1 itself is absent, so the message always names article1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

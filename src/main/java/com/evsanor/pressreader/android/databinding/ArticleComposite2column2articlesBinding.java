/*
 * Binds a two-column composite with two articles of the same kind. The descendants article1 and
 * article2 under a LinearLayout root are each bound with
 * ArticleNativeHomefeedFullTopImageBigBinding. Each nested bind searches only beneath the view it
 * is given, so the same inner ids in the two subtrees resolve separately. bind returns the
 * composite only if both subtrees bind; otherwise it throws.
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

public final class ArticleComposite2column2articlesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * article1 and article2 share one type; only the outer ids article1 and article2 decide which
   * subtree each holds.
   */
  @NonNull
  public final ArticleNativeHomefeedFullTopImageBigBinding article1;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBigBinding article2;

  private ArticleComposite2column2articlesBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedFullTopImageBigBinding article1,
      @NonNull ArticleNativeHomefeedFullTopImageBigBinding article2) {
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
  public static ArticleComposite2column2articlesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent; the inflater itself never attaches the root.
   */
  @NonNull
  public static ArticleComposite2column2articlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_composite_2column_2articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite2column2articlesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // Binding article1 completes before article2 is looked up, so a failure inside article1 is
      // reported first.
      ArticleNativeHomefeedFullTopImageBigBinding binding_article1 = ArticleNativeHomefeedFullTopImageBigBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      // The same inner bind as for article1, applied to the second subtree.
      ArticleNativeHomefeedFullTopImageBigBinding binding_article2 = ArticleNativeHomefeedFullTopImageBigBinding.bind(article2);

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new ArticleComposite2column2articlesBinding((LinearLayout) rootView, binding_article1,
          binding_article2);
    }
    // Only breaks from the outer checks reach here; failures inside a nested bind throw from
    // within that bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

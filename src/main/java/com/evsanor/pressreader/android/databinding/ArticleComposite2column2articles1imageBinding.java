/*
 * Binds a two-article composite. Under a LinearLayout root, the descendant article1 is bound as a
 * no-image article and article2 as a compact right-image article, and both nested bindings become
 * public fields. bind handles them in order, so article1 is found and fully bound before article2
 * is looked up. A missing view, whether outer or inside a nested layout, ends in a
 * NullPointerException naming that id.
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

public final class ArticleComposite2column2articles1imageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two fields have different binding types, so article1 and article2 cannot be swapped in the
   * layout without changing both.
   */
  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article2;

  private ArticleComposite2column2articles1imageBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedNoImageBinding article1,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article2) {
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
  public static ArticleComposite2column2articles1imageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite2column2articles1imageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_composite_2column_2articles_1image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite2column2articles1imageBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. Reaching the throw below with id equal to R.id.article2
    // means article1 and all its inner views were found.
    int id;
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // article1 is fully bound before article2 is searched, so an inner failure in article1
      // throws before article2 is checked.
      ArticleNativeHomefeedNoImageBinding binding_article1 = ArticleNativeHomefeedNoImageBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      // A failure inside article2's subtree throws from the nested bind and names the inner id,
      // not article2.
      ArticleNativeHomefeedCompactRightImageBinding binding_article2 = ArticleNativeHomefeedCompactRightImageBinding.bind(article2);

      return new ArticleComposite2column2articles1imageBinding((LinearLayout) rootView,
          binding_article1, binding_article2);
    }
    // Only the two outer checks break to here; inner failures have already thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

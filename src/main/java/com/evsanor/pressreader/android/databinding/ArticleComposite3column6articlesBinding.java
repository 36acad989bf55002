/*
 * Binds the article_composite_3column_6articles layout, whose root is a LinearLayout. Six children
 * with ids article1 to article6 are each wrapped in a compact-right-image binding, and the layout
 * has no guidelines. inflate creates the views and bind walks the ids in order, creating each
 * nested binding as soon as its child is found. bind stops with an exception at the first id that
 * is not present.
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

public final class ArticleComposite3column6articlesBinding implements ViewBinding {
  /**
   * This is the view given to bind, cast to LinearLayout; the six article children were searched
   * for beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * article1 to article6 all share one binding type, so any code that fills one slot can fill the
   * others the same way.
   */
  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article3;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article4;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article5;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article6;

  private ArticleComposite3column6articlesBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article1,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article2,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article3,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article4,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article5,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article6) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.article4 = article4;
    this.article5 = article5;
    this.article6 = article6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and does not attach. The caller adds the root to a container and
   * supplies its layout params.
   */
  @NonNull
  public static ArticleComposite3column6articlesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite3column6articlesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is not added by the inflater as well as by addView
    // below. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.article_composite_3column_6articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite3column6articlesBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // The id variable outlives this labelled block, so after a break it still names the last id
    // searched for. For example, if article1 to article5 are found but article6 is not, id equals
    // R.id.article6 and that is the name reported.
    missingId: {
      id = R.id.article1;
      // ViewBindings.findChildViewById searches the views beneath rootView and returns null when
      // none has this id, which triggers the break.
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // Each nested bind can throw on its own missing views, and that happens before the following
      // article id is checked.
      ArticleNativeHomefeedCompactRightImageBinding binding_article1 = ArticleNativeHomefeedCompactRightImageBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article2 = ArticleNativeHomefeedCompactRightImageBinding.bind(article2);

      id = R.id.article3;
      View article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article3 = ArticleNativeHomefeedCompactRightImageBinding.bind(article3);

      id = R.id.article4;
      View article4 = ViewBindings.findChildViewById(rootView, id);
      if (article4 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article4 = ArticleNativeHomefeedCompactRightImageBinding.bind(article4);

      id = R.id.article5;
      View article5 = ViewBindings.findChildViewById(rootView, id);
      if (article5 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article5 = ArticleNativeHomefeedCompactRightImageBinding.bind(article5);

      id = R.id.article6;
      View article6 = ViewBindings.findChildViewById(rootView, id);
      if (article6 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article6 = ArticleNativeHomefeedCompactRightImageBinding.bind(article6);

      // The LinearLayout cast runs only after all six lookups succeed. A root of another view type
      // throws ClassCastException here.
      return new ArticleComposite3column6articlesBinding((LinearLayout) rootView, binding_article1,
          binding_article2, binding_article3, binding_article4, binding_article5, binding_article6);
    }
    // getResourceName gives the package-qualified name of the saved id, so the error names the
    // exact child that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

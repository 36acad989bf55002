/*
 * Binds a three-cell row layout whose root is a HomeFlowArticleConstraintLayout. article1 uses the
 * right-big-image cell binding, article2 and article3 use the no-image cell binding, and a
 * Guideline, guideline66, is also exposed. Both inflate overloads pass the inflated root to bind.
 * bind looks up the three cells and then the guideline in that order and builds the instance only
 * when all four exist. The first absent id is named in the exception.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts.HomeFlowArticleConstraintLayout;

public final class ArticleComposite3column3articlesCenterImageBinding implements ViewBinding {
  @NonNull
  private final HomeFlowArticleConstraintLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullRightBigImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  /**
   * Held as the Guideline view itself rather than a child binding, since the guideline has no
   * child views to bind.
   */
  @NonNull
  public final Guideline guideline66;

  private ArticleComposite3column3articlesCenterImageBinding(
      @NonNull HomeFlowArticleConstraintLayout rootView,
      @NonNull ArticleNativeHomefeedFullRightBigImageBinding article1,
      @NonNull ArticleNativeHomefeedNoImageBinding article2,
      @NonNull ArticleNativeHomefeedNoImageBinding article3, @NonNull Guideline guideline66) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.guideline66 = guideline66;
  }

  @Override
  @NonNull
  public HomeFlowArticleConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite3column3articlesCenterImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and its XML layout params are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite3column3articlesCenterImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout root and not parent. The parent argument only
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.article_composite_3column_3articles_center_image, parent, false);
    // When attachToParent is true, parent has to be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite3column3articlesCenterImageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      ArticleNativeHomefeedFullRightBigImageBinding binding_article1 = ArticleNativeHomefeedFullRightBigImageBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article2 = ArticleNativeHomefeedNoImageBinding.bind(article2);

      id = R.id.article3;
      View article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article3 = ArticleNativeHomefeedNoImageBinding.bind(article3);

      id = R.id.guideline66;
      // The lookup's result type is inferred from the Guideline variable, so no cast is written.
      // Unlike the cells, the guideline is not wrapped in a binding.
      Guideline guideline66 = ViewBindings.findChildViewById(rootView, id);
      if (guideline66 == null) {
        // Even though the three cells were bound, a missing guideline still fails the whole bind
        // with an exception naming guideline66.
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a
      // HomeFlowArticleConstraintLayout, which is also what getRoot returns.
      return new ArticleComposite3column3articlesCenterImageBinding(
          (HomeFlowArticleConstraintLayout) rootView, binding_article1, binding_article2,
          binding_article3, guideline66);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

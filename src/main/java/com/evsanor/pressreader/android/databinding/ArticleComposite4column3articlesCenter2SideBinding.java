/*
 * Binds the article_composite_4column_3articles_center_2_side layout. The layout root is a
 * HomeFlowArticleConstraintLayout, article1 is wrapped in a full-right-big-image binding, article2
 * and article3 in no-image bindings, and guideline75 is kept as a plain Guideline. Instances come
 * only from bind, which both inflate overloads call after creating the views. A missing child,
 * taken in the order article1, article2, article3, guideline75, makes bind throw with that child's
 * resource name.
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

public final class ArticleComposite4column3articlesCenter2SideBinding implements ViewBinding {
  @NonNull
  private final HomeFlowArticleConstraintLayout rootView;

  /**
   * article1 uses the right-big-image binding type, unlike the left-big-image type in the
   * three-article binding that has no center-side suffix.
   */
  @NonNull
  public final ArticleNativeHomefeedFullRightBigImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  @NonNull
  public final Guideline guideline75;

  private ArticleComposite4column3articlesCenter2SideBinding(
      @NonNull HomeFlowArticleConstraintLayout rootView,
      @NonNull ArticleNativeHomefeedFullRightBigImageBinding article1,
      @NonNull ArticleNativeHomefeedNoImageBinding article2,
      @NonNull ArticleNativeHomefeedNoImageBinding article3, @NonNull Guideline guideline75) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.guideline75 = guideline75;
  }

  @Override
  @NonNull
  public HomeFlowArticleConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the returned root has no layout params from a container.
   */
  @NonNull
  public static ArticleComposite4column3articlesCenter2SideBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column3articlesCenter2SideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is added once, by addView below, when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.article_composite_4column_3articles_center_2_side, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column3articlesCenter2SideBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // A break leaves id set to the child that was not found. For example, with article1 present
    // and article2 missing, id is R.id.article2, and article3 and guideline75 are never searched.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // article1's nested binding is built before the next lookup, so its own exception comes
      // first.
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

      id = R.id.guideline75;
      Guideline guideline75 = ViewBindings.findChildViewById(rootView, id);
      if (guideline75 == null) {
        break missingId;
      }

      // The cast happens after every lookup has succeeded and throws ClassCastException if the
      // root is a different view type.
      return new ArticleComposite4column3articlesCenter2SideBinding((HomeFlowArticleConstraintLayout) rootView,
          binding_article1, binding_article2, binding_article3, guideline75);
    }
    // Turns the numeric id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds a five-slot article block whose root is a HomeFlowArticleConstraintLayout. The first three
 * slots are bound with the full-top-image nested binding, the last two with the no-image one, and
 * three Guideline views are kept as plain fields. Both inflate overloads end in bind, which checks
 * the eight IDs in declared order: article1 through article5, then guideline25, guideline50 and
 * guideline75. It calls the private constructor only once all of them are found, so removing any
 * of these views from the layout makes bind throw instead of returning a partial binding.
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

public final class ArticleComposite4column5articles3imagesBinding implements ViewBinding {
  @NonNull
  private final HomeFlowArticleConstraintLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article3;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article4;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article5;

  @NonNull
  public final Guideline guideline25;

  @NonNull
  public final Guideline guideline50;

  @NonNull
  public final Guideline guideline75;

  private ArticleComposite4column5articles3imagesBinding(
      @NonNull HomeFlowArticleConstraintLayout rootView,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article1,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article2,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article3,
      @NonNull ArticleNativeHomefeedNoImageBinding article4,
      @NonNull ArticleNativeHomefeedNoImageBinding article5, @NonNull Guideline guideline25,
      @NonNull Guideline guideline50, @NonNull Guideline guideline75) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.article4 = article4;
    this.article5 = article5;
    this.guideline25 = guideline25;
    this.guideline50 = guideline50;
    this.guideline75 = guideline75;
  }

  @Override
  @NonNull
  public HomeFlowArticleConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite4column5articles3imagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Whatever the parent, the result is built by bind, so the same missing-ID check applies to
   * fresh inflations and to trees bound directly.
   */
  @NonNull
  public static ArticleComposite4column5articles3imagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_composite_4column_5articles_3images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column5articles3imagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // On a failed lookup, id keeps that lookup's ID; if all five articles are found but
    // guideline50 is not, the message names guideline50 and the five nested bindings made so far
    // are discarded.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      ArticleNativeHomefeedFullTopImageBinding binding_article1 = ArticleNativeHomefeedFullTopImageBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      ArticleNativeHomefeedFullTopImageBinding binding_article2 = ArticleNativeHomefeedFullTopImageBinding.bind(article2);

      id = R.id.article3;
      View article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }
      ArticleNativeHomefeedFullTopImageBinding binding_article3 = ArticleNativeHomefeedFullTopImageBinding.bind(article3);

      id = R.id.article4;
      View article4 = ViewBindings.findChildViewById(rootView, id);
      if (article4 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article4 = ArticleNativeHomefeedNoImageBinding.bind(article4);

      id = R.id.article5;
      View article5 = ViewBindings.findChildViewById(rootView, id);
      if (article5 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article5 = ArticleNativeHomefeedNoImageBinding.bind(article5);

      id = R.id.guideline25;
      // The lookup result is assigned straight to Guideline, so a view with this ID of some other
      // type fails with a ClassCastException rather than the missing-ID exception below.
      Guideline guideline25 = ViewBindings.findChildViewById(rootView, id);
      if (guideline25 == null) {
        break missingId;
      }

      id = R.id.guideline50;
      Guideline guideline50 = ViewBindings.findChildViewById(rootView, id);
      if (guideline50 == null) {
        break missingId;
      }

      id = R.id.guideline75;
      Guideline guideline75 = ViewBindings.findChildViewById(rootView, id);
      if (guideline75 == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a HomeFlowArticleConstraintLayout, and
      // it runs only after all eight lookups succeed.
      return new ArticleComposite4column5articles3imagesBinding((HomeFlowArticleConstraintLayout) rootView,
          binding_article1, binding_article2, binding_article3, binding_article4, binding_article5,
          guideline25, guideline50, guideline75);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a six-slot article block with a HomeFlowArticleConstraintLayout root. article1 and
 * article2 use the full-big nested binding, article3 to article6 use the no-image one, and three
 * Guideline views are stored without nested binding. inflate produces the view tree and always
 * passes it to bind, which walks the nine IDs in the order the fields are declared and binds each
 * article as soon as it is found. The private constructor is reached only if none is missing, and
 * since the public fields are final, the set of views a caller gets back never changes after bind
 * returns.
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

public final class ArticleComposite4column6articlesNoImagesBinding implements ViewBinding {
  @NonNull
  private final HomeFlowArticleConstraintLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullBigBinding article1;

  @NonNull
  public final ArticleNativeHomefeedFullBigBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article4;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article5;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article6;

  @NonNull
  public final Guideline guideline25;

  @NonNull
  public final Guideline guideline50;

  @NonNull
  public final Guideline guideline75;

  private ArticleComposite4column6articlesNoImagesBinding(
      @NonNull HomeFlowArticleConstraintLayout rootView,
      @NonNull ArticleNativeHomefeedFullBigBinding article1,
      @NonNull ArticleNativeHomefeedFullBigBinding article2,
      @NonNull ArticleNativeHomefeedNoImageBinding article3,
      @NonNull ArticleNativeHomefeedNoImageBinding article4,
      @NonNull ArticleNativeHomefeedNoImageBinding article5,
      @NonNull ArticleNativeHomefeedNoImageBinding article6, @NonNull Guideline guideline25,
      @NonNull Guideline guideline50, @NonNull Guideline guideline75) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.article4 = article4;
    this.article5 = article5;
    this.article6 = article6;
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
  public static ArticleComposite4column6articlesNoImagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column6articlesNoImagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching, so the root's layout params can
    // come from parent. The add happens only in the branch below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.article_composite_4column_6articles_no_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column6articlesNoImagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because lookups stop at the first null, only one missing ID is reported per call; with
    // article4 and guideline25 both absent, the exception names article4 and guideline25 is never
    // checked.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // The nested binding for article1 is made before article2 is looked up, so anything it
      // throws ends bind before the later slots are searched.
      ArticleNativeHomefeedFullBigBinding binding_article1 = ArticleNativeHomefeedFullBigBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      ArticleNativeHomefeedFullBigBinding binding_article2 = ArticleNativeHomefeedFullBigBinding.bind(article2);

      id = R.id.article3;
      View article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article3 = ArticleNativeHomefeedNoImageBinding.bind(article3);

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

      id = R.id.article6;
      View article6 = ViewBindings.findChildViewById(rootView, id);
      if (article6 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article6 = ArticleNativeHomefeedNoImageBinding.bind(article6);

      id = R.id.guideline25;
      // Typed assignment means a view with this ID that is not a Guideline throws
      // ClassCastException here, not the NullPointerException at the end.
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

      // Reached only when all six articles and three guidelines were found; the root must also be
      // a HomeFlowArticleConstraintLayout for this cast to hold.
      return new ArticleComposite4column6articlesNoImagesBinding((HomeFlowArticleConstraintLayout) rootView,
          binding_article1, binding_article2, binding_article3, binding_article4, binding_article5,
          binding_article6, guideline25, guideline50, guideline75);
    }
    // The resource name makes the error point at the absent view by name rather than by its
    // numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

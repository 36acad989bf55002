/*
 * Gives typed access to a layout rooted at a HomeFlowArticleConstraintLayout, holding four nested
 * article bindings and two Guidelines. article1 and article2 use
 * ArticleNativeHomefeedFullTopImageBinding, and article3 and article4 use
 * ArticleNativeHomefeedNoImageBinding. inflate builds the view tree and passes the root to bind,
 * which looks up the four articles first and then guideline33 and guideline66, binding each
 * article before the next lookup. The instance is built only when all six views are found.
 * Otherwise bind throws a NullPointerException with the first missing ID, so a layout without
 * either guideline fails even if every article is present.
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

public final class ArticleComposite4column4articles2imagesLongBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot with its concrete type, so callers need no cast.
   */
  @NonNull
  private final HomeFlowArticleConstraintLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article4;

  /**
   * guideline33 and guideline66 are plain Guideline references with no nested binding. Each is
   * looked up after all four articles, in that order.
   */
  @NonNull
  public final Guideline guideline33;

  @NonNull
  public final Guideline guideline66;

  /**
   * The constructor takes the six children in the same order that bind resolves them, and it
   * assigns them without further checks.
   */
  private ArticleComposite4column4articles2imagesLongBinding(
      @NonNull HomeFlowArticleConstraintLayout rootView,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article1,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article2,
      @NonNull ArticleNativeHomefeedNoImageBinding article3,
      @NonNull ArticleNativeHomefeedNoImageBinding article4, @NonNull Guideline guideline33,
      @NonNull Guideline guideline66) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.article4 = article4;
    this.guideline33 = guideline33;
    this.guideline66 = guideline66;
  }

  @Override
  @NonNull
  public HomeFlowArticleConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite4column4articles2imagesLongBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Produces a root that is not attached and has no parent layout params, and the caller must
    // add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column4articles2imagesLongBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root instead of parent, and that
    // root is what bind expects.
    View root = inflater.inflate(R.layout.article_composite_4column_4articles_2images_long, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column4articles2imagesLongBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking from this label skips the return and leaves id set to the ID whose lookup came back
    // null.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // The nested bind runs before article2 is looked up, so any failure inside it comes first.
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
      ArticleNativeHomefeedNoImageBinding binding_article3 = ArticleNativeHomefeedNoImageBinding.bind(article3);

      id = R.id.article4;
      View article4 = ViewBindings.findChildViewById(rootView, id);
      if (article4 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article4 = ArticleNativeHomefeedNoImageBinding.bind(article4);

      id = R.id.guideline33;
      // The guidelines need no cast, because findChildViewById returns the type of the variable it
      // is assigned to.
      Guideline guideline33 = ViewBindings.findChildViewById(rootView, id);
      if (guideline33 == null) {
        break missingId;
      }

      id = R.id.guideline66;
      Guideline guideline66 = ViewBindings.findChildViewById(rootView, id);
      if (guideline66 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a
      // HomeFlowArticleConstraintLayout.
      return new ArticleComposite4column4articles2imagesLongBinding((HomeFlowArticleConstraintLayout) rootView,
          binding_article1, binding_article2, binding_article3, binding_article4, guideline33,
          guideline66);
    }
    // Example: if all four articles and guideline33 are found but guideline66 is not, id is
    // R.id.guideline66, and the message names that resource in full.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

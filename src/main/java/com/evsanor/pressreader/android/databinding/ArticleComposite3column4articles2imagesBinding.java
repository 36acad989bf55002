/*
 * Turns an inflated article_composite_3column_4articles_2images layout into one object with typed
 * fields for its parts. inflate builds the view tree and passes its root to bind. bind finds six
 * children by id. It wraps article1 and article2 in full-top-image bindings, wraps article3 and
 * article4 in no-image bindings, and keeps guideline33 and guideline66 as plain Guideline views.
 * Callers read these final fields and getRoot instead of looking views up again.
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

public final class ArticleComposite3column4articles2imagesBinding implements ViewBinding {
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

  @NonNull
  public final Guideline guideline33;

  @NonNull
  public final Guideline guideline66;

  private ArticleComposite3column4articles2imagesBinding(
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
  public static ArticleComposite3column4articles2imagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attachToRoot false, so the root takes layout params
   * from that parent but is attached here by hand. attachToParent true needs a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static ArticleComposite3column4articles2imagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_composite_3column_4articles_2images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached. If a child is missing, bind throws, but the root
    // stays added to parent.
    return bind(root);
  }

  @NonNull
  public static ArticleComposite3column4articles2imagesBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id is set before each lookup. So when a check breaks out, id names the child that was not
    // found. For example, if article1 and article2 are found but article3 is not, the message
    // names article3 and article4 is never searched.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so a fault inside article1's own layout
      // throws before article2 is checked.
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
      Guideline guideline33 = ViewBindings.findChildViewById(rootView, id);
      if (guideline33 == null) {
        break missingId;
      }

      id = R.id.guideline66;
      Guideline guideline66 = ViewBindings.findChildViewById(rootView, id);
      if (guideline66 == null) {
        break missingId;
      }

      // The cast runs only after all six children were found. It throws ClassCastException if the
      // layout root is not a HomeFlowArticleConstraintLayout.
      return new ArticleComposite3column4articles2imagesBinding((HomeFlowArticleConstraintLayout) rootView,
          binding_article1, binding_article2, binding_article3, binding_article4, guideline33,
          guideline66);
    }
    // getResourceName turns the saved id into a full name of the form package:id/entry for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a layout with a LinearLayout root and three article views, each bound with
 * a different nested binding type. inflate builds the view tree and always hands its root to bind,
 * and bind also works on a view inflated elsewhere. bind checks article1, then article2, then
 * article3, and binds each one right after it is found. It returns a new instance only when all
 * three exist, and otherwise it throws and names the first missing ID.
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

public final class ArticleComposite4column3articlesNoImageOneSideImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three article fields use FullBig, NoImage and FullTopImage bindings in that order, so each
   * child must hold the views its own binding type expects.
   */
  @NonNull
  public final ArticleNativeHomefeedFullBigBinding article1;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article3;

  private ArticleComposite4column3articlesNoImageOneSideImageBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedFullBigBinding article1,
      @NonNull ArticleNativeHomefeedNoImageBinding article2,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article3) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite4column3articlesNoImageOneSideImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout params, and the caller must add it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column3articlesNoImageOneSideImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the new root instead of parent,
    // and that is what bind needs.
    View root = inflater.inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image, parent, false);
    // attachToParent true with a null parent throws here, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column3articlesNoImageOneSideImageBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block turns every null lookup into a jump to the error path, and id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      ArticleNativeHomefeedFullBigBinding binding_article1 = ArticleNativeHomefeedFullBigBinding.bind(article1);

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
      // article3 is bound only after article1 and article2 have both been found and bound.
      ArticleNativeHomefeedFullTopImageBinding binding_article3 = ArticleNativeHomefeedFullTopImageBinding.bind(article3);

      // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
      return new ArticleComposite4column3articlesNoImageOneSideImageBinding((LinearLayout) rootView,
          binding_article1, binding_article2, binding_article3);
    }
    // Example: with article1 present but article2 missing, id is R.id.article2, and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

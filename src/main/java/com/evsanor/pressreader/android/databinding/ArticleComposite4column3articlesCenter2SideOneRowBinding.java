/*
 * Binds the article_composite_4column_3articles_center_2_side_one_row layout, whose root is a
 * LinearLayout rather than a constraint layout. It has no guideline. article1 is wrapped in a
 * full-right-big-image binding and article2 and article3 in no-image bindings. inflate creates the
 * views and bind resolves the three ids in order, throwing at the first one it cannot find.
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

public final class ArticleComposite4column3articlesCenter2SideOneRowBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout once all three article children are found.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullRightBigImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  private ArticleComposite4column3articlesCenter2SideOneRowBinding(
      @NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedFullRightBigImageBinding article1,
      @NonNull ArticleNativeHomefeedNoImageBinding article2,
      @NonNull ArticleNativeHomefeedNoImageBinding article3) {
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

  /**
   * Inflates without a parent and without attaching, leaving layout params to the container the
   * caller adds the root to.
   */
  @NonNull
  public static ArticleComposite4column3articlesCenter2SideOneRowBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column3articlesCenter2SideOneRowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. addView below attaches the root when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column3articlesCenter2SideOneRowBinding bind(
      @NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    // id holds whichever article id was being searched when a break leaves this block. If article3
    // alone is missing, the first two nested bindings are built and discarded, and the message
    // names article3.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // The nested bind runs right after its child is found, so a view missing inside article1
      // throws before article2 is looked up.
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

      // A root that is not a LinearLayout reaches this cast and throws ClassCastException.
      return new ArticleComposite4column3articlesCenter2SideOneRowBinding((LinearLayout) rootView,
          binding_article1, binding_article2, binding_article3);
    }
    // The missing child's full resource name is built from the saved id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

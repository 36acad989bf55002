/*
 * Builds a typed handle on a four-slot article row whose root is a LinearLayout, with every slot
 * bound through the same compact-image nested binding. Either inflate overload inflates the layout
 * resource and passes the root to bind, and bind can also be called on a view tree that already
 * exists. bind resolves all four slots before it calls the private constructor, so an instance
 * only exists with every field set.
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

public final class ArticleComposite4column4articles4imagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedCompactImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedCompactImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedCompactImageBinding article3;

  @NonNull
  public final ArticleNativeHomefeedCompactImageBinding article4;

  private ArticleComposite4column4articles4imagesBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedCompactImageBinding article1,
      @NonNull ArticleNativeHomefeedCompactImageBinding article2,
      @NonNull ArticleNativeHomefeedCompactImageBinding article3,
      @NonNull ArticleNativeHomefeedCompactImageBinding article4) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.article4 = article4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleComposite4column4articles4imagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column4articles4imagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed for attaching even when a parent is given, so the inflater can still take
    // layout params from parent while the add itself is left to the check below.
    View root = inflater.inflate(R.layout.article_composite_4column_4articles_4images, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column4articles4imagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // When control breaks out of this block, id holds the ID of the lookup that just failed; for
    // example, if article1 is found but article2 is not, the exception below names article2 and
    // the nested binding already made for article1 is dropped.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactImageBinding binding_article1 = ArticleNativeHomefeedCompactImageBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactImageBinding binding_article2 = ArticleNativeHomefeedCompactImageBinding.bind(article2);

      id = R.id.article3;
      View article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactImageBinding binding_article3 = ArticleNativeHomefeedCompactImageBinding.bind(article3);

      id = R.id.article4;
      View article4 = ViewBindings.findChildViewById(rootView, id);
      if (article4 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactImageBinding binding_article4 = ArticleNativeHomefeedCompactImageBinding.bind(article4);

      return new ArticleComposite4column4articles4imagesBinding((LinearLayout) rootView,
          binding_article1, binding_article2, binding_article3, binding_article4);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message says which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

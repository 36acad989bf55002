/*
 * Gives typed access to a layout whose root is a LinearLayout holding three article views, and
 * wraps each view in its own nested binding. inflate builds the view tree and passes its root to
 * bind, and callers may also call bind directly on a view they inflated themselves. The lookups
 * run in the order article1, article2, article3. The instance is created only after all three are
 * found. A missing view ends the method with a NullPointerException that names its resource.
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

public final class ArticleComposite4column3articlesNoImage2SideImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound with ArticleNativeHomefeedFullBigBinding, while article2 and article3 both use
   * ArticleNativeHomefeedFullTopImageBinding.
   */
  @NonNull
  public final ArticleNativeHomefeedFullBigBinding article1;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article3;

  private ArticleComposite4column3articlesNoImage2SideImageBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedFullBigBinding article1,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article2,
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
  public static ArticleComposite4column3articlesNoImage2SideImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The view is returned detached, without parent layout params, so the caller has to add it to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column3articlesNoImage2SideImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root that bind expects; parent is
    // used only for layout params.
    View root = inflater.inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image, parent, false);
    // A true attachToParent with a null parent throws here, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column3articlesNoImage2SideImageBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the block so that, after a break, it still names the lookup that
    // returned null.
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
      ArticleNativeHomefeedFullTopImageBinding binding_article2 = ArticleNativeHomefeedFullTopImageBinding.bind(article2);

      id = R.id.article3;
      View article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }
      ArticleNativeHomefeedFullTopImageBinding binding_article3 = ArticleNativeHomefeedFullTopImageBinding.bind(article3);

      // rootView must really be a LinearLayout, or this cast throws ClassCastException.
      return new ArticleComposite4column3articlesNoImage2SideImageBinding((LinearLayout) rootView,
          binding_article1, binding_article2, binding_article3);
    }
    // Example: if article2 is absent, id is R.id.article2 at the break, and getResourceName turns
    // it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

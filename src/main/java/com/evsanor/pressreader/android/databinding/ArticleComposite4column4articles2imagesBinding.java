/*
 * Gives typed access to a layout with a LinearLayout root and four article views. The first two
 * use ArticleNativeHomefeedFullTopImageBinding, and the last two use
 * ArticleNativeHomefeedNoImageBinding. The inflate overloads build the view tree and then call
 * bind on its root, and bind can also wrap a view that was inflated elsewhere. bind finds article1
 * through article4 in order and binds each one before the next lookup. It builds the instance only
 * after all four succeed, and otherwise it throws a NullPointerException naming the first missing
 * ID.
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

public final class ArticleComposite4column4articles2imagesBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which returns the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedFullTopImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  /**
   * The last field to be resolved, so it is checked only after article1 to article3 have all been
   * found and bound.
   */
  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article4;

  private ArticleComposite4column4articles2imagesBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article1,
      @NonNull ArticleNativeHomefeedFullTopImageBinding article2,
      @NonNull ArticleNativeHomefeedNoImageBinding article3,
      @NonNull ArticleNativeHomefeedNoImageBinding article4) {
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
  public static ArticleComposite4column4articles2imagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params, so the caller has to attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column4articles2imagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root and not parent, which is the view bind
    // needs. parent still supplies the layout params.
    View root = inflater.inflate(R.layout.article_composite_4column_4articles_2images, parent, false);
    // A true attachToParent needs a non-null parent, because parent is dereferenced on the next
    // line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column4articles2imagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out of this block and skips the constructor, and id still holds the
    // failing ID.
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
      ArticleNativeHomefeedNoImageBinding binding_article3 = ArticleNativeHomefeedNoImageBinding.bind(article3);

      id = R.id.article4;
      View article4 = ViewBindings.findChildViewById(rootView, id);
      if (article4 == null) {
        break missingId;
      }
      // After this line all four nested bindings exist, and the constructor receives them in field
      // order.
      ArticleNativeHomefeedNoImageBinding binding_article4 = ArticleNativeHomefeedNoImageBinding.bind(article4);

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ArticleComposite4column4articles2imagesBinding((LinearLayout) rootView,
          binding_article1, binding_article2, binding_article3, binding_article4);
    }
    // Example: if article1, article2 and article3 are present but article4 is not, id is
    // R.id.article4, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

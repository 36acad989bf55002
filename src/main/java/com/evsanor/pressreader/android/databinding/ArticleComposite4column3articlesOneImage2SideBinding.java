/*
 * Gives typed access to a layout rooted at a HomeFlowArticleConstraintLayout, with three nested
 * article bindings and one Guideline. The article in article1 uses
 * ArticleNativeHomefeedFullLeftBigImageBinding, and the other two share
 * ArticleNativeHomefeedNoImageBinding. inflate creates the view tree and passes its root to bind,
 * which finds the children in field order and binds the nested layouts as it goes. The instance
 * exists only if all four views are found. Otherwise the method throws a NullPointerException that
 * names the first ID it could not find.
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

public final class ArticleComposite4column3articlesOneImage2SideBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot with its concrete type, so callers can use
   * HomeFlowArticleConstraintLayout methods without a cast.
   */
  @NonNull
  private final HomeFlowArticleConstraintLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedFullLeftBigImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  /**
   * A plain Guideline, with no nested binding. It is looked up last, so its absence is reported
   * only when all three articles were found.
   */
  @NonNull
  public final Guideline guideline75;

  private ArticleComposite4column3articlesOneImage2SideBinding(
      @NonNull HomeFlowArticleConstraintLayout rootView,
      @NonNull ArticleNativeHomefeedFullLeftBigImageBinding article1,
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

  @NonNull
  public static ArticleComposite4column3articlesOneImage2SideBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Gives back a detached root without parent layout params, and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column3articlesOneImage2SideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root, not parent, and bind depends on that.
    View root = inflater.inflate(R.layout.article_composite_4column_3articles_one_image_2_side, parent, false);
    // parent must be non-null here, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column3articlesOneImage2SideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break from this label leads to the throw below, and id holds the last ID looked up,
    // which is the missing one.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      // The nested binding is created right away, so anything its bind throws is raised before
      // article2 is looked up.
      ArticleNativeHomefeedFullLeftBigImageBinding binding_article1 = ArticleNativeHomefeedFullLeftBigImageBinding.bind(article1);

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
      // The guideline needs no cast because findChildViewById is generic in its return type.
      Guideline guideline75 = ViewBindings.findChildViewById(rootView, id);
      if (guideline75 == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a HomeFlowArticleConstraintLayout.
      return new ArticleComposite4column3articlesOneImage2SideBinding((HomeFlowArticleConstraintLayout) rootView,
          binding_article1, binding_article2, binding_article3, guideline75);
    }
    // Example: if all three articles exist but guideline75 does not, id is R.id.guideline75, and
    // that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Covers a LinearLayout root with eight article slots, each bound through the compact right-image
 * nested binding. Callers obtain it from inflate, which inflates the layout and delegates to bind,
 * or from bind on an existing tree. bind finds article1 to article8 one by one, creates each
 * nested binding immediately, and constructs the object only after the eighth succeeds. The object
 * holds no other state, so getRoot and the eight fields are all it offers.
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

public final class ArticleComposite4column8articles8imagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields article1 to article8 follow the order of lookups in bind, which is also the order the
   * constructor takes them in.
   */
  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article3;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article4;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article5;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article6;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article7;

  @NonNull
  public final ArticleNativeHomefeedCompactRightImageBinding article8;

  private ArticleComposite4column8articles8imagesBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article1,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article2,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article3,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article4,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article5,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article6,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article7,
      @NonNull ArticleNativeHomefeedCompactRightImageBinding article8) {
    this.rootView = rootView;
    this.article1 = article1;
    this.article2 = article2;
    this.article3 = article3;
    this.article4 = article4;
    this.article5 = article5;
    this.article6 = article6;
    this.article7 = article7;
    this.article8 = article8;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind was given, so the views the eight nested bindings
    // wrap all sit inside it.
    return rootView;
  }

  @NonNull
  public static ArticleComposite4column8articles8imagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, nothing is added and the root gets no container layout params, so the
    // caller has to add it to a container itself to show it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column8articles8imagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed for attaching regardless of the flag, so the add below is the only place the
    // root joins parent.
    View root = inflater.inflate(R.layout.article_composite_4column_8articles_8images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column8articles8imagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If one slot is missing, id holds that slot's ID at the break; for example, a tree holding
    // article1 to article7 but no article8 builds seven nested bindings, then throws naming
    // article8.
    missingId: {
      id = R.id.article1;
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article1 = ArticleNativeHomefeedCompactRightImageBinding.bind(article1);

      id = R.id.article2;
      View article2 = ViewBindings.findChildViewById(rootView, id);
      if (article2 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article2 = ArticleNativeHomefeedCompactRightImageBinding.bind(article2);

      id = R.id.article3;
      View article3 = ViewBindings.findChildViewById(rootView, id);
      if (article3 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article3 = ArticleNativeHomefeedCompactRightImageBinding.bind(article3);

      id = R.id.article4;
      View article4 = ViewBindings.findChildViewById(rootView, id);
      if (article4 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article4 = ArticleNativeHomefeedCompactRightImageBinding.bind(article4);

      id = R.id.article5;
      View article5 = ViewBindings.findChildViewById(rootView, id);
      if (article5 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article5 = ArticleNativeHomefeedCompactRightImageBinding.bind(article5);

      id = R.id.article6;
      View article6 = ViewBindings.findChildViewById(rootView, id);
      if (article6 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article6 = ArticleNativeHomefeedCompactRightImageBinding.bind(article6);

      id = R.id.article7;
      View article7 = ViewBindings.findChildViewById(rootView, id);
      if (article7 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article7 = ArticleNativeHomefeedCompactRightImageBinding.bind(article7);

      id = R.id.article8;
      View article8 = ViewBindings.findChildViewById(rootView, id);
      if (article8 == null) {
        break missingId;
      }
      ArticleNativeHomefeedCompactRightImageBinding binding_article8 = ArticleNativeHomefeedCompactRightImageBinding.bind(article8);

      // The root cast needs a LinearLayout; since it runs last, a wrong root type is only detected
      // after all eight slots bind.
      return new ArticleComposite4column8articles8imagesBinding((LinearLayout) rootView,
          binding_article1, binding_article2, binding_article3, binding_article4, binding_article5,
          binding_article6, binding_article7, binding_article8);
    }
    // Missing views surface as a NullPointerException carrying the full resource name of the first
    // absent ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

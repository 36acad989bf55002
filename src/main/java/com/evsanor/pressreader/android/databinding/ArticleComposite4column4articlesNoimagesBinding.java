/*
 * Gives typed access to a four-slot article row with a LinearLayout root, each slot held as a
 * no-image nested binding. Instances come only from inflate, which always routes through bind, or
 * from bind itself. bind finds article1 to article4 in that order, binds each as it goes and then
 * builds the object, so the four public fields stay fixed for the binding's lifetime and getRoot
 * returns the view they were found under.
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

public final class ArticleComposite4column4articlesNoimagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article1;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article2;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article3;

  @NonNull
  public final ArticleNativeHomefeedNoImageBinding article4;

  private ArticleComposite4column4articlesNoimagesBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleNativeHomefeedNoImageBinding article1,
      @NonNull ArticleNativeHomefeedNoImageBinding article2,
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
  public static ArticleComposite4column4articlesNoimagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleComposite4column4articlesNoimagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_composite_4column_4articles_noimages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleComposite4column4articlesNoimagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.article1;
      // Each slot is bound as soon as it is found, so any failure in article1's nested bind
      // surfaces before article2 is even searched.
      View article1 = ViewBindings.findChildViewById(rootView, id);
      if (article1 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article1 = ArticleNativeHomefeedNoImageBinding.bind(article1);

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

      id = R.id.article4;
      View article4 = ViewBindings.findChildViewById(rootView, id);
      if (article4 == null) {
        break missingId;
      }
      ArticleNativeHomefeedNoImageBinding binding_article4 = ArticleNativeHomefeedNoImageBinding.bind(article4);

      // The cast requires the layout's root to be a LinearLayout; a tree with another root type
      // passes all four lookups and then fails here with a ClassCastException.
      return new ArticleComposite4column4articlesNoimagesBinding((LinearLayout) rootView,
          binding_article1, binding_article2, binding_article3, binding_article4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for any missing slot, carrying the resource name of the
    // first one not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the article_layout view tree: a LinearLayout root holding an ArticleImages view, one
 * ImageView, five TextViews and one plain View, all required. inflate builds the tree and hands it
 * to bind, which resolves the eight children by ID in field order and throws on the first one
 * missing, so a binding that is returned never holds a null field.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;

public final class ArticleLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleImages articleImages;

  @NonNull
  public final TextView author;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageTitle;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so callers get only View methods unless they cast it to the widget's
   * actual class.
   */
  @NonNull
  public final View toolBarExtra;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ArticleLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleImages articleImages, @NonNull TextView author, @NonNull ImageView image,
      @NonNull TextView imageTitle, @NonNull TextView subTitle, @NonNull TextView text,
      @NonNull TextView title, @NonNull View toolBarExtra) {
    this.rootView = rootView;
    this.articleImages = articleImages;
    this.author = author;
    this.image = image;
    this.imageTitle = imageTitle;
    this.subTitle = subTitle;
    this.text = text;
    this.title = title;
    this.toolBarExtra = toolBarExtra;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; any attaching is done by addView below, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.article_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves the block with id still set to that view's ID; for example, a layout
    // that has every earlier view but lacks subTitle ends here with id equal to R.id.subTitle.
    missingId: {
      id = R.id.articleImages;
      ArticleImages articleImages = ViewBindings.findChildViewById(rootView, id);
      if (articleImages == null) {
        break missingId;
      }

      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      // The result is cast to ImageView on assignment, so a view with this ID but of an unrelated
      // class fails with ClassCastException rather than the missing-view exception.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageTitle;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolBarExtra;
      View toolBarExtra = ViewBindings.findChildViewById(rootView, id);
      if (toolBarExtra == null) {
        break missingId;
      }

      // The layout's top view must be a LinearLayout, or this cast throws ClassCastException.
      return new ArticleLayoutBinding((LinearLayout) rootView, articleImages, author, image,
          imageTitle, subTitle, text, title, toolBarExtra);
    }
    // Converts the last ID tried into its resource name for the error message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

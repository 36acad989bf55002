/*
 * Binds the three child views of the article_flow_layout_text_image layout, whose root is a
 * RelativeLayout, using the same inflate-then-bind path and first-missing-id error as the other
 * bindings.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.VerticalTextView;

public final class ArticleFlowLayoutTextImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VerticalTextView copyright;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageTitle;

  private ArticleFlowLayoutTextImageBinding(@NonNull RelativeLayout rootView,
      @NonNull VerticalTextView copyright, @NonNull ImageView image,
      @NonNull TextView imageTitle) {
    this.rootView = rootView;
    this.copyright = copyright;
    this.image = image;
    this.imageTitle = imageTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowLayoutTextImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowLayoutTextImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent's layout params but without attaching; only the explicit addView
    // attaches, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.article_flow_layout_text_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowLayoutTextImageBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.copyright;
      VerticalTextView copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_title;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      return new ArticleFlowLayoutTextImageBinding((RelativeLayout) rootView, copyright, image,
          imageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

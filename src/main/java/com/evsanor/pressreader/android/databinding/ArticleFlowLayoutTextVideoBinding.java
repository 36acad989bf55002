/*
 * Binds the image and its title in the article_flow_layout_text_video layout, which has a
 * FrameLayout root, following the same inflate-then-bind flow in which bind throws on the first id
 * it cannot find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleFlowLayoutTextVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView imageTitle;

  /**
   * Private; bind is the only caller and passes views already checked for null.
   */
  private ArticleFlowLayoutTextVideoBinding(@NonNull FrameLayout rootView, @NonNull ImageView image,
      @NonNull TextView imageTitle) {
    this.rootView = rootView;
    this.image = image;
    this.imageTitle = imageTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowLayoutTextVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowLayoutTextVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.article_flow_layout_text_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowLayoutTextVideoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Uses R.id.imageTitle, a different resource from the R.id.image_title that the text-image
      // binding reads, so renaming one id leaves the other binding unchanged.
      id = R.id.imageTitle;
      TextView imageTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageTitle == null) {
        break missingId;
      }

      // Only reached when both lookups succeed; the FrameLayout cast throws a ClassCastException
      // for any other root class.
      return new ArticleFlowLayoutTextVideoBinding((FrameLayout) rootView, image, imageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

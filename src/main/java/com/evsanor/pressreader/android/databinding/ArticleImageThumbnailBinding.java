/*
 * Binds the article_image_thumbnail layout, a RelativeLayout root holding an image, a LinearLayout
 * named more, and two text views, txtCount and txtMore. The inflate overloads inflate the layout
 * and pass its root to bind. bind resolves the four children by ID in order and returns the
 * binding only when all are present, otherwise it throws naming the first missing one.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleImageThumbnailBinding implements ViewBinding {
  /**
   * The root is exposed through getRoot with the narrower type RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout more;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtMore;

  private ArticleImageThumbnailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout more, @NonNull TextView txtCount, @NonNull TextView txtMore) {
    this.rootView = rootView;
    this.image = image;
    this.more = more;
    this.txtCount = txtCount;
    this.txtMore = txtMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleImageThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleImageThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is separate, so the returned view is
    // always the thumbnail root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.article_image_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleImageThumbnailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it names the view that was not found. For
    // example, a layout missing txtCount reports txtCount even though txtMore is never checked.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.more;
      LinearLayout more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtMore;
      TextView txtMore = ViewBindings.findChildViewById(rootView, id);
      if (txtMore == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout.
      return new ArticleImageThumbnailBinding((RelativeLayout) rootView, image, more, txtCount,
          txtMore);
    }
    // This line runs only via break and turns the recorded ID into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

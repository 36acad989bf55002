/*
 * Wraps the animated_page_preview layout: two page ImageViews, each inside its own CardView, under
 * a FrameLayout root that is also exposed as bottomToolbar. inflate builds the tree and passes it
 * to bind. bind checks the four children in a fixed order and builds the binding only when all are
 * found; otherwise it throws, naming the first id it could not find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class AnimatedPagePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bottomToolbar;

  @NonNull
  public final ImageView pagePreview1;

  @NonNull
  public final ImageView pagePreview2;

  @NonNull
  public final CardView pagePreviewContainer1;

  @NonNull
  public final CardView pagePreviewContainer2;

  private AnimatedPagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bottomToolbar, @NonNull ImageView pagePreview1,
      @NonNull ImageView pagePreview2, @NonNull CardView pagePreviewContainer1,
      @NonNull CardView pagePreviewContainer2) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.pagePreview1 = pagePreview1;
    this.pagePreview2 = pagePreview2;
    this.pagePreviewContainer1 = pagePreviewContainer1;
    this.pagePreviewContainer2 = pagePreviewContainer2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnimatedPagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnimatedPagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the parent only supplies layout parameters here.
    // attachToParent true with a null parent fails at that step.
    View root = inflater.inflate(R.layout.animated_page_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnimatedPagePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // bottomToolbar is a cast of the root, not a lookup, so it and rootView are one object and
      // need no null check. A root that is not a FrameLayout throws ClassCastException before any
      // lookup runs.
      FrameLayout bottomToolbar = (FrameLayout) rootView;

      // id is overwritten before each lookup. For example, if page_preview_1 is present but
      // page_preview_2 is missing, the break leaves id equal to R.id.page_preview_2, and that name
      // appears in the message.
      id = R.id.page_preview_1;
      ImageView pagePreview1 = ViewBindings.findChildViewById(rootView, id);
      if (pagePreview1 == null) {
        break missingId;
      }

      id = R.id.page_preview_2;
      ImageView pagePreview2 = ViewBindings.findChildViewById(rootView, id);
      if (pagePreview2 == null) {
        break missingId;
      }

      id = R.id.page_preview_container_1;
      CardView pagePreviewContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (pagePreviewContainer1 == null) {
        break missingId;
      }

      id = R.id.page_preview_container_2;
      CardView pagePreviewContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (pagePreviewContainer2 == null) {
        break missingId;
      }

      return new AnimatedPagePreviewBinding((FrameLayout) rootView, bottomToolbar, pagePreview1,
          pagePreview2, pagePreviewContainer1, pagePreviewContainer2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

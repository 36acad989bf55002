/*
 * Binds the article_flow_page_set_horizontal_images layout, whose root is a ScrollView holding a
 * LinearLayout page frame. Only the inner frame is looked up by id; the root itself is reused as
 * the scroll field, so the binding carries the same ScrollView under two names.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ArticleFlowPageSetHorizontalImagesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout pageHolderFrame;

  /**
   * Same object as rootView, so changes made through either field act on one scroll view.
   */
  @NonNull
  public final ScrollView pageHolderFrameScroll;

  private ArticleFlowPageSetHorizontalImagesBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout pageHolderFrame, @NonNull ScrollView pageHolderFrameScroll) {
    this.rootView = rootView;
    this.pageHolderFrame = pageHolderFrame;
    this.pageHolderFrameScroll = pageHolderFrameScroll;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowPageSetHorizontalImagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowPageSetHorizontalImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.article_flow_page_set_horizontal_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowPageSetHorizontalImagesBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup can fail, so whenever this block is left by the break, id is
    // R.id.page_holder_frame.
    tryNoMatch: {
      // The only id this binding requires; the root is taken as given and never checked against an
      // id.
      id = R.id.page_holder_frame;
      LinearLayout pageHolderFrame = ViewBindings.findChildViewById(rootView, id);
      if (pageHolderFrame == null) {
        break tryNoMatch;
      }

      // The root scroll view doubles as the page holder's scroll container.
      ScrollView pageHolderFrameScroll = (ScrollView) rootView;

      // Any other root class fails with a ClassCastException at the first cast, before the
      // constructor runs.
      return new ArticleFlowPageSetHorizontalImagesBinding((ScrollView) rootView, pageHolderFrame,
          pageHolderFrameScroll);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

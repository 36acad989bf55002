/*
 * Wraps the article_native_homefeed_full_left_huge_image layout and holds typed references to its
 * named children, including a ConstraintLayout Guideline. Callers either inflate, which creates
 * the view tree and then calls bind, or call bind on a tree they already have. bind checks each
 * required id under the root in turn and binds the bottom panel through its own binding class. It
 * builds an instance only when nothing is absent, so no public field is ever null. The first
 * absent view ends binding with a NullPointerException naming its resource.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.RoundedFrameLayout;

public final class ArticleNativeHomefeedFullLeftHugeImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout articleHolder;

  @NonNull
  public final ArticleNativeHomefeedBottomPanelBinding bottomPanel;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView downloadedIcon;

  /**
   * The guideline is a required child too: bind fails if the layout lacks the guideline id, even
   * though a Guideline only positions other views and draws nothing.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RoundedFrameLayout imageContainer;

  @NonNull
  public final View paralaxPlaceholder;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView title;

  private ArticleNativeHomefeedFullLeftHugeImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout articleHolder,
      @NonNull ArticleNativeHomefeedBottomPanelBinding bottomPanel,
      @NonNull TextView description, @NonNull ImageView downloadedIcon,
      @NonNull Guideline guideline, @NonNull ImageView image,
      @NonNull RoundedFrameLayout imageContainer, @NonNull View paralaxPlaceholder,
      @NonNull TextView status, @NonNull TextView title) {
    this.rootView = rootView;
    this.articleHolder = articleHolder;
    this.bottomPanel = bottomPanel;
    this.description = description;
    this.downloadedIcon = downloadedIcon;
    this.guideline = guideline;
    this.image = image;
    this.imageContainer = imageContainer;
    this.paralaxPlaceholder = paralaxPlaceholder;
    this.status = status;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleNativeHomefeedFullLeftHugeImageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleNativeHomefeedFullLeftHugeImageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the inflated root, not parent; parent, when
    // given, still supplies LayoutParams for that root.
    View root = inflater.inflate(R.layout.article_native_homefeed_full_left_huge_image, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleNativeHomefeedFullLeftHugeImageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // id always holds the id being looked up, so after a break it names exactly the view that was
    // not found.
    missingId: {
      id = R.id.article_holder;
      LinearLayout articleHolder = ViewBindings.findChildViewById(rootView, id);
      if (articleHolder == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      View bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from this call, before guideline and
      // the views after it are looked up.
      ArticleNativeHomefeedBottomPanelBinding bindingBottomPanel = ArticleNativeHomefeedBottomPanelBinding.bind(bottomPanel);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.downloadedIcon;
      ImageView downloadedIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadedIcon == null) {
        break missingId;
      }

      id = R.id.guideline;
      // The generic lookup returns the view typed as Guideline, so a view of another type with
      // this id would fail the implicit cast on assignment.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_container;
      RoundedFrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.paralax_placeholder;
      View paralaxPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (paralaxPlaceholder == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ArticleNativeHomefeedFullLeftHugeImageBinding((ConstraintLayout) rootView,
          articleHolder, bindingBottomPanel, description, downloadedIcon, guideline, image,
          imageContainer, paralaxPlaceholder, status, title);
    }
    // Only reachable through a break; getResourceName turns the int id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

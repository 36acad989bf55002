/*
 * Binds the item_radio_listen layout to typed fields. inflate builds the layout and passes it to
 * bind, which finds five child views by id, in order, and throws naming the first one missing. The
 * root view must be a ConstraintLayout, and it fills both rootView and the relativeLayout field.
 */
package com.evsanor.pressreader.android.radio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.radio.R;

public final class ItemRadioListenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView articlePreviewImage;

  @NonNull
  public final TextView articlePreviewTitle;

  /**
   * Not looked up by id: bind assigns the root view here, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final LinearLayout sectionFrame;

  @NonNull
  public final TextView sectionSubtitle;

  @NonNull
  public final TextView sectionTitle;

  private ItemRadioListenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView articlePreviewImage, @NonNull TextView articlePreviewTitle,
      @NonNull ConstraintLayout relativeLayout, @NonNull LinearLayout sectionFrame,
      @NonNull TextView sectionSubtitle, @NonNull TextView sectionTitle) {
    this.rootView = rootView;
    this.articlePreviewImage = articlePreviewImage;
    this.articlePreviewTitle = articlePreviewTitle;
    this.relativeLayout = relativeLayout;
    this.sectionFrame = sectionFrame;
    this.sectionSubtitle = sectionSubtitle;
    this.sectionTitle = sectionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadioListenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadioListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root. The parent, which
    // must be non-null when attachToParent is true, receives the root through addView.
    View root = inflater.inflate(R.layout.item_radio_listen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadioListenBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any lookup that returns null breaks out of this block, leaving id at the view that was not
    // found and skipping construction.
    missingId: {
      id = R.id.article_preview_image;
      ImageView articlePreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (articlePreviewImage == null) {
        break missingId;
      }

      id = R.id.article_preview_title;
      TextView articlePreviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (articlePreviewTitle == null) {
        break missingId;
      }

      // The root is used for this field without a lookup, so it can never be the missing view. The
      // cast throws a ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.section_frame;
      LinearLayout sectionFrame = ViewBindings.findChildViewById(rootView, id);
      if (sectionFrame == null) {
        break missingId;
      }

      id = R.id.section_subtitle;
      TextView sectionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionSubtitle == null) {
        break missingId;
      }

      id = R.id.section_title;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded, so no field of the new binding is null.
      return new ItemRadioListenBinding((ConstraintLayout) rootView, articlePreviewImage,
          articlePreviewTitle, relativeLayout, sectionFrame, sectionSubtitle, sectionTitle);
    }
    // Reached only after a break, with id set to the first looked-up view that was not found. For
    // example, if the image, title and section frame were found but the subtitle was not, this
    // resolves R.id.section_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

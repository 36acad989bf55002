/*
 * Gives typed, non-null references to the views of a banner card layout: an image, a text
 * container, an inner ConstraintLayout and two text views. Inflating builds the tree and passes it
 * to bind. Bind finds each child by id in field order and builds the holder only if all five
 * exist. Otherwise it throws a NullPointerException naming the first absent id. The top element
 * must be a CardView, because bind casts it.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class LayoutBrazeBannerBinding implements ViewBinding {
  /**
   * The CardView returned by getRoot. It is not the same view as the public field named root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final LinearLayout llTextContainer;

  /**
   * A ConstraintLayout found by the id root below the card, distinct from the card that getRoot
   * returns. Code must not confuse the two.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private. Reached only from bind once every lookup has succeeded, so no field holds null.
   */
  private LayoutBrazeBannerBinding(@NonNull CardView rootView, @NonNull ImageView ivBanner,
      @NonNull LinearLayout llTextContainer, @NonNull ConstraintLayout root,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.llTextContainer = llTextContainer;
    this.root = root;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBrazeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the card has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBrazeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params while attachment happens separately. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_braze_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in a fixed order and stops at the first missing one, so later ids are not
   * checked.
   */
  @NonNull
  public static LayoutBrazeBannerBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.llTextContainer;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      // Searches only the descendants of rootView. A match on the card itself would not satisfy
      // this lookup.
      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All lookups succeeded. The cast throws ClassCastException if the root is not a CardView.
      return new LayoutBrazeBannerBinding((CardView) rootView, ivBanner, llTextContainer, root,
          tvDescription, tvTitle);
    }
    // Turns the failing id into a name such as package:id/tvTitle for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

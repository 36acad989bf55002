/*
 * Wraps the item_account_banner layout, whose root is a CardView, and exposes its background
 * image, a RelativeLayout, a LinearLayout text container and title and description TextViews as
 * final fields. inflate builds the tree and hands the root to bind. bind searches the root's
 * descendants for each id in a fixed order and constructs the binding only after all five views
 * are found. A missing view ends in a NullPointerException naming its resource, so no partly
 * filled binding is ever returned.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class ItemAccountBannerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Every public field is assigned once in the constructor, from a lookup that bind has already
   * checked for null.
   */
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final RelativeLayout cardRootConstraintLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final TextView titleTextView;

  private ItemAccountBannerBinding(@NonNull CardView rootView, @NonNull ImageView backgroundImage,
      @NonNull RelativeLayout cardRootConstraintLayout, @NonNull TextView descriptionTextView,
      @NonNull LinearLayout llTextContainer, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.cardRootConstraintLayout = cardRootConstraintLayout;
    this.descriptionTextView = descriptionTextView;
    this.llTextContainer = llTextContainer;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater derive layout parameters from it.
    // Attaching is done afterwards with addView, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_account_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id left at the failing resource. The code
    // after the block turns that id into a readable name.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cardRootConstraintLayout;
      RelativeLayout cardRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardRootConstraintLayout == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.llTextContainer;
      LinearLayout llTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTextContainer == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a CardView; a different root type would throw
      // ClassCastException here.
      return new ItemAccountBannerBinding((CardView) rootView, backgroundImage,
          cardRootConstraintLayout, descriptionTextView, llTextContainer, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

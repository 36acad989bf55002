/*
 * Inflates or wraps the promo_banner_card layout and exposes its background image, inner
 * ConstraintLayout, text container, and title and description text views beneath a CardView root.
 * inflate passes the fresh tree to bind, which resolves each child in a fixed order and throws on
 * the first missing one. Every field of a returned instance is therefore non-null.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PromoBannerCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ConstraintLayout cardRootConstraintLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final LinearLayout llTextContainer;

  @NonNull
  public final TextView titleTextView;

  private PromoBannerCardBinding(@NonNull CardView rootView, @NonNull ImageView backgroundImage,
      @NonNull ConstraintLayout cardRootConstraintLayout, @NonNull TextView descriptionTextView,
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
  public static PromoBannerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoBannerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent feeds only layout params to the inflater. The attach step below calls addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.promo_banner_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoBannerCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is backgroundImage, cardRootConstraintLayout, descriptionTextView,
    // llTextContainer, titleTextView. Each step stores its id before searching, so breaking out
    // reports the first absent view and skips the rest.
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.cardRootConstraintLayout;
      // The search covers all descendants of the card, so this layout does not have to be a direct
      // child of the root for the lookup to succeed.
      ConstraintLayout cardRootConstraintLayout = ViewBindings.findChildViewById(rootView, id);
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

      // The root is cast to CardView without a check, throwing ClassCastException for any other
      // root type.
      return new PromoBannerCardBinding((CardView) rootView, backgroundImage,
          cardRootConstraintLayout, descriptionTextView, llTextContainer, titleTextView);
    }
    // Reached only through a break; getResourceName gives the id's full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

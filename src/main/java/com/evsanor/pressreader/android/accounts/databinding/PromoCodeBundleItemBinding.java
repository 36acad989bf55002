/*
 * Binds the promo_code_bundle_item layout, a LinearLayout root with four TextViews for a bundle's
 * title, total price, discount and adjusted price. inflate creates the tree and passes it to bind.
 * bind resolves the four views by id and constructs the binding only when none is missing; the
 * first absent id is reported in a NullPointerException.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class PromoCodeBundleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four fields are final and non-null after construction. The constructor is private, so bind
   * is the only way to fill them.
   */
  @NonNull
  public final TextView bundleAdjustedPrice;

  @NonNull
  public final TextView bundleDiscount;

  @NonNull
  public final TextView bundleTitle;

  @NonNull
  public final TextView bundleTotalPrice;

  private PromoCodeBundleItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bundleAdjustedPrice, @NonNull TextView bundleDiscount,
      @NonNull TextView bundleTitle, @NonNull TextView bundleTotalPrice) {
    this.rootView = rootView;
    this.bundleAdjustedPrice = bundleAdjustedPrice;
    this.bundleDiscount = bundleDiscount;
    this.bundleTitle = bundleTitle;
    this.bundleTotalPrice = bundleTotalPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCodeBundleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoCodeBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. The optional addView afterwards keeps attaching and binding
    // in one call, and requires a non-null parent.
    View root = inflater.inflate(R.layout.promo_code_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeBundleItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is adjusted price, discount, title, total price. The first failure ends the
    // block, so the later views are never searched for.
    missingId: {
      id = R.id.bundle_adjusted_price;
      TextView bundleAdjustedPrice = ViewBindings.findChildViewById(rootView, id);
      if (bundleAdjustedPrice == null) {
        break missingId;
      }

      id = R.id.bundle_discount;
      TextView bundleDiscount = ViewBindings.findChildViewById(rootView, id);
      if (bundleDiscount == null) {
        break missingId;
      }

      id = R.id.bundle_title;
      TextView bundleTitle = ViewBindings.findChildViewById(rootView, id);
      if (bundleTitle == null) {
        break missingId;
      }

      id = R.id.bundle_total_price;
      TextView bundleTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (bundleTotalPrice == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout's top element has to be a LinearLayout.
      return new PromoCodeBundleItemBinding((LinearLayout) rootView, bundleAdjustedPrice,
          bundleDiscount, bundleTitle, bundleTotalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

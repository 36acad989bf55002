/*
 * Binds the payment_product_info layout, a LinearLayout with a logo, title, price, descriptions
 * and a subscribe button, to typed fields. inflate creates the tree and passes it to bind, which
 * resolves each child ID in alphabetical field order and builds the object only if every lookup
 * succeeds. PaymentOptionsNopaymentBinding calls bind on two views of this shape.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PaymentProductInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final ImageView productLogo;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final TextView promoDescription;

  @NonNull
  public final TextView promoDescriptionDatePrice;

  @NonNull
  public final Button promoSubscribe;

  @NonNull
  public final LinearLayout rootView;

  private PaymentProductInfoBinding(@NonNull LinearLayout rootView_,
      @NonNull TextView productDescription, @NonNull ImageView productLogo,
      @NonNull TextView productPrice, @NonNull TextView productTitle,
      @NonNull TextView promoDescription, @NonNull TextView promoDescriptionDatePrice,
      @NonNull Button promoSubscribe, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.productDescription = productDescription;
    this.productLogo = productLogo;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.promoDescription = promoDescription;
    this.promoDescriptionDatePrice = promoDescriptionDatePrice;
    this.promoSubscribe = promoSubscribe;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PaymentProductInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater creates no layout parameters for the root, so the container
    // that later adds the view must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, addView attaches the root
    // afterwards, and that call throws if parent is null.
    View root = inflater.inflate(R.layout.payment_product_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentProductInfoBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.product_description;
      // findChildViewById searches only below rootView, and its generic result is cast on
      // assignment. A view with this ID but another class therefore throws ClassCastException
      // instead of reaching the null branch.
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_logo;
      ImageView productLogo = ViewBindings.findChildViewById(rootView, id);
      if (productLogo == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.promo_description;
      TextView promoDescription = ViewBindings.findChildViewById(rootView, id);
      if (promoDescription == null) {
        break missingId;
      }

      id = R.id.promo_description_date_price;
      TextView promoDescriptionDatePrice = ViewBindings.findChildViewById(rootView, id);
      if (promoDescriptionDatePrice == null) {
        break missingId;
      }

      id = R.id.promo_subscribe;
      // This is the last check, so reaching the constructor means all seven children were found.
      Button promoSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (promoSubscribe == null) {
        break missingId;
      }

      // Passing the root twice fills both rootView_ and rootView; the cast fails with
      // ClassCastException if the layout root is not a LinearLayout.
      return new PaymentProductInfoBinding((LinearLayout) rootView, productDescription, productLogo,
          productPrice, productTitle, promoDescription, promoDescriptionDatePrice, promoSubscribe,
          (LinearLayout) rootView);
    }
    // Reached only through a break, with id set to the first missing view. For example, if both
    // product_price and promo_subscribe are absent, the message names product_price.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

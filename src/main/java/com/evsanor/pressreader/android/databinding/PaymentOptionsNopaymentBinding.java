/*
 * Binds the payment_options_nopayment layout to typed fields. inflate builds the view tree from
 * that layout and hands it to bind, which looks up each required child by ID and throws as soon as
 * one is absent. Two of the children are wrapped in PaymentProductInfoBinding, so binding this
 * layout also binds those nested product layouts.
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

public final class PaymentOptionsNopaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  /**
   * Built by PaymentProductInfoBinding.bind on the child found at product_find_access, giving
   * typed access to that nested layout's views.
   */
  @NonNull
  public final PaymentProductInfoBinding productFindAccess;

  @NonNull
  public final PaymentProductInfoBinding productSignIn;

  @NonNull
  public final ScrollView productsItemsView;

  @NonNull
  public final LinearLayout productsView;

  @NonNull
  public final LinearLayout rootView;

  private PaymentOptionsNopaymentBinding(@NonNull LinearLayout rootView_,
      @NonNull PaymentProductInfoBinding productFindAccess,
      @NonNull PaymentProductInfoBinding productSignIn, @NonNull ScrollView productsItemsView,
      @NonNull LinearLayout productsView, @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.productFindAccess = productFindAccess;
    this.productSignIn = productSignIn;
    this.productsItemsView = productsItemsView;
    this.productsView = productsView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static PaymentOptionsNopaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsNopaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters. The view is
    // added by hand below, so attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.payment_options_nopayment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsNopaymentBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.product_find_access;
      View productFindAccess = ViewBindings.findChildViewById(rootView, id);
      if (productFindAccess == null) {
        break missingId;
      }
      // The nested bind runs before the remaining checks. A view missing inside this child throws
      // its own error naming the inner ID, such as promo_subscribe, even if products_view is also
      // missing.
      PaymentProductInfoBinding binding_productFindAccess = PaymentProductInfoBinding.bind(productFindAccess);

      id = R.id.product_sign_in;
      View productSignIn = ViewBindings.findChildViewById(rootView, id);
      if (productSignIn == null) {
        break missingId;
      }
      PaymentProductInfoBinding binding_productSignIn = PaymentProductInfoBinding.bind(productSignIn);

      id = R.id.products_items_view;
      ScrollView productsItemsView = ViewBindings.findChildViewById(rootView, id);
      if (productsItemsView == null) {
        break missingId;
      }

      id = R.id.products_view;
      LinearLayout productsView = ViewBindings.findChildViewById(rootView, id);
      if (productsView == null) {
        break missingId;
      }

      // The casts throw ClassCastException if the root is not a LinearLayout.
      return new PaymentOptionsNopaymentBinding((LinearLayout) rootView, binding_productFindAccess,
          binding_productSignIn, productsItemsView, productsView, (LinearLayout) rootView);
    }
    // id still holds the ID of the first failed lookup, so the message names that view in the form
    // package:id/products_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

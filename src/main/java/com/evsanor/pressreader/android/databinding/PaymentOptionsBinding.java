/*
 * Binds the payment_options layout: a LinearLayout root with product lists, a loading ProgressBar,
 * a scroll view, sign-in and footer text, and an included product-info layout. inflate creates the
 * tree and passes it to bind. bind finds eleven children by id in a fixed order and throws naming
 * the first one missing. The included product_find_access view is wrapped at once in a
 * PaymentProductInfoBinding, so its inner views are reached through that nested object. As in the
 * payment confirmation binding, the root is stored twice, as the private root behind getRoot() and
 * as the public rootView field.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PaymentOptionsBinding implements ViewBinding {
  /**
   * Returned by getRoot(); set from the same cast view as the public rootView field.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout featuredProducts;

  /**
   * Nested binding for the included product info layout. It is built in bind from the view with id
   * product_find_access, not stored as that raw view.
   */
  @NonNull
  public final PaymentProductInfoBinding productFindAccess;

  @NonNull
  public final LinearLayout productFindAccessLayout;

  @NonNull
  public final TextView productFooter;

  @NonNull
  public final TextView productSignIn;

  @NonNull
  public final LinearLayout productSignInContainer;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final ScrollView productsItemsView;

  @NonNull
  public final ProgressBar productsLoadingView;

  @NonNull
  public final LinearLayout productsParentView;

  @NonNull
  public final LinearLayout productsView;

  /**
   * Same object as root, exposed as a public field because of its name; it is not looked up by id.
   */
  @NonNull
  public final LinearLayout rootView;

  private PaymentOptionsBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout featuredProducts, @NonNull PaymentProductInfoBinding productFindAccess,
      @NonNull LinearLayout productFindAccessLayout, @NonNull TextView productFooter,
      @NonNull TextView productSignIn, @NonNull LinearLayout productSignInContainer,
      @NonNull TextView productTitle, @NonNull ScrollView productsItemsView,
      @NonNull ProgressBar productsLoadingView, @NonNull LinearLayout productsParentView,
      @NonNull LinearLayout productsView, @NonNull LinearLayout rootView) {
    this.root = root;
    this.featuredProducts = featuredProducts;
    this.productFindAccess = productFindAccess;
    this.productFindAccessLayout = productFindAccessLayout;
    this.productFooter = productFooter;
    this.productSignIn = productSignIn;
    this.productSignInContainer = productSignInContainer;
    this.productTitle = productTitle;
    this.productsItemsView = productsItemsView;
    this.productsLoadingView = productsLoadingView;
    this.productsParentView = productsParentView;
    this.productsView = productsView;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaymentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching the root. attachToParent then decides
    // whether addView runs, and a null parent with true throws there.
    View root = inflater.inflate(R.layout.payment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOptionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup assigns id first, so when a null result breaks out of the block the exception
    // below can name exactly the view that was missing.
    missingId: {
      id = R.id.featured_products;
      LinearLayout featuredProducts = ViewBindings.findChildViewById(rootView, id);
      if (featuredProducts == null) {
        break missingId;
      }

      id = R.id.product_find_access;
      View productFindAccess = ViewBindings.findChildViewById(rootView, id);
      if (productFindAccess == null) {
        break missingId;
      }
      // The nested binding is created right after the null check, so any checks inside
      // PaymentProductInfoBinding.bind run before product_find_access_layout and the later views
      // are looked up.
      PaymentProductInfoBinding binding_productFindAccess = PaymentProductInfoBinding.bind(productFindAccess);

      id = R.id.product_find_access_layout;
      LinearLayout productFindAccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (productFindAccessLayout == null) {
        break missingId;
      }

      id = R.id.product_footer;
      TextView productFooter = ViewBindings.findChildViewById(rootView, id);
      if (productFooter == null) {
        break missingId;
      }

      id = R.id.product_sign_in;
      TextView productSignIn = ViewBindings.findChildViewById(rootView, id);
      if (productSignIn == null) {
        break missingId;
      }

      id = R.id.product_sign_in_container;
      LinearLayout productSignInContainer = ViewBindings.findChildViewById(rootView, id);
      if (productSignInContainer == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.products_items_view;
      ScrollView productsItemsView = ViewBindings.findChildViewById(rootView, id);
      if (productsItemsView == null) {
        break missingId;
      }

      id = R.id.products_loading_view;
      ProgressBar productsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (productsLoadingView == null) {
        break missingId;
      }

      id = R.id.products_parent_view;
      LinearLayout productsParentView = ViewBindings.findChildViewById(rootView, id);
      if (productsParentView == null) {
        break missingId;
      }

      id = R.id.products_view;
      LinearLayout productsView = ViewBindings.findChildViewById(rootView, id);
      if (productsView == null) {
        break missingId;
      }

      // The cast comes after all eleven lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here rather than a missing-view error.
      LinearLayout rootView2 = (LinearLayout) rootView;

      // rootView is cast once more for root, and rootView2 fills rootView. Both hold the same
      // view, so the two fields always match.
      return new PaymentOptionsBinding((LinearLayout) rootView, featuredProducts,
          binding_productFindAccess, productFindAccessLayout, productFooter, productSignIn,
          productSignInContainer, productTitle, productsItemsView, productsLoadingView,
          productsParentView, productsView, rootView2);
    }
    // getResourceName maps the failing id to its full resource name, so the NullPointerException
    // message names the layout id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

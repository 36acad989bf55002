/*
 * Binds the premium landing layout's views to typed fields, so callers reach each button, text,
 * image, container, toolbar and loading indicator without looking it up by ID. inflate builds the
 * layout and always hands it to bind. bind checks the expected IDs in a fixed order, stops at the
 * first one it cannot find and throws with that resource's name; the binding is constructed only
 * when every view is found. The root must be a LinearLayout: getRoot returns it, and it is also
 * exposed as goPremiumRoot.
 */
package com.evsanor.pressreader.android.paymentflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.paymentflow.R;

public final class FragmentPremiumLandingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as goPremiumRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field's type is checked only by the implicit cast when bind assigns it, so a layout view
   * of another type under the same ID throws ClassCastException there rather than yielding null.
   */
  @NonNull
  public final MaterialButton btnOrderBtnOk;

  @NonNull
  public final MaterialButton btnSeeAllPaymentOptions;

  @NonNull
  public final FrameLayout flIssueImageContainer;

  /**
   * Not a child found by ID but the root view itself, cast in bind, so changes made through it
   * affect the whole layout.
   */
  @NonNull
  public final LinearLayout goPremiumRoot;

  @NonNull
  public final LinearLayout llGoPremiumAd1Container;

  @NonNull
  public final LinearLayout llGoPremiumAd2Container;

  @NonNull
  public final LinearLayout llGoPremiumAd3Container;

  @NonNull
  public final LinearLayout llGoPremiumContainer;

  @NonNull
  public final LinearLayout llProductsView;

  /**
   * Sits in the layout alongside llProductsView; this class only exposes both views and never
   * changes their visibility.
   */
  @NonNull
  public final ProgressBar productsLoadingView;

  /**
   * Typed as the AndroidX Toolbar, so the layout must declare that class under this ID, not the
   * platform Toolbar, or the assignment in bind fails.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvGoPremium;

  @NonNull
  public final TextView tvGoPremiumAd1;

  @NonNull
  public final ImageView tvGoPremiumAd1Icon;

  @NonNull
  public final TextView tvGoPremiumAd2;

  @NonNull
  public final ImageView tvGoPremiumAd2Icon;

  @NonNull
  public final TextView tvGoPremiumAd2Line2;

  @NonNull
  public final TextView tvGoPremiumAd3;

  @NonNull
  public final ImageView tvGoPremiumAd3Icon;

  @NonNull
  public final TextView tvProductFooter;

  @NonNull
  public final TextView tvProductTitle;

  @NonNull
  public final TextView tvRecoverPurchases;

  private FragmentPremiumLandingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnOrderBtnOk, @NonNull MaterialButton btnSeeAllPaymentOptions,
      @NonNull FrameLayout flIssueImageContainer, @NonNull LinearLayout goPremiumRoot,
      @NonNull LinearLayout llGoPremiumAd1Container, @NonNull LinearLayout llGoPremiumAd2Container,
      @NonNull LinearLayout llGoPremiumAd3Container, @NonNull LinearLayout llGoPremiumContainer,
      @NonNull LinearLayout llProductsView, @NonNull ProgressBar productsLoadingView,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull TextView tvGoPremium,
      @NonNull TextView tvGoPremiumAd1, @NonNull ImageView tvGoPremiumAd1Icon,
      @NonNull TextView tvGoPremiumAd2, @NonNull ImageView tvGoPremiumAd2Icon,
      @NonNull TextView tvGoPremiumAd2Line2, @NonNull TextView tvGoPremiumAd3,
      @NonNull ImageView tvGoPremiumAd3Icon, @NonNull TextView tvProductFooter,
      @NonNull TextView tvProductTitle, @NonNull TextView tvRecoverPurchases) {
    this.rootView = rootView;
    this.btnOrderBtnOk = btnOrderBtnOk;
    this.btnSeeAllPaymentOptions = btnSeeAllPaymentOptions;
    this.flIssueImageContainer = flIssueImageContainer;
    this.goPremiumRoot = goPremiumRoot;
    this.llGoPremiumAd1Container = llGoPremiumAd1Container;
    this.llGoPremiumAd2Container = llGoPremiumAd2Container;
    this.llGoPremiumAd3Container = llGoPremiumAd3Container;
    this.llGoPremiumContainer = llGoPremiumContainer;
    this.llProductsView = llProductsView;
    this.productsLoadingView = productsLoadingView;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvGoPremium = tvGoPremium;
    this.tvGoPremiumAd1 = tvGoPremiumAd1;
    this.tvGoPremiumAd1Icon = tvGoPremiumAd1Icon;
    this.tvGoPremiumAd2 = tvGoPremiumAd2;
    this.tvGoPremiumAd2Icon = tvGoPremiumAd2Icon;
    this.tvGoPremiumAd2Line2 = tvGoPremiumAd2Line2;
    this.tvGoPremiumAd3 = tvGoPremiumAd3;
    this.tvGoPremiumAd3Icon = tvGoPremiumAd3Icon;
    this.tvProductFooter = tvProductFooter;
    this.tvProductTitle = tvProductTitle;
    this.tvRecoverPurchases = tvRecoverPurchases;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPremiumLandingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout parameters declared on the root in XML are not
    // applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPremiumLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that it supplies layout parameters during inflation, but the view is
    // added by hand afterwards; when attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_premium_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Even a fresh inflation goes through bind, so a layout missing an expected ID throws here as
    // well.
    return bind(root);
  }

  @NonNull
  public static FragmentPremiumLandingBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so that after a break out of the labelled block the error
    // names exactly the view that was missing.
    int id;
    // Each lookup breaks out of this block on null; code after the block runs only when a view is
    // missing, since the success path returns inside it.
    missingId: {
      id = R.id.btn_order_btn_ok;
      // findChildViewById searches only the root's descendants, so an ID placed on the root itself
      // would not be found here.
      MaterialButton btnOrderBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOrderBtnOk == null) {
        break missingId;
      }

      id = R.id.btn_see_all_payment_options;
      MaterialButton btnSeeAllPaymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (btnSeeAllPaymentOptions == null) {
        break missingId;
      }

      id = R.id.flIssueImageContainer;
      FrameLayout flIssueImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIssueImageContainer == null) {
        break missingId;
      }

      // No lookup for this one: the root doubles as goPremiumRoot, and the cast throws
      // ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout goPremiumRoot = (LinearLayout) rootView;

      id = R.id.ll_go_premium_ad1_container;
      LinearLayout llGoPremiumAd1Container = ViewBindings.findChildViewById(rootView, id);
      if (llGoPremiumAd1Container == null) {
        break missingId;
      }

      id = R.id.ll_go_premium_ad2_container;
      LinearLayout llGoPremiumAd2Container = ViewBindings.findChildViewById(rootView, id);
      if (llGoPremiumAd2Container == null) {
        break missingId;
      }

      id = R.id.ll_go_premium_ad3_container;
      LinearLayout llGoPremiumAd3Container = ViewBindings.findChildViewById(rootView, id);
      if (llGoPremiumAd3Container == null) {
        break missingId;
      }

      id = R.id.ll_go_premium_container;
      LinearLayout llGoPremiumContainer = ViewBindings.findChildViewById(rootView, id);
      if (llGoPremiumContainer == null) {
        break missingId;
      }

      id = R.id.ll_products_view;
      LinearLayout llProductsView = ViewBindings.findChildViewById(rootView, id);
      if (llProductsView == null) {
        break missingId;
      }

      id = R.id.products_loading_view;
      // For example, if the layout lacked products_loading_view, the checks above would pass, this
      // would return null, the block would be left with id set to R.id.products_loading_view, and
      // the later views would never be searched.
      ProgressBar productsLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (productsLoadingView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_go_premium;
      TextView tvGoPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremium == null) {
        break missingId;
      }

      id = R.id.tv_go_premium_ad1;
      TextView tvGoPremiumAd1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremiumAd1 == null) {
        break missingId;
      }

      id = R.id.tv_go_premium_ad1_icon;
      ImageView tvGoPremiumAd1Icon = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremiumAd1Icon == null) {
        break missingId;
      }

      id = R.id.tv_go_premium_ad2;
      TextView tvGoPremiumAd2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremiumAd2 == null) {
        break missingId;
      }

      id = R.id.tv_go_premium_ad2_icon;
      ImageView tvGoPremiumAd2Icon = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremiumAd2Icon == null) {
        break missingId;
      }

      id = R.id.tv_go_premium_ad2_line2;
      TextView tvGoPremiumAd2Line2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremiumAd2Line2 == null) {
        break missingId;
      }

      id = R.id.tv_go_premium_ad3;
      TextView tvGoPremiumAd3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremiumAd3 == null) {
        break missingId;
      }

      id = R.id.tv_go_premium_ad3_icon;
      ImageView tvGoPremiumAd3Icon = ViewBindings.findChildViewById(rootView, id);
      if (tvGoPremiumAd3Icon == null) {
        break missingId;
      }

      id = R.id.tv_product_footer;
      TextView tvProductFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvProductFooter == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      TextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tv_recover_purchases;
      TextView tvRecoverPurchases = ViewBindings.findChildViewById(rootView, id);
      if (tvRecoverPurchases == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the same rootView is passed twice, once as
      // the private root and once as goPremiumRoot.
      return new FragmentPremiumLandingBinding((LinearLayout) rootView, btnOrderBtnOk,
          btnSeeAllPaymentOptions, flIssueImageContainer, goPremiumRoot, llGoPremiumAd1Container,
          llGoPremiumAd2Container, llGoPremiumAd3Container, llGoPremiumContainer, llProductsView,
          productsLoadingView, toolbar, toolbarTitle, tvGoPremium, tvGoPremiumAd1,
          tvGoPremiumAd1Icon, tvGoPremiumAd2, tvGoPremiumAd2Icon, tvGoPremiumAd2Line2, tvGoPremiumAd3,
          tvGoPremiumAd3Icon, tvProductFooter, tvProductTitle, tvRecoverPurchases);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatch between this code and the layout therefore shows up when binding, not later on
    // first use of a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the payment_product_bundle layout, whose root is a
 * LinearLayout. The inflate overloads build the view tree from the layout and pass its root to
 * bind. bind looks up each required child by ID and calls the private constructor only once all of
 * them are found, so every public field is non-null on any instance. A missing child ends binding
 * with a NullPointerException that names its resource.
 */
package com.evsanor.pressreader.android.paymentflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.paymentflow.R;

/**
 * Binding for payment_product_bundle: a bundle product with its issues row, price info, subscribe button and renewal footer.
 */
public final class PaymentProductBundleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubscribe;

  @NonNull
  public final TextView footer;

  @NonNull
  public final RecyclerView rvIssues;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPaymentInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after every child lookup has succeeded.
   */
  private PaymentProductBundleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubscribe,
      @NonNull TextView footer,
      @NonNull RecyclerView rvIssues,
      @NonNull TextView tvDescription,
      @NonNull TextView tvPaymentInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSubscribe = btnSubscribe;
    this.footer = footer;
    this.rvIssues = rvIssues;
    this.tvDescription = tvDescription;
    this.tvPaymentInfo = tvPaymentInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentProductBundleBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to any parent view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentProductBundleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that the layout's own root is returned
    // rather than the parent; it is added by hand below. When attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.payment_product_bundle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentProductBundleBinding bind(@NonNull View rootView) {
    // id keeps the ID of the lookup in progress, so after a break the message names the first
    // child that was not found.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below and skips the constructor.
    missingId: {
      id = R.id.btn_subscribe;
      Button btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.rv_issues;
      RecyclerView rvIssues = ViewBindings.findChildViewById(rootView, id);
      if (rvIssues == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_payment_info;
      TextView tvPaymentInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout, as the layout's root is; any other
      // root type throws ClassCastException.
      return new PaymentProductBundleBinding((LinearLayout) rootView, btnSubscribe, footer, rvIssues, tvDescription, tvPaymentInfo, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

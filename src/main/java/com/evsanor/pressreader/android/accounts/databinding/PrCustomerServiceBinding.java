/*
 * Holds the views of the pr_customer_service layout: a LinearLayout root with a toolbar, a divider
 * typed only as View, and two TextViews for an email and a phone entry. Both inflate overloads end
 * in bind, which finds the four children by id in order. bind either returns a complete binding or
 * throws, naming the first id it could not find.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class PrCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView customerServiceEmail;

  @NonNull
  public final TextView customerServicePhone;

  /**
   * Kept as a plain View, so the lookup accepts any view class for this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Toolbar toolbar;

  private PrCustomerServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView customerServiceEmail, @NonNull TextView customerServicePhone,
      @NonNull View divider, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.customerServiceEmail = customerServiceEmail;
    this.customerServicePhone = customerServicePhone;
    this.divider = divider;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent. The root is not attached anywhere, so it only appears
    // once something adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pr_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrCustomerServiceBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here with id still set to that lookup's resource. For example, a
    // missing divider reports divider and skips the toolbar lookup.
    missingId: {
      id = R.id.customer_service_email;
      TextView customerServiceEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerServiceEmail == null) {
        break missingId;
      }

      id = R.id.customer_service_phone;
      TextView customerServicePhone = ViewBindings.findChildViewById(rootView, id);
      if (customerServicePhone == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PrCustomerServiceBinding((LinearLayout) rootView, customerServiceEmail,
          customerServicePhone, divider, toolbar);
    }
    // getResourceName maps the numeric id to its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

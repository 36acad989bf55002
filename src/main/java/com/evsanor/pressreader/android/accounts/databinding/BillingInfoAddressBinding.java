/*
 * Binds the billing address form: a LinearLayout root with a section label, four labeled inputs
 * for street, city, state and zip, and a country EditTextSpinner with its own label. All seven
 * children are required. Both inflate methods end in bind, which resolves the children in a fixed
 * order and throws NullPointerException with the name of the first missing id. Every public field
 * is therefore non-null once a binding exists. The class holds view references only and reads no
 * entered values.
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
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

public final class BillingInfoAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView billingInformationLabel;

  @NonNull
  public final LabeledEditTextLayout paymentCreditCardCity;

  @NonNull
  public final LabeledEditTextLayout paymentCreditCardState;

  @NonNull
  public final LabeledEditTextLayout paymentCreditCardStreet;

  @NonNull
  public final LabeledEditTextLayout paymentCreditCardZip;

  /**
   * The country selector is an EditTextSpinner rather than a LabeledEditTextLayout like the other
   * address inputs, and its label is a separate view.
   */
  @NonNull
  public final EditTextSpinner userCreditCardCountry;

  @NonNull
  public final TextView userCreditCardCountryLabel;

  private BillingInfoAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView billingInformationLabel,
      @NonNull LabeledEditTextLayout paymentCreditCardCity,
      @NonNull LabeledEditTextLayout paymentCreditCardState,
      @NonNull LabeledEditTextLayout paymentCreditCardStreet,
      @NonNull LabeledEditTextLayout paymentCreditCardZip,
      @NonNull EditTextSpinner userCreditCardCountry,
      @NonNull TextView userCreditCardCountryLabel) {
    this.rootView = rootView;
    this.billingInformationLabel = billingInformationLabel;
    this.paymentCreditCardCity = paymentCreditCardCity;
    this.paymentCreditCardState = paymentCreditCardState;
    this.paymentCreditCardStreet = paymentCreditCardStreet;
    this.paymentCreditCardZip = paymentCreditCardZip;
    this.userCreditCardCountry = userCreditCardCountry;
    this.userCreditCardCountryLabel = userCreditCardCountryLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingInfoAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. addView below needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.billing_info_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingInfoAddressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: label, city, state, street, zip, country, country label. The
    // first null breaks out with id set to that child. For example, with both city and zip absent,
    // city is checked first, so the message names payment_credit_card_city.
    missingId: {
      id = R.id.billing_information_label;
      TextView billingInformationLabel = ViewBindings.findChildViewById(rootView, id);
      if (billingInformationLabel == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_city;
      LabeledEditTextLayout paymentCreditCardCity = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardCity == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_state;
      LabeledEditTextLayout paymentCreditCardState = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardState == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_street;
      LabeledEditTextLayout paymentCreditCardStreet = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardStreet == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_zip;
      LabeledEditTextLayout paymentCreditCardZip = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardZip == null) {
        break missingId;
      }

      id = R.id.user_credit_card_country;
      EditTextSpinner userCreditCardCountry = ViewBindings.findChildViewById(rootView, id);
      if (userCreditCardCountry == null) {
        break missingId;
      }

      id = R.id.user_credit_card_country_label;
      TextView userCreditCardCountryLabel = ViewBindings.findChildViewById(rootView, id);
      if (userCreditCardCountryLabel == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a root that is not a
      // LinearLayout throws ClassCastException here, not the missing-view error.
      return new BillingInfoAddressBinding((LinearLayout) rootView, billingInformationLabel,
          paymentCreditCardCity, paymentCreditCardState, paymentCreditCardStreet,
          paymentCreditCardZip, userCreditCardCountry, userCreditCardCountryLabel);
    }
    // Only reachable through a break, so id always holds a required id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

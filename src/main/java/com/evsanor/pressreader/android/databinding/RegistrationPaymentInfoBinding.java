/*
 * Binds the child views of the registration_payment_info layout to typed final fields, so callers
 * can reach the card, expiry, cardholder and billing-address inputs without repeated lookups. Both
 * inflate overloads end in bind. bind looks up each child id in a fixed order and either builds
 * the binding or throws an exception naming the first required id it could not find. The private
 * constructor sets the fields once, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class RegistrationPaymentInfoBinding implements ViewBinding {
  /**
   * Typed as plain View rather than a layout class, so bind stores whatever root it is given
   * without casting it.
   */
  private final View rootView;

  /**
   * bind does not check this lookup, so the field can be null and code that sets its text must
   * test for null first.
   */
  @Nullable
  public final TextView paymentCreditBillingAddressLabel;

  @NonNull
  public final EditText paymentCreditCardCity;

  @NonNull
  public final TextView paymentCreditCardCountry;

  @NonNull
  public final LinearLayout paymentCreditCardCountryLayout;

  @NonNull
  public final Spinner paymentCreditCardExpireMonth;

  @NonNull
  public final Spinner paymentCreditCardExpireYear;

  @NonNull
  public final EditText paymentCreditCardHolder;

  @NonNull
  public final EditText paymentCreditCardNumber;

  @NonNull
  public final EditText paymentCreditCardState;

  @NonNull
  public final EditText paymentCreditCardStreet;

  @NonNull
  public final Spinner paymentCreditCardType;

  /**
   * Like the billing address label, this holds whatever the lookup returned, which may be null.
   */
  @Nullable
  public final TextView paymentCreditCardTypeLabel;

  @NonNull
  public final EditText paymentCreditCardZip;

  @NonNull
  public final EditText paymentCreditCvv;

  private RegistrationPaymentInfoBinding(@NonNull View rootView,
      @Nullable TextView paymentCreditBillingAddressLabel,
      @NonNull EditText paymentCreditCardCity, @NonNull TextView paymentCreditCardCountry,
      @NonNull LinearLayout paymentCreditCardCountryLayout,
      @NonNull Spinner paymentCreditCardExpireMonth, @NonNull Spinner paymentCreditCardExpireYear,
      @NonNull EditText paymentCreditCardHolder, @NonNull EditText paymentCreditCardNumber,
      @NonNull EditText paymentCreditCardState, @NonNull EditText paymentCreditCardStreet,
      @NonNull Spinner paymentCreditCardType, @Nullable TextView paymentCreditCardTypeLabel,
      @NonNull EditText paymentCreditCardZip, @NonNull EditText paymentCreditCvv) {
    this.rootView = rootView;
    this.paymentCreditBillingAddressLabel = paymentCreditBillingAddressLabel;
    this.paymentCreditCardCity = paymentCreditCardCity;
    this.paymentCreditCardCountry = paymentCreditCardCountry;
    this.paymentCreditCardCountryLayout = paymentCreditCardCountryLayout;
    this.paymentCreditCardExpireMonth = paymentCreditCardExpireMonth;
    this.paymentCreditCardExpireYear = paymentCreditCardExpireYear;
    this.paymentCreditCardHolder = paymentCreditCardHolder;
    this.paymentCreditCardNumber = paymentCreditCardNumber;
    this.paymentCreditCardState = paymentCreditCardState;
    this.paymentCreditCardStreet = paymentCreditCardStreet;
    this.paymentCreditCardType = paymentCreditCardType;
    this.paymentCreditCardTypeLabel = paymentCreditCardTypeLabel;
    this.paymentCreditCardZip = paymentCreditCardZip;
    this.paymentCreditCvv = paymentCreditCvv;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view passed to bind, which is the view to add to a container when inflate was
    // called without attaching.
    return rootView;
  }

  @NonNull
  public static RegistrationPaymentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so layout attributes
    // on the layout's root element are not applied and the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationPaymentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create the root's layout params from it, and
    // false stops the inflater from attaching so the step below can do it. When attachToParent is
    // true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.registration_payment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception comes after root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static RegistrationPaymentInfoBinding bind(@NonNull View rootView) {
    // Label views are optional; any other missing view is reported by its id.
    int id;
    // Each failed check breaks out of this labeled block with id still holding the id just tried.
    // A full pass returns from inside the block, so the code after it runs only when a lookup
    // fails.
    missingId: {
      id = R.id.payment_credit_billing_address_label;
      TextView paymentCreditBillingAddressLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.payment_credit_card_city;
      EditText paymentCreditCardCity = ViewBindings.findChildViewById(rootView, id);
      // The checks run in this fixed order and stop at the first miss, so when several views are
      // absent only the earliest in this sequence is reported and the later ones are never looked
      // up.
      if (paymentCreditCardCity == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_country;
      TextView paymentCreditCardCountry = ViewBindings.findChildViewById(rootView, id);
      // Example: if the city field is found but the country text view is absent, this break leaves
      // id equal to R.id.payment_credit_card_country, and that id's name appears in the exception
      // message.
      if (paymentCreditCardCountry == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_country_layout;
      LinearLayout paymentCreditCardCountryLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardCountryLayout == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_expire_month;
      Spinner paymentCreditCardExpireMonth = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardExpireMonth == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_expire_year;
      Spinner paymentCreditCardExpireYear = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardExpireYear == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_holder;
      EditText paymentCreditCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardHolder == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_number;
      EditText paymentCreditCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardNumber == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_state;
      EditText paymentCreditCardState = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardState == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_street;
      EditText paymentCreditCardStreet = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardStreet == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_type;
      Spinner paymentCreditCardType = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardType == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_type_label;
      TextView paymentCreditCardTypeLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.payment_credit_card_zip;
      EditText paymentCreditCardZip = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardZip == null) {
        break missingId;
      }

      id = R.id.payment_credit_cvv;
      EditText paymentCreditCvv = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCvv == null) {
        break missingId;
      }

      // Reached only when every checked lookup found a view. The two labels are passed on as
      // found, possibly null.
      return new RegistrationPaymentInfoBinding(rootView, paymentCreditBillingAddressLabel,
          paymentCreditCardCity, paymentCreditCardCountry, paymentCreditCardCountryLayout,
          paymentCreditCardExpireMonth, paymentCreditCardExpireYear, paymentCreditCardHolder,
          paymentCreditCardNumber, paymentCreditCardState, paymentCreditCardStreet,
          paymentCreditCardType, paymentCreditCardTypeLabel, paymentCreditCardZip, paymentCreditCvv);
    }
    // Uses the root view's Resources to turn the numeric id into its full package:type/entry name,
    // so the message names the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signalled as an unchecked NullPointerException, so a layout that does not match this class
    // fails at bind time instead of yielding a binding with null required fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the card expiry and CVV form: a LinearLayout root with a date label, month and year
 * EditTextSpinner selectors, a labeled CVV input, and an error label for an invalid expiry date.
 * bind resolves all five children, which are required, and throws NullPointerException naming the
 * first missing id. The binding stores references only; it never shows or hides the error label
 * itself.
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

public final class BillingInfoCvvDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required like every other child here, so the view must exist in the layout even when no error
   * is shown. This class never changes its text or visibility.
   */
  @NonNull
  public final TextView invalidExpirationDateErrorLabel;

  @NonNull
  public final TextView paymentCreditCardExpireDateLabel;

  @NonNull
  public final EditTextSpinner paymentCreditCardExpireMonth;

  @NonNull
  public final EditTextSpinner paymentCreditCardExpireYear;

  @NonNull
  public final LabeledEditTextLayout paymentCreditCvv;

  private BillingInfoCvvDateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView invalidExpirationDateErrorLabel,
      @NonNull TextView paymentCreditCardExpireDateLabel,
      @NonNull EditTextSpinner paymentCreditCardExpireMonth,
      @NonNull EditTextSpinner paymentCreditCardExpireYear,
      @NonNull LabeledEditTextLayout paymentCreditCvv) {
    this.rootView = rootView;
    this.invalidExpirationDateErrorLabel = invalidExpirationDateErrorLabel;
    this.paymentCreditCardExpireDateLabel = paymentCreditCardExpireDateLabel;
    this.paymentCreditCardExpireMonth = paymentCreditCardExpireMonth;
    this.paymentCreditCardExpireYear = paymentCreditCardExpireYear;
    this.paymentCreditCvv = paymentCreditCvv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingInfoCvvDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingInfoCvvDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout params. attachToParent true with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.billing_info_cvv_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingInfoCvvDateBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in this order: error label, date label, month, year, CVV. If month and CVV are
    // both missing, the month lookup breaks first and the message names
    // payment_credit_card_expire_month.
    missingId: {
      id = R.id.invalid_expiration_date_error_label;
      TextView invalidExpirationDateErrorLabel = ViewBindings.findChildViewById(rootView, id);
      if (invalidExpirationDateErrorLabel == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_expire_date_label;
      TextView paymentCreditCardExpireDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardExpireDateLabel == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_expire_month;
      EditTextSpinner paymentCreditCardExpireMonth = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardExpireMonth == null) {
        break missingId;
      }

      id = R.id.payment_credit_card_expire_year;
      EditTextSpinner paymentCreditCardExpireYear = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCardExpireYear == null) {
        break missingId;
      }

      id = R.id.payment_credit_cvv;
      LabeledEditTextLayout paymentCreditCvv = ViewBindings.findChildViewById(rootView, id);
      if (paymentCreditCvv == null) {
        break missingId;
      }

      // The root cast happens only after all five children are found, so a wrong root type
      // surfaces as ClassCastException, not as the missing-view error.
      return new BillingInfoCvvDateBinding((LinearLayout) rootView, invalidExpirationDateErrorLabel,
          paymentCreditCardExpireDateLabel, paymentCreditCardExpireMonth,
          paymentCreditCardExpireYear, paymentCreditCvv);
    }
    // Reached only by break; getResourceName turns the stored id into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the registration_summary_info layout into a typed holder for its seventeen TextViews under
 * a LinearLayout root. Callers either use one of the two inflate overloads, both of which end in
 * bind, or pass an already inflated view straight to bind. bind looks up each view by its R.id in
 * a fixed order and builds the holder only when every lookup succeeds, so a holder never exists
 * with a missing field. Otherwise it throws with the resource name of the first view it could not
 * find. The holder keeps no state besides these final references.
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

/**
 * Instances come only from bind, because the constructor is private; getRoot returns the same
 * LinearLayout that bind received.
 */
public final class RegistrationSummaryInfoBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout, and exposed only through getRoot rather than as
   * a public field.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, this is set once and is non-null, because bind throws before
   * construction if any lookup returns null.
   */
  @NonNull
  public final TextView summaryPaymentAmount;

  @NonNull
  public final TextView summaryPaymentCreditCardCity;

  @NonNull
  public final TextView summaryPaymentCreditCardCountry;

  @NonNull
  public final TextView summaryPaymentCreditCardExpireMonth;

  @NonNull
  public final TextView summaryPaymentCreditCardExpireYear;

  @NonNull
  public final TextView summaryPaymentCreditCardHolder;

  @NonNull
  public final TextView summaryPaymentCreditCardNumber;

  @NonNull
  public final TextView summaryPaymentCreditCardState;

  @NonNull
  public final TextView summaryPaymentCreditCardStreet;

  @NonNull
  public final TextView summaryPaymentCreditCardType;

  @NonNull
  public final TextView summaryPaymentCreditCardZip;

  /**
   * Bound to R.id.summary_subsciption_plan_info, an id separate from the summary_subscription_plan
   * id used by the next field, so the two are looked up and checked independently.
   */
  @NonNull
  public final TextView summarySubsciptionPlanInfo;

  @NonNull
  public final TextView summarySubscriptionPlan;

  @NonNull
  public final TextView summaryTotalAmount;

  @NonNull
  public final TextView summaryUserEmail;

  @NonNull
  public final TextView summaryUserEmailNewsdigest;

  @NonNull
  public final TextView summaryUserEmailPromo;

  /**
   * Only stores the references; all null checks happen in bind before this runs. Its parameters
   * are positional and all but the root share the TextView type, so the argument order in bind
   * must match this parameter order or views land in the wrong fields without any error.
   */
  private RegistrationSummaryInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView summaryPaymentAmount, @NonNull TextView summaryPaymentCreditCardCity,
      @NonNull TextView summaryPaymentCreditCardCountry,
      @NonNull TextView summaryPaymentCreditCardExpireMonth,
      @NonNull TextView summaryPaymentCreditCardExpireYear,
      @NonNull TextView summaryPaymentCreditCardHolder,
      @NonNull TextView summaryPaymentCreditCardNumber,
      @NonNull TextView summaryPaymentCreditCardState,
      @NonNull TextView summaryPaymentCreditCardStreet,
      @NonNull TextView summaryPaymentCreditCardType,
      @NonNull TextView summaryPaymentCreditCardZip,
      @NonNull TextView summarySubsciptionPlanInfo, @NonNull TextView summarySubscriptionPlan,
      @NonNull TextView summaryTotalAmount, @NonNull TextView summaryUserEmail,
      @NonNull TextView summaryUserEmailNewsdigest, @NonNull TextView summaryUserEmailPromo) {
    this.rootView = rootView;
    this.summaryPaymentAmount = summaryPaymentAmount;
    this.summaryPaymentCreditCardCity = summaryPaymentCreditCardCity;
    this.summaryPaymentCreditCardCountry = summaryPaymentCreditCardCountry;
    this.summaryPaymentCreditCardExpireMonth = summaryPaymentCreditCardExpireMonth;
    this.summaryPaymentCreditCardExpireYear = summaryPaymentCreditCardExpireYear;
    this.summaryPaymentCreditCardHolder = summaryPaymentCreditCardHolder;
    this.summaryPaymentCreditCardNumber = summaryPaymentCreditCardNumber;
    this.summaryPaymentCreditCardState = summaryPaymentCreditCardState;
    this.summaryPaymentCreditCardStreet = summaryPaymentCreditCardStreet;
    this.summaryPaymentCreditCardType = summaryPaymentCreditCardType;
    this.summaryPaymentCreditCardZip = summaryPaymentCreditCardZip;
    this.summarySubsciptionPlanInfo = summarySubsciptionPlanInfo;
    this.summarySubscriptionPlan = summarySubscriptionPlan;
    this.summaryTotalAmount = summaryTotalAmount;
    this.summaryUserEmail = summaryUserEmail;
    this.summaryUserEmailNewsdigest = summaryUserEmailNewsdigest;
    this.summaryUserEmailPromo = summaryUserEmailPromo;
  }

  /**
   * Returns the LinearLayout given to bind. When the caller inflated without a parent, this is the
   * view it must add to a hierarchy or set as content itself.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no parent-specific layout params
   * and stays detached until the caller adds it.
   */
  @NonNull
  public static RegistrationSummaryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView on
   * it directly.
   */
  @NonNull
  public static RegistrationSummaryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root rather than parent. The
    // parent is still passed so that LayoutInflater can build layout params of the parent's type
    // for that root.
    View root = inflater.inflate(R.layout.registration_summary_info, parent, false);
    // Attaching by hand after inflating keeps root pointing at the layout root, which bind needs
    // for its lookups and its LinearLayout cast.
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if the inflated layout lacks any of the seventeen required ids.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast at the end throws ClassCastException instead of
   * returning a holder.
   */
  @NonNull
  public static RegistrationSummaryInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookups run in field order. For example, if only summary_payment_credit_card_city is
      // absent, the first lookup succeeds, id becomes the city id, the second lookup returns null,
      // and the thrown message names the city id.
      id = R.id.summary_payment_amount;
      TextView summaryPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentAmount == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_city;
      TextView summaryPaymentCreditCardCity = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardCity == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_country;
      TextView summaryPaymentCreditCardCountry = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardCountry == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_expire_month;
      TextView summaryPaymentCreditCardExpireMonth = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardExpireMonth == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_expire_year;
      TextView summaryPaymentCreditCardExpireYear = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardExpireYear == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_holder;
      TextView summaryPaymentCreditCardHolder = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardHolder == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_number;
      TextView summaryPaymentCreditCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardNumber == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_state;
      TextView summaryPaymentCreditCardState = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardState == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_street;
      TextView summaryPaymentCreditCardStreet = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardStreet == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_type;
      TextView summaryPaymentCreditCardType = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardType == null) {
        break missingId;
      }

      id = R.id.summary_payment_credit_card_zip;
      TextView summaryPaymentCreditCardZip = ViewBindings.findChildViewById(rootView, id);
      if (summaryPaymentCreditCardZip == null) {
        break missingId;
      }

      id = R.id.summary_subsciption_plan_info;
      TextView summarySubsciptionPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (summarySubsciptionPlanInfo == null) {
        break missingId;
      }

      id = R.id.summary_subscription_plan;
      TextView summarySubscriptionPlan = ViewBindings.findChildViewById(rootView, id);
      if (summarySubscriptionPlan == null) {
        break missingId;
      }

      id = R.id.summary_total_amount;
      TextView summaryTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (summaryTotalAmount == null) {
        break missingId;
      }

      id = R.id.summary_user_email;
      TextView summaryUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (summaryUserEmail == null) {
        break missingId;
      }

      id = R.id.summary_user_email_newsdigest;
      TextView summaryUserEmailNewsdigest = ViewBindings.findChildViewById(rootView, id);
      if (summaryUserEmailNewsdigest == null) {
        break missingId;
      }

      id = R.id.summary_user_email_promo;
      TextView summaryUserEmailPromo = ViewBindings.findChildViewById(rootView, id);
      if (summaryUserEmailPromo == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views.
      return new RegistrationSummaryInfoBinding((LinearLayout) rootView, summaryPaymentAmount,
          summaryPaymentCreditCardCity, summaryPaymentCreditCardCountry,
          summaryPaymentCreditCardExpireMonth, summaryPaymentCreditCardExpireYear,
          summaryPaymentCreditCardHolder, summaryPaymentCreditCardNumber,
          summaryPaymentCreditCardState, summaryPaymentCreditCardStreet,
          summaryPaymentCreditCardType, summaryPaymentCreditCardZip, summarySubsciptionPlanInfo,
          summarySubscriptionPlan, summaryTotalAmount, summaryUserEmail,
          summaryUserEmailNewsdigest, summaryUserEmailPromo);
    }
    // getResourceName gives the full package:type/entry form, so the message names the missing
    // view by its layout id rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind either returns a complete holder above or ends here, except for a ClassCastException
    // from the root cast.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

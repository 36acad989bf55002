/*
 * Binds the payment_confirmation layout, whose LinearLayout root holds a process button, a scroll
 * view, price and issue text views, and an included toolbar layout. inflate creates the tree and
 * calls bind. bind finds each child by id in a fixed order, breaks out on the first null and
 * reports that id. The toolbar is not a plain view; bind wraps the found view in a
 * RegistrationDialogToolbarBinding, so its inner views are reached through that nested binding.
 * The root appears twice: as the private root field returned by getRoot() and as the public
 * rootView field, and both come from the same view passed to bind.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.R;

public final class PaymentConfirmationBinding implements ViewBinding {
  /**
   * Backs getRoot(). It holds the same view as the public rootView field, because bind passes the
   * cast rootView for both.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final MaterialButton billingInfoProcessButton;

  @NonNull
  public final LinearLayout mainFrame;

  @NonNull
  public final TextView paymentBillingInfo;

  @NonNull
  public final ScrollView paymentConfirmationInfo;

  @NonNull
  public final TextView paymentIssue;

  @NonNull
  public final TextView paymentIssueLabel;

  @NonNull
  public final TextView paymentPrice;

  @NonNull
  public final TextView paymentPriceLabel;

  @NonNull
  public final TextView paymentTotalPrice;

  /**
   * Public alias of the layout root. It is the same object getRoot() returns, not a child found by
   * id.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding for the included toolbar layout, created in bind from the view with id
   * toolbar. Its inner views are accessed as this binding's fields.
   */
  @NonNull
  public final RegistrationDialogToolbarBinding toolbar;

  @NonNull
  public final TextView youMayBeAskedText;

  private PaymentConfirmationBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton billingInfoProcessButton, @NonNull LinearLayout mainFrame,
      @NonNull TextView paymentBillingInfo, @NonNull ScrollView paymentConfirmationInfo,
      @NonNull TextView paymentIssue, @NonNull TextView paymentIssueLabel,
      @NonNull TextView paymentPrice, @NonNull TextView paymentPriceLabel,
      @NonNull TextView paymentTotalPrice, @NonNull LinearLayout rootView,
      @NonNull RegistrationDialogToolbarBinding toolbar, @NonNull TextView youMayBeAskedText) {
    this.root = root;
    this.billingInfoProcessButton = billingInfoProcessButton;
    this.mainFrame = mainFrame;
    this.paymentBillingInfo = paymentBillingInfo;
    this.paymentConfirmationInfo = paymentConfirmationInfo;
    this.paymentIssue = paymentIssue;
    this.paymentIssueLabel = paymentIssueLabel;
    this.paymentPrice = paymentPrice;
    this.paymentPriceLabel = paymentPriceLabel;
    this.paymentTotalPrice = paymentTotalPrice;
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.youMayBeAskedText = youMayBeAskedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaymentConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params and then attached only if
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.payment_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentConfirmationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Nine plain child lookups run first. Each sets id before the search so a null result breaks
    // out with the failing id ready for the message.
    missingId: {
      id = R.id.billing_info_process_button;
      MaterialButton billingInfoProcessButton = ViewBindings.findChildViewById(rootView, id);
      if (billingInfoProcessButton == null) {
        break missingId;
      }

      id = R.id.main_frame;
      LinearLayout mainFrame = ViewBindings.findChildViewById(rootView, id);
      if (mainFrame == null) {
        break missingId;
      }

      id = R.id.payment_billing_info;
      TextView paymentBillingInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentBillingInfo == null) {
        break missingId;
      }

      id = R.id.payment_confirmation_info;
      ScrollView paymentConfirmationInfo = ViewBindings.findChildViewById(rootView, id);
      if (paymentConfirmationInfo == null) {
        break missingId;
      }

      id = R.id.payment_issue;
      TextView paymentIssue = ViewBindings.findChildViewById(rootView, id);
      if (paymentIssue == null) {
        break missingId;
      }

      id = R.id.payment_issue_label;
      TextView paymentIssueLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentIssueLabel == null) {
        break missingId;
      }

      id = R.id.payment_price;
      TextView paymentPrice = ViewBindings.findChildViewById(rootView, id);
      if (paymentPrice == null) {
        break missingId;
      }

      id = R.id.payment_price_label;
      TextView paymentPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (paymentPriceLabel == null) {
        break missingId;
      }

      id = R.id.payment_total_price;
      TextView paymentTotalPrice = ViewBindings.findChildViewById(rootView, id);
      if (paymentTotalPrice == null) {
        break missingId;
      }

      // The cast to LinearLayout happens here, after the first nine lookups. A wrong root type
      // therefore throws ClassCastException only if those children were all found.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The included toolbar is bound through its own class from the view just found; any checks
      // of its inner views run here, before you_may_be_asked_text is looked up.
      RegistrationDialogToolbarBinding binding_toolbar = RegistrationDialogToolbarBinding.bind(toolbar);

      id = R.id.you_may_be_asked_text;
      TextView youMayBeAskedText = ViewBindings.findChildViewById(rootView, id);
      if (youMayBeAskedText == null) {
        break missingId;
      }

      // rootView is cast again for the root argument and rootView2 supplies the rootView field.
      // Both refer to the same object, so getRoot() and rootView return the same view.
      return new PaymentConfirmationBinding((LinearLayout) rootView, billingInfoProcessButton,
          mainFrame, paymentBillingInfo, paymentConfirmationInfo, paymentIssue, paymentIssueLabel,
          paymentPrice, paymentPriceLabel, paymentTotalPrice, rootView2, binding_toolbar,
          youMayBeAskedText);
    }
    // Reached only by a break, when id is the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

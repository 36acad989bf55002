/*
 * Wraps the account_product_line layout. bind looks up eighteen required child views by id under a
 * LinearLayout root and stores them in final fields, so callers reach each view directly instead
 * of calling findViewById. Both inflate overloads inflate the layout and then hand the root to
 * bind, which is the only path to the private constructor. Lookups run in a fixed order, and the
 * first missing id aborts binding with a NullPointerException naming that id, so any instance
 * holds every view.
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

public final class AccountProductLineBinding implements ViewBinding {
  /**
   * The layout root itself, exposed only through getRoot so callers can attach it or set it as
   * content. It is typed as LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBackIssueContainer;

  @NonNull
  public final LinearLayout llBalanceContainer;

  @NonNull
  public final LinearLayout llExpirationContainer;

  @NonNull
  public final LinearLayout llPlanContainer;

  @NonNull
  public final LinearLayout llRenewContainer;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final TextView productName;

  /**
   * Despite its name this reference is a LinearLayout, not a TextView, so TextView methods such as
   * setText are not available on it.
   */
  @NonNull
  public final LinearLayout title;

  @NonNull
  public final TextView tvBackIssueDescription;

  @NonNull
  public final TextView tvBackIssueTitle;

  @NonNull
  public final TextView tvBalanceDescription;

  @NonNull
  public final TextView tvBalanceTitle;

  @NonNull
  public final TextView tvExpirationDescription;

  @NonNull
  public final TextView tvExpirationTitle;

  @NonNull
  public final TextView tvPlanDescription;

  @NonNull
  public final TextView tvPlanTitle;

  @NonNull
  public final TextView tvRenewDescription;

  @NonNull
  public final TextView tvRenewTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, and no field is
   * ever left null.
   */
  private AccountProductLineBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBackIssueContainer, @NonNull LinearLayout llBalanceContainer,
      @NonNull LinearLayout llExpirationContainer, @NonNull LinearLayout llPlanContainer,
      @NonNull LinearLayout llRenewContainer, @NonNull TextView productDescription,
      @NonNull TextView productName, @NonNull LinearLayout title,
      @NonNull TextView tvBackIssueDescription, @NonNull TextView tvBackIssueTitle,
      @NonNull TextView tvBalanceDescription, @NonNull TextView tvBalanceTitle,
      @NonNull TextView tvExpirationDescription, @NonNull TextView tvExpirationTitle,
      @NonNull TextView tvPlanDescription, @NonNull TextView tvPlanTitle,
      @NonNull TextView tvRenewDescription, @NonNull TextView tvRenewTitle) {
    this.rootView = rootView;
    this.llBackIssueContainer = llBackIssueContainer;
    this.llBalanceContainer = llBalanceContainer;
    this.llExpirationContainer = llExpirationContainer;
    this.llPlanContainer = llPlanContainer;
    this.llRenewContainer = llRenewContainer;
    this.productDescription = productDescription;
    this.productName = productName;
    this.title = title;
    this.tvBackIssueDescription = tvBackIssueDescription;
    this.tvBackIssueTitle = tvBackIssueTitle;
    this.tvBalanceDescription = tvBalanceDescription;
    this.tvBalanceTitle = tvBalanceTitle;
    this.tvExpirationDescription = tvExpirationDescription;
    this.tvExpirationTitle = tvExpirationTitle;
    this.tvPlanDescription = tvPlanDescription;
    this.tvPlanTitle = tvPlanTitle;
    this.tvRenewDescription = tvRenewDescription;
    this.tvRenewTitle = tvRenewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountProductLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root gets no LayoutParams from a parent and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountProductLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's LayoutParams from
    // parent, while attachment stays under this method's control. When attachToParent is true,
    // parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.account_product_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the root whether or not it was attached, so the same lookups apply in both
    // cases.
    return bind(root);
  }

  @NonNull
  public static AccountProductLineBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, it still holds the id of the first view that
    // was not found.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor. The block
    // otherwise ends in return, so the code after it runs only on failure.
    missingId: {
      id = R.id.llBackIssueContainer;
      LinearLayout llBackIssueContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBackIssueContainer == null) {
        break missingId;
      }

      id = R.id.llBalanceContainer;
      LinearLayout llBalanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBalanceContainer == null) {
        break missingId;
      }

      id = R.id.llExpirationContainer;
      LinearLayout llExpirationContainer = ViewBindings.findChildViewById(rootView, id);
      if (llExpirationContainer == null) {
        break missingId;
      }

      id = R.id.llPlanContainer;
      LinearLayout llPlanContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPlanContainer == null) {
        break missingId;
      }

      id = R.id.llRenewContainer;
      LinearLayout llRenewContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRenewContainer == null) {
        break missingId;
      }

      id = R.id.product_description;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvBackIssueDescription;
      TextView tvBackIssueDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBackIssueDescription == null) {
        break missingId;
      }

      id = R.id.tvBackIssueTitle;
      TextView tvBackIssueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackIssueTitle == null) {
        break missingId;
      }

      id = R.id.tvBalanceDescription;
      TextView tvBalanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceDescription == null) {
        break missingId;
      }

      id = R.id.tvBalanceTitle;
      TextView tvBalanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBalanceTitle == null) {
        break missingId;
      }

      id = R.id.tvExpirationDescription;
      TextView tvExpirationDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDescription == null) {
        break missingId;
      }

      id = R.id.tvExpirationTitle;
      TextView tvExpirationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationTitle == null) {
        break missingId;
      }

      id = R.id.tvPlanDescription;
      TextView tvPlanDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDescription == null) {
        break missingId;
      }

      id = R.id.tvPlanTitle;
      TextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      id = R.id.tvRenewDescription;
      TextView tvRenewDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewDescription == null) {
        break missingId;
      }

      id = R.id.tvRenewTitle;
      TextView tvRenewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewTitle == null) {
        break missingId;
      }

      // The cast comes only after all eighteen lookups succeed, so a root that is not a
      // LinearLayout fails here with ClassCastException instead of the missing-view message.
      return new AccountProductLineBinding((LinearLayout) rootView, llBackIssueContainer,
          llBalanceContainer, llExpirationContainer, llPlanContainer, llRenewContainer,
          productDescription, productName, title, tvBackIssueDescription, tvBackIssueTitle,
          tvBalanceDescription, tvBalanceTitle, tvExpirationDescription, tvExpirationTitle,
          tvPlanDescription, tvPlanTitle, tvRenewDescription, tvRenewTitle);
    }
    // Example: if llPlanContainer is absent, the first three lookups pass and id holds
    // R.id.llPlanContainer. getResourceName then renders it in package:type/entry form, ending in
    // id/llPlanContainer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the registration_plan_item layout, whose root is a TableLayout. It contains a TableRow and
 * seven TextViews for a plan's name, fee, alerts, auto downloads, back issues, an additional entry
 * and an advalue report. inflate builds the tree and passes its root to bind, which finds the
 * eight children by id in a fixed order and then reuses the root itself for the ninth field. Any
 * missing child stops the lookups and throws a NullPointerException naming it, so a returned
 * binding has every field set.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;

public final class RegistrationPlanItemBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  /**
   * Held as the TableRow itself rather than a child view, so the view with this id has to be a
   * TableRow for the lookup's cast to succeed.
   */
  @NonNull
  public final TableRow regPlanAdditionalIssuesRow;

  @NonNull
  public final TextView regPlanAdvalueReport;

  @NonNull
  public final TextView regPlanItemAdditional;

  @NonNull
  public final TextView regPlanItemAlerts;

  @NonNull
  public final TextView regPlanItemAutoDownloads;

  @NonNull
  public final TextView regPlanItemBackIssues;

  @NonNull
  public final TextView regPlanItemFee;

  @NonNull
  public final TextView regPlanItemName;

  /**
   * Same object as rootView, reachable either through this field or through getRoot.
   */
  @NonNull
  public final TableLayout registrationPlanItem;

  private RegistrationPlanItemBinding(@NonNull TableLayout rootView,
      @NonNull TableRow regPlanAdditionalIssuesRow, @NonNull TextView regPlanAdvalueReport,
      @NonNull TextView regPlanItemAdditional, @NonNull TextView regPlanItemAlerts,
      @NonNull TextView regPlanItemAutoDownloads, @NonNull TextView regPlanItemBackIssues,
      @NonNull TextView regPlanItemFee, @NonNull TextView regPlanItemName,
      @NonNull TableLayout registrationPlanItem) {
    this.rootView = rootView;
    this.regPlanAdditionalIssuesRow = regPlanAdditionalIssuesRow;
    this.regPlanAdvalueReport = regPlanAdvalueReport;
    this.regPlanItemAdditional = regPlanItemAdditional;
    this.regPlanItemAlerts = regPlanItemAlerts;
    this.regPlanItemAutoDownloads = regPlanItemAutoDownloads;
    this.regPlanItemBackIssues = regPlanItemBackIssues;
    this.regPlanItemFee = regPlanItemFee;
    this.regPlanItemName = regPlanItemName;
    this.registrationPlanItem = registrationPlanItem;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only shapes the layout parameters. When attachToParent is
    // true, addView attaches the root, and a null parent would throw.
    View root = inflater.inflate(R.layout.registration_plan_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationPlanItemBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in order, and the first null breaks out with id set to it. For example, a
    // missing reg_plan_item_fee leaves id at that resource and skips the reg_plan_item_name
    // lookup.
    missingId: {
      id = R.id.reg_plan_additional_issues_row;
      TableRow regPlanAdditionalIssuesRow = ViewBindings.findChildViewById(rootView, id);
      if (regPlanAdditionalIssuesRow == null) {
        break missingId;
      }

      id = R.id.reg_plan_advalue_report;
      TextView regPlanAdvalueReport = ViewBindings.findChildViewById(rootView, id);
      if (regPlanAdvalueReport == null) {
        break missingId;
      }

      id = R.id.reg_plan_item_additional;
      TextView regPlanItemAdditional = ViewBindings.findChildViewById(rootView, id);
      if (regPlanItemAdditional == null) {
        break missingId;
      }

      id = R.id.reg_plan_item_alerts;
      TextView regPlanItemAlerts = ViewBindings.findChildViewById(rootView, id);
      if (regPlanItemAlerts == null) {
        break missingId;
      }

      id = R.id.reg_plan_item_auto_downloads;
      TextView regPlanItemAutoDownloads = ViewBindings.findChildViewById(rootView, id);
      if (regPlanItemAutoDownloads == null) {
        break missingId;
      }

      id = R.id.reg_plan_item_back_issues;
      TextView regPlanItemBackIssues = ViewBindings.findChildViewById(rootView, id);
      if (regPlanItemBackIssues == null) {
        break missingId;
      }

      id = R.id.reg_plan_item_fee;
      TextView regPlanItemFee = ViewBindings.findChildViewById(rootView, id);
      if (regPlanItemFee == null) {
        break missingId;
      }

      id = R.id.reg_plan_item_name;
      TextView regPlanItemName = ViewBindings.findChildViewById(rootView, id);
      if (regPlanItemName == null) {
        break missingId;
      }

      // The root is not looked up: the lookup searches only the root's descendants, so the root
      // itself is taken by casting.
      TableLayout registrationPlanItem = (TableLayout) rootView;

      // Passes the same TableLayout twice, once as rootView and once as registrationPlanItem.
      return new RegistrationPlanItemBinding((TableLayout) rootView, regPlanAdditionalIssuesRow,
          regPlanAdvalueReport, regPlanItemAdditional, regPlanItemAlerts, regPlanItemAutoDownloads,
          regPlanItemBackIssues, regPlanItemFee, regPlanItemName, registrationPlanItem);
    }
    // Reached only by a break, so id names a failed child lookup and never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

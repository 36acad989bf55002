/*
 * Gives typed access to the controls of the order checkboxes section: calendar, subscribe and
 * supplement switches, service spinner, payment option buttons and download progress. bind looks
 * up each id under a given view and throws a NullPointerException naming the first missing
 * required view. It leaves the three divider views and the listen button null when they are
 * absent. The root type here is a plain View, and inflate attaches the layout to the caller's
 * parent and then binds that parent, so getRoot returns the parent. OrderBinding also builds one
 * of these from its order_checkbox view.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress;
import com.evsanor.pressreader.android.view.CalendarView;

public final class OrderCheckboxesBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate this is the caller's parent, not a view taken from
   * order_checkboxes.
   */
  @NonNull
  private final View rootView;

  /**
   * Null when the searched tree has no auto_download_divider; the same holds for every other field
   * marked Nullable.
   */
  @Nullable
  public final View autoDownloadDivider;

  @Nullable
  public final View calendarDivider;

  @NonNull
  public final CalendarView calendarView;

  @Nullable
  public final ImageButton checkboxesListen;

  @NonNull
  public final MaterialButton orderBtnOk;

  @NonNull
  public final SwitchCompat orderCbIncludeSupplements;

  @NonNull
  public final SwitchCompat orderCbSubscribe;

  @NonNull
  public final View orderCbSubscribeSplitter;

  @NonNull
  public final RelativeLayout orderCheckboxesButtonsLayout;

  @NonNull
  public final NewspaperDownloadProgress orderDownloadProgress;

  @NonNull
  public final ProgressBar paymentOptionsLoader;

  @NonNull
  public final MaterialButton seeAllPaymentOptions;

  @NonNull
  public final Spinner serviceSpinner;

  @NonNull
  public final View serviceSpinnerSplitter;

  @Nullable
  public final View supplementDivider;

  /**
   * Holds the lookups as bind resolved them; rootView is kept uncast.
   */
  private OrderCheckboxesBinding(@NonNull View rootView, @Nullable View autoDownloadDivider,
      @Nullable View calendarDivider, @NonNull CalendarView calendarView,
      @Nullable ImageButton checkboxesListen, @NonNull MaterialButton orderBtnOk,
      @NonNull SwitchCompat orderCbIncludeSupplements, @NonNull SwitchCompat orderCbSubscribe,
      @NonNull View orderCbSubscribeSplitter, @NonNull RelativeLayout orderCheckboxesButtonsLayout,
      @NonNull NewspaperDownloadProgress orderDownloadProgress,
      @NonNull ProgressBar paymentOptionsLoader, @NonNull MaterialButton seeAllPaymentOptions,
      @NonNull Spinner serviceSpinner, @NonNull View serviceSpinnerSplitter,
      @Nullable View supplementDivider) {
    this.rootView = rootView;
    this.autoDownloadDivider = autoDownloadDivider;
    this.calendarDivider = calendarDivider;
    this.calendarView = calendarView;
    this.checkboxesListen = checkboxesListen;
    this.orderBtnOk = orderBtnOk;
    this.orderCbIncludeSupplements = orderCbIncludeSupplements;
    this.orderCbSubscribe = orderCbSubscribe;
    this.orderCbSubscribeSplitter = orderCbSubscribeSplitter;
    this.orderCheckboxesButtonsLayout = orderCheckboxesButtonsLayout;
    this.orderDownloadProgress = orderDownloadProgress;
    this.paymentOptionsLoader = paymentOptionsLoader;
    this.seeAllPaymentOptions = seeAllPaymentOptions;
    this.serviceSpinner = serviceSpinner;
    this.serviceSpinnerSplitter = serviceSpinnerSplitter;
    this.supplementDivider = supplementDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null: the inflated layout is attached to it and it is the view that bind
   * searches, so a null parent fails at once with a NullPointerException named parent.
   */
  @NonNull
  public static OrderCheckboxesBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null; its return value is
    // ignored, and parent is bound instead.
    inflater.inflate(R.layout.order_checkboxes, parent);
    return bind(parent);
  }

  /**
   * Searches the descendants of rootView, not rootView itself, in the order below. No cast is
   * applied, so any view may serve as root. A root that is not a ViewGroup has no children to
   * search, so it fails on the first required lookup, calendarView.
   */
  @NonNull
  public static OrderCheckboxesBinding bind(@NonNull View rootView) {
    // Leaving this block early reports the id of the missing required view.
    int id;
    missingId: {
      id = R.id.auto_download_divider;
      View autoDownloadDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.calendar_divider;
      View calendarDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.calendarView;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      // A null result exits with id set to R.id.calendarView, which the code after the block turns
      // into the error message.
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.checkboxes_listen;
      // Optional: there is no null check, so checkboxes_listen may be absent.
      ImageButton checkboxesListen = ViewBindings.findChildViewById(rootView, id);

      id = R.id.order_btn_ok;
      MaterialButton orderBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (orderBtnOk == null) {
        break missingId;
      }

      id = R.id.order_cb_include_supplements;
      SwitchCompat orderCbIncludeSupplements = ViewBindings.findChildViewById(rootView, id);
      if (orderCbIncludeSupplements == null) {
        break missingId;
      }

      id = R.id.order_cb_subscribe;
      SwitchCompat orderCbSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (orderCbSubscribe == null) {
        break missingId;
      }

      id = R.id.order_cb_subscribe_splitter;
      View orderCbSubscribeSplitter = ViewBindings.findChildViewById(rootView, id);
      if (orderCbSubscribeSplitter == null) {
        break missingId;
      }

      id = R.id.order_checkboxes_buttons_layout;
      RelativeLayout orderCheckboxesButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderCheckboxesButtonsLayout == null) {
        break missingId;
      }

      id = R.id.order_download_progress;
      NewspaperDownloadProgress orderDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (orderDownloadProgress == null) {
        break missingId;
      }

      id = R.id.payment_options_loader;
      ProgressBar paymentOptionsLoader = ViewBindings.findChildViewById(rootView, id);
      if (paymentOptionsLoader == null) {
        break missingId;
      }

      id = R.id.see_all_payment_options;
      MaterialButton seeAllPaymentOptions = ViewBindings.findChildViewById(rootView, id);
      if (seeAllPaymentOptions == null) {
        break missingId;
      }

      id = R.id.service_spinner;
      Spinner serviceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (serviceSpinner == null) {
        break missingId;
      }

      id = R.id.service_spinner_splitter;
      View serviceSpinnerSplitter = ViewBindings.findChildViewById(rootView, id);
      if (serviceSpinnerSplitter == null) {
        break missingId;
      }

      id = R.id.supplement_divider;
      View supplementDivider = ViewBindings.findChildViewById(rootView, id);

      // Reached only when all eleven required lookups succeed.
      return new OrderCheckboxesBinding(rootView, autoDownloadDivider, calendarDivider, calendarView,
          checkboxesListen, orderBtnOk, orderCbIncludeSupplements, orderCbSubscribe,
          orderCbSubscribeSplitter, orderCheckboxesButtonsLayout, orderDownloadProgress,
          paymentOptionsLoader, seeAllPaymentOptions, serviceSpinner, serviceSpinnerSplitter,
          supplementDivider);
    }
    // For example, if service_spinner is missing and every required view before it exists, id
    // holds R.id.service_spinner and the message ends in id/service_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

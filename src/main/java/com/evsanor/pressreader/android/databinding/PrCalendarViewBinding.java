/*
 * Holds typed references to the views of the pr_calendar_view layout so callers reach them without
 * repeated lookups. Either inflate overload inflates the layout and hands the root to bind. bind
 * looks up each required child by ID, stops at the first one that is absent and throws with its
 * resource name, and otherwise builds an instance whose fields never change afterwards. The root
 * must be a LinearLayout, and calendarRootView is that same root object rather than a separate
 * child.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PrCalendarViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout calendarRootView;

  @NonNull
  public final ProgressBar initialProgress;

  @NonNull
  public final ImageView orderButNext;

  @NonNull
  public final ImageView orderButPrev;

  @NonNull
  public final ConstraintLayout orderCalendarHeader;

  @NonNull
  public final ViewSwitcher orderCalendarSwitcher;

  @NonNull
  public final TextView orderMonth;

  /**
   * Private, so every instance comes from bind after all six child lookups have succeeded.
   */
  private PrCalendarViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout calendarRootView, @NonNull ProgressBar initialProgress,
      @NonNull ImageView orderButNext, @NonNull ImageView orderButPrev,
      @NonNull ConstraintLayout orderCalendarHeader, @NonNull ViewSwitcher orderCalendarSwitcher,
      @NonNull TextView orderMonth) {
    this.rootView = rootView;
    this.calendarRootView = calendarRootView;
    this.initialProgress = initialProgress;
    this.orderButNext = orderButNext;
    this.orderButPrev = orderButPrev;
    this.orderCalendarHeader = orderCalendarHeader;
    this.orderCalendarSwitcher = orderCalendarSwitcher;
    this.orderMonth = orderMonth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the inflater apply the root's layout params
    // against the parent; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.pr_calendar_view, parent, false);
    // A true attachToParent with a null parent fails on addView, so callers asking to attach must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrCalendarViewBinding bind(@NonNull View rootView) {
    // findChildViewById searches only the root's children, so the root's own view is taken by
    // casting rootView. The cast comes before any lookup, so a root that is not a LinearLayout
    // throws ClassCastException before any missing-view check.
    LinearLayout calendarRootView = (LinearLayout) rootView;

    int id;
    // Each step stores its ID in id before the lookup, so breaking out leaves id naming the first
    // missing view in this order. For example, if only order_month is absent, the five earlier
    // checks pass and the message names order_month.
    missingId: {
      id = R.id.initial_progress;
      ProgressBar initialProgress = ViewBindings.findChildViewById(rootView, id);
      if (initialProgress == null) {
        break missingId;
      }

      id = R.id.order_but_next;
      ImageView orderButNext = ViewBindings.findChildViewById(rootView, id);
      if (orderButNext == null) {
        break missingId;
      }

      id = R.id.order_but_prev;
      ImageView orderButPrev = ViewBindings.findChildViewById(rootView, id);
      if (orderButPrev == null) {
        break missingId;
      }

      id = R.id.order_calendar_header;
      ConstraintLayout orderCalendarHeader = ViewBindings.findChildViewById(rootView, id);
      if (orderCalendarHeader == null) {
        break missingId;
      }

      id = R.id.order_calendar_switcher;
      ViewSwitcher orderCalendarSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (orderCalendarSwitcher == null) {
        break missingId;
      }

      id = R.id.order_month;
      TextView orderMonth = ViewBindings.findChildViewById(rootView, id);
      if (orderMonth == null) {
        break missingId;
      }

      return new PrCalendarViewBinding((LinearLayout) rootView, calendarRootView, initialProgress,
          orderButNext, orderButPrev, orderCalendarHeader, orderCalendarSwitcher, orderMonth);
    }
    // Turns the numeric ID into its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

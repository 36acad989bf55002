/*
 * Binds the pr_calendar_inline layout, a LinearLayout root with two TextViews, an ImageView, a
 * RelativeLayout and two plain View children, to final typed fields. Both inflate overloads
 * delegate to bind. bind looks up the six IDs in the order calendar_sub_text, calendarText,
 * calendarViewSeparator, inlineLayout, textIcon, top_border. A binding is built only when every
 * lookup succeeds; the first null result ends the search and raises a NullPointerException
 * carrying that ID's resource name.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class PrCalendarInlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calendarSubText;

  @NonNull
  public final TextView calendarText;

  /**
   * calendarViewSeparator and topBorder are typed as plain View, so any widget class with these
   * IDs satisfies the lookup.
   */
  @NonNull
  public final View calendarViewSeparator;

  @NonNull
  public final RelativeLayout inlineLayout;

  @NonNull
  public final ImageView textIcon;

  @NonNull
  public final View topBorder;

  private PrCalendarInlineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calendarSubText, @NonNull TextView calendarText,
      @NonNull View calendarViewSeparator, @NonNull RelativeLayout inlineLayout,
      @NonNull ImageView textIcon, @NonNull View topBorder) {
    this.rootView = rootView;
    this.calendarSubText = calendarSubText;
    this.calendarText = calendarText;
    this.calendarViewSeparator = calendarViewSeparator;
    this.inlineLayout = inlineLayout;
    this.textIcon = textIcon;
    this.topBorder = topBorder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrCalendarInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrCalendarInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever attachToParent says, so the inflater returns the layout root
    // and not parent. A requested attach is done by addView and requires parent to be non-null.
    View root = inflater.inflate(R.layout.pr_calendar_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrCalendarInlineBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves the failing ID behind. If top_border is absent,
    // five lookups succeed and the sixth reports top_border.
    missingId: {
      id = R.id.calendar_sub_text;
      TextView calendarSubText = ViewBindings.findChildViewById(rootView, id);
      if (calendarSubText == null) {
        break missingId;
      }

      id = R.id.calendarText;
      TextView calendarText = ViewBindings.findChildViewById(rootView, id);
      if (calendarText == null) {
        break missingId;
      }

      id = R.id.calendarViewSeparator;
      View calendarViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (calendarViewSeparator == null) {
        break missingId;
      }

      id = R.id.inlineLayout;
      RelativeLayout inlineLayout = ViewBindings.findChildViewById(rootView, id);
      if (inlineLayout == null) {
        break missingId;
      }

      id = R.id.textIcon;
      ImageView textIcon = ViewBindings.findChildViewById(rootView, id);
      if (textIcon == null) {
        break missingId;
      }

      id = R.id.top_border;
      View topBorder = ViewBindings.findChildViewById(rootView, id);
      if (topBorder == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so a different root type throws ClassCastException even
      // after every child was found.
      return new PrCalendarInlineBinding((LinearLayout) rootView, calendarSubText, calendarText,
          calendarViewSeparator, inlineLayout, textIcon, topBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

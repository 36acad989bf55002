/*
 * Wraps the tooltip_sf layout, a RelativeLayout root holding two ToolTipView children with the ids
 * tipsActionMenu and tipsExpandGesture. Callers either inflate the layout or bind an existing
 * view. Either way, bind must find both children, checked in that order, before it constructs the
 * holder, and otherwise throws naming the first absent id.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

public final class TooltipSfBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipView tipsActionMenu;

  @NonNull
  public final ToolTipView tipsExpandGesture;

  private TooltipSfBinding(@NonNull RelativeLayout rootView, @NonNull ToolTipView tipsActionMenu,
      @NonNull ToolTipView tipsExpandGesture) {
    this.rootView = rootView;
    this.tipsActionMenu = tipsActionMenu;
    this.tipsExpandGesture = tipsExpandGesture;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipSfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipSfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the addView below attaches the root and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tooltip_sf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipSfBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tipsActionMenu;
      // The type comes from the assignment, so a view with this id that is not a ToolTipView
      // throws ClassCastException here instead of the missing-id error.
      ToolTipView tipsActionMenu = ViewBindings.findChildViewById(rootView, id);
      if (tipsActionMenu == null) {
        break missingId;
      }

      id = R.id.tipsExpandGesture;
      ToolTipView tipsExpandGesture = ViewBindings.findChildViewById(rootView, id);
      if (tipsExpandGesture == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new TooltipSfBinding((RelativeLayout) rootView, tipsActionMenu, tipsExpandGesture);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

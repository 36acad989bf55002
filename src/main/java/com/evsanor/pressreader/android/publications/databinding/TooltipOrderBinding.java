/*
 * Binds the tooltip_order layout, a RelativeLayout root holding two ToolTipView children, to typed
 * fields. Callers either call inflate, which builds the view tree and passes it to bind, or call
 * bind on a tree they already have. bind looks up each child by id and throws if either is absent,
 * so a returned object always holds two non-null tooltip views.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

public final class TooltipOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipView tipsAutodelivery;

  @NonNull
  public final ToolTipView tipsFavorites;

  private TooltipOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipView tipsAutodelivery, @NonNull ToolTipView tipsFavorites) {
    this.rootView = rootView;
    this.tipsAutodelivery = tipsAutodelivery;
    this.tipsFavorites = tipsFavorites;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it, while attaching is
    // done by hand below. As a result, attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tooltip_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipOrderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so when a view is missing, the break leaves id naming the
    // one that failed. For example, a layout with tipsAutodelivery but no tipsFavorites yields the
    // tipsFavorites resource name in the message.
    missingId: {
      id = R.id.tipsAutodelivery;
      ToolTipView tipsAutodelivery = ViewBindings.findChildViewById(rootView, id);
      if (tipsAutodelivery == null) {
        break missingId;
      }

      id = R.id.tipsFavorites;
      ToolTipView tipsFavorites = ViewBindings.findChildViewById(rootView, id);
      if (tipsFavorites == null) {
        break missingId;
      }

      return new TooltipOrderBinding((RelativeLayout) rootView, tipsAutodelivery, tipsFavorites);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tooltip_mylibrary layout, a RelativeLayout root holding three ToolTipViews,
 * tipsAdvice, tipsLeftPanel and tipsViewModes, and exposes each one as a field. Both inflate
 * overloads end in bind, which resolves the three children in turn and constructs the binding only
 * when all of them exist.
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

public final class TooltipMylibraryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipView tipsAdvice;

  @NonNull
  public final ToolTipView tipsLeftPanel;

  @NonNull
  public final ToolTipView tipsViewModes;

  private TooltipMylibraryBinding(@NonNull RelativeLayout rootView, @NonNull ToolTipView tipsAdvice,
      @NonNull ToolTipView tipsLeftPanel, @NonNull ToolTipView tipsViewModes) {
    this.rootView = rootView;
    this.tipsAdvice = tipsAdvice;
    this.tipsLeftPanel = tipsLeftPanel;
    this.tipsViewModes = tipsViewModes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipMylibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipMylibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView call below, not by the inflater, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tooltip_mylibrary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipMylibraryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each of the three lookups, so a break leaves it naming the first
    // missing view. For example, with tipsLeftPanel and tipsViewModes both absent, the message
    // names tipsLeftPanel.
    missingId: {
      id = R.id.tipsAdvice;
      ToolTipView tipsAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tipsAdvice == null) {
        break missingId;
      }

      id = R.id.tipsLeftPanel;
      ToolTipView tipsLeftPanel = ViewBindings.findChildViewById(rootView, id);
      if (tipsLeftPanel == null) {
        break missingId;
      }

      id = R.id.tipsViewModes;
      ToolTipView tipsViewModes = ViewBindings.findChildViewById(rootView, id);
      if (tipsViewModes == null) {
        break missingId;
      }

      // The constructor takes the three tooltips in the same order they were looked up, after the
      // root cast to RelativeLayout.
      return new TooltipMylibraryBinding((RelativeLayout) rootView, tipsAdvice, tipsLeftPanel,
          tipsViewModes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tooltip_newspaper layout, whose root is a RelativeLayout, to a single required
 * ToolTipView field. inflate builds the layout and hands its root to bind, which looks the child
 * up and throws with its resource name if it is absent.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.newspaperview.R;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

public final class TooltipNewspaperBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipView tipsHighlight;

  private TooltipNewspaperBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipView tipsHighlight) {
    this.rootView = rootView;
    this.tipsHighlight = tipsHighlight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipNewspaperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipNewspaperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is done separately so that bind
    // receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.tooltip_newspaper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipNewspaperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tipsHighlight;
      ToolTipView tipsHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tipsHighlight == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds, so a wrong root type surfaces as
      // ClassCastException rather than as the missing-ID error.
      return new TooltipNewspaperBinding((RelativeLayout) rootView, tipsHighlight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tool_tip_view layout: a RelativeLayout root holding a TextView for the tip and four
 * ImageView arrows, one per direction. bind looks up the arrows down, left, right and up, then the
 * text. It builds the holder only when all five are found, and otherwise throws with the resource
 * name of the first one it could not find. Both inflate overloads end in bind, so their results
 * pass the same checks.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;

public final class ToolTipViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView toolTipArrowDown;

  @NonNull
  public final ImageView toolTipArrowLeft;

  @NonNull
  public final ImageView toolTipArrowRight;

  @NonNull
  public final ImageView toolTipArrowUp;

  @NonNull
  public final TextView txtTip;

  private ToolTipViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView toolTipArrowDown,
      @NonNull ImageView toolTipArrowLeft, @NonNull ImageView toolTipArrowRight,
      @NonNull ImageView toolTipArrowUp, @NonNull TextView txtTip) {
    this.rootView = rootView;
    this.toolTipArrowDown = toolTipArrowDown;
    this.toolTipArrowLeft = toolTipArrowLeft;
    this.toolTipArrowRight = toolTipArrowRight;
    this.toolTipArrowUp = toolTipArrowUp;
    this.txtTip = txtTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolTipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolTipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the conditional addView does the attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.tool_tip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolTipViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Each failed lookup breaks out with id set to that arrow or text. If the left and up arrows
    // are both absent, only the left one is reported.
    missingId: {
      id = R.id.toolTipArrowDown;
      ImageView toolTipArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (toolTipArrowDown == null) {
        break missingId;
      }

      id = R.id.toolTipArrowLeft;
      ImageView toolTipArrowLeft = ViewBindings.findChildViewById(rootView, id);
      if (toolTipArrowLeft == null) {
        break missingId;
      }

      id = R.id.toolTipArrowRight;
      ImageView toolTipArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (toolTipArrowRight == null) {
        break missingId;
      }

      id = R.id.toolTipArrowUp;
      ImageView toolTipArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (toolTipArrowUp == null) {
        break missingId;
      }

      id = R.id.txtTip;
      TextView txtTip = ViewBindings.findChildViewById(rootView, id);
      if (txtTip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ToolTipViewBinding((RelativeLayout) rootView, toolTipArrowDown, toolTipArrowLeft,
          toolTipArrowRight, toolTipArrowUp, txtTip);
    }
    // getResourceName turns the int id back into its package:type/entry name, so an absent txtTip
    // is reported with a name ending in id/txtTip rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

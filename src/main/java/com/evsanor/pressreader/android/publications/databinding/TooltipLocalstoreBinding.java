/*
 * Binds the tooltip_localstore layout, a RelativeLayout root containing one ToolTipView with id
 * tipsFree, and exposes that view as a field. Each inflate overload calls bind, which resolves the
 * child and is the only path to an instance.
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

public final class TooltipLocalstoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipView tipsFree;

  private TooltipLocalstoreBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipView tipsFree) {
    this.rootView = rootView;
    this.tipsFree = tipsFree;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipLocalstoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipLocalstoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, provides layout params only. Attaching is done below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tooltip_localstore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLocalstoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tipsFree;
      // A null result means there is no view with id tipsFree under the root. The break leaves id
      // set, so the exception below can name it.
      ToolTipView tipsFree = ViewBindings.findChildViewById(rootView, id);
      if (tipsFree == null) {
        break missingId;
      }

      return new TooltipLocalstoreBinding((RelativeLayout) rootView, tipsFree);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the tooltip_localstore_details layout, a RelativeLayout root holding a single ToolTipView
 * with id tipsBreadcrumbs, which is exposed as a public field. Either inflate overload leads to
 * bind, which looks up that child and builds the binding through the private constructor.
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

public final class TooltipLocalstoreDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolTipView tipsBreadcrumbs;

  private TooltipLocalstoreDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolTipView tipsBreadcrumbs) {
    this.rootView = rootView;
    this.tipsBreadcrumbs = tipsBreadcrumbs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipLocalstoreDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root's layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipLocalstoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tooltip_localstore_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLocalstoreDetailsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tipsBreadcrumbs;
      // If tipsBreadcrumbs is absent, the break skips the return, and the code after the block
      // reports the missing id by its resource name.
      ToolTipView tipsBreadcrumbs = ViewBindings.findChildViewById(rootView, id);
      if (tipsBreadcrumbs == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise the cast throws ClassCastException after the
      // lookup has passed.
      return new TooltipLocalstoreDetailsBinding((RelativeLayout) rootView, tipsBreadcrumbs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

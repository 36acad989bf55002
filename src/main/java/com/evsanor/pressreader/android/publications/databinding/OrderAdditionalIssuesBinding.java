/*
 * Binds the order_additional_issues layout, a LinearLayout holding a RecyclerViewEx items grid and
 * a label view, to typed fields. bind requires both children, checked grid first, and throws
 * naming the missing ID when either is absent.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

public final class OrderAdditionalIssuesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerViewEx itemsGridlayout;

  /**
   * Typed as plain View, so callers need a cast to use methods of any more specific class.
   */
  @NonNull
  public final View itemsLabel;

  private OrderAdditionalIssuesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerViewEx itemsGridlayout, @NonNull View itemsLabel) {
    this.rootView = rootView;
    this.itemsGridlayout = itemsGridlayout;
    this.itemsLabel = itemsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderAdditionalIssuesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderAdditionalIssuesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached through addView only when attachToParent is true, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.order_additional_issues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderAdditionalIssuesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.items_gridlayout;
      // If the view with this ID is not a RecyclerViewEx, the assignment throws ClassCastException
      // instead of reaching the missing-ID path.
      RecyclerViewEx itemsGridlayout = ViewBindings.findChildViewById(rootView, id);
      if (itemsGridlayout == null) {
        break missingId;
      }

      id = R.id.items_label;
      View itemsLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemsLabel == null) {
        break missingId;
      }

      return new OrderAdditionalIssuesBinding((LinearLayout) rootView, itemsGridlayout,
          itemsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

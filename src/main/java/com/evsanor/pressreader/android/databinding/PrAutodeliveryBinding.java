/*
 * Binds the pr_autodelivery layout, a CoordinatorLayout root holding a RecyclerView, a
 * LoadingStatusView and a Toolbar, to typed fields. Both inflate overloads funnel into bind. bind
 * checks the three IDs in the order list, status view, toolbar, and throws a NullPointerException
 * naming the first one it cannot find.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class PrAutodeliveryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView autodeliveryList;

  @NonNull
  public final LoadingStatusView autodeliveryStatusView;

  @NonNull
  public final Toolbar toolbar;

  private PrAutodeliveryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView autodeliveryList,
      @NonNull LoadingStatusView autodeliveryStatusView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.autodeliveryList = autodeliveryList;
    this.autodeliveryStatusView = autodeliveryStatusView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrAutodeliveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrAutodeliveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false and attaching happens afterwards, so the returned root is the layout's
    // CoordinatorLayout. Passing attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pr_autodelivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrAutodeliveryBinding bind(@NonNull View rootView) {
    int id;
    // On any break, id still holds the ID just searched. For example, a layout with no toolbar
    // passes the first two checks and reports the toolbar ID.
    missingId: {
      id = R.id.autodelivery_list;
      RecyclerView autodeliveryList = ViewBindings.findChildViewById(rootView, id);
      if (autodeliveryList == null) {
        break missingId;
      }

      id = R.id.autodelivery_status_view;
      LoadingStatusView autodeliveryStatusView = ViewBindings.findChildViewById(rootView, id);
      if (autodeliveryStatusView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PrAutodeliveryBinding((CoordinatorLayout) rootView, autodeliveryList,
          autodeliveryStatusView, toolbar);
    }
    // getResourceName converts the integer ID to its resource name for the message. It can itself
    // throw if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

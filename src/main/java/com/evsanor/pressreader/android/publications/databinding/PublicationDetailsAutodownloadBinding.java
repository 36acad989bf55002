/*
 * Binds the publication details autodownload layout: a FrameLayout root holding a required
 * SwitchCompat with id order_cb_subscribe and a required FrameLayout with id
 * order_cb_subscribe_progress. Both inflate overloads lead to bind. bind looks up the switch
 * first, then the progress frame, and throws a NullPointerException with the full resource name of
 * the first one missing.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class PublicationDetailsAutodownloadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Shares its id name with the orderCbSubscribe field of OrderCheckboxesBinding; each binding
   * resolves the id only under the root it was given.
   */
  @NonNull
  public final SwitchCompat orderCbSubscribe;

  @NonNull
  public final FrameLayout orderCbSubscribeProgress;

  private PublicationDetailsAutodownloadBinding(@NonNull FrameLayout rootView,
      @NonNull SwitchCompat orderCbSubscribe, @NonNull FrameLayout orderCbSubscribeProgress) {
    this.rootView = rootView;
    this.orderCbSubscribe = orderCbSubscribe;
    this.orderCbSubscribeProgress = orderCbSubscribeProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationDetailsAutodownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationDetailsAutodownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the FrameLayout root that bind casts. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.publication_details_autodownload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Neither lookup checks the root type. The FrameLayout cast happens only on success, so a root
   * of another type throws ClassCastException after both lookups pass.
   */
  @NonNull
  public static PublicationDetailsAutodownloadBinding bind(@NonNull View rootView) {
    // Leaving this block early reports the id of the missing required view.
    int id;
    missingId: {
      id = R.id.order_cb_subscribe;
      SwitchCompat orderCbSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (orderCbSubscribe == null) {
        break missingId;
      }

      id = R.id.order_cb_subscribe_progress;
      FrameLayout orderCbSubscribeProgress = ViewBindings.findChildViewById(rootView, id);
      if (orderCbSubscribeProgress == null) {
        break missingId;
      }

      return new PublicationDetailsAutodownloadBinding((FrameLayout) rootView, orderCbSubscribe,
          orderCbSubscribeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

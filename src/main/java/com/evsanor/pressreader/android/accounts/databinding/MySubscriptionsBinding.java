/*
 * Binds the my_subscriptions layout, a CoordinatorLayout root. It contains a toolbar, a
 * NestedScrollView, data and subscription list containers, a LoadingStatusView, a no-subscriptions
 * TextView, and sign-in views of the SettingsActionView and SettingsBlockView types. inflate
 * builds the tree from the layout and passes it to bind, which resolves eight children by id in a
 * fixed order and only then constructs the binding. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id, so a returned binding always has every field
 * set.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.accounts.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class MySubscriptionsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Eight public view references, each non-null once the constructor runs, because bind checks
   * every lookup first.
   */
  @NonNull
  public final NestedScrollView collectionsList;

  @NonNull
  public final LinearLayout dataContainer;

  /**
   * The generic lookup casts to the declared type, so the view with this id must be a
   * LoadingStatusView or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LoadingStatusView dataStatusView;

  @NonNull
  public final TextView noSubscriptionsText;

  @NonNull
  public final SettingsActionView signInActionView;

  @NonNull
  public final SettingsBlockView signInBlock;

  @NonNull
  public final LinearLayout subscriptionListLayout;

  @NonNull
  public final Toolbar toolbar;

  private MySubscriptionsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull NestedScrollView collectionsList, @NonNull LinearLayout dataContainer,
      @NonNull LoadingStatusView dataStatusView, @NonNull TextView noSubscriptionsText,
      @NonNull SettingsActionView signInActionView, @NonNull SettingsBlockView signInBlock,
      @NonNull LinearLayout subscriptionListLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.collectionsList = collectionsList;
    this.dataContainer = dataContainer;
    this.dataStatusView = dataStatusView;
    this.noSubscriptionsText = noSubscriptionsText;
    this.signInActionView = signInActionView;
    this.signInBlock = signInBlock;
    this.subscriptionListLayout = subscriptionListLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent supplies only layout parameters. addView then
    // attaches the root when asked, which fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.my_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySubscriptionsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order and stop at the first failure. For example, if data_container is
    // absent, id still holds R.id.data_container and the later six lookups never run.
    missingId: {
      id = R.id.collections_list;
      NestedScrollView collectionsList = ViewBindings.findChildViewById(rootView, id);
      if (collectionsList == null) {
        break missingId;
      }

      id = R.id.data_container;
      LinearLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.data_status_view;
      LoadingStatusView dataStatusView = ViewBindings.findChildViewById(rootView, id);
      if (dataStatusView == null) {
        break missingId;
      }

      id = R.id.no_subscriptions_text;
      TextView noSubscriptionsText = ViewBindings.findChildViewById(rootView, id);
      if (noSubscriptionsText == null) {
        break missingId;
      }

      id = R.id.sign_in_action_view;
      SettingsActionView signInActionView = ViewBindings.findChildViewById(rootView, id);
      if (signInActionView == null) {
        break missingId;
      }

      id = R.id.sign_in_block;
      SettingsBlockView signInBlock = ViewBindings.findChildViewById(rootView, id);
      if (signInBlock == null) {
        break missingId;
      }

      id = R.id.subscription_list_layout;
      LinearLayout subscriptionListLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionListLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the top element is a CoordinatorLayout, matching the declared type of the
      // root field.
      return new MySubscriptionsBinding((CoordinatorLayout) rootView, collectionsList, dataContainer,
          dataStatusView, noSubscriptionsText, signInActionView, signInBlock, subscriptionListLayout,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the local_store_featured_dots layout: a RelativeLayout root with a LinearLayout named
 * dotsItemsView, a HorizontalScrollView named dotsScroll and a plain View named topProgressShadow.
 * inflate produces the tree, and bind resolves the three children in that order. It returns a
 * binding only when every one is found.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.publications.R;

public final class LocalStoreFeaturedDotsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dotsItemsView;

  @NonNull
  public final HorizontalScrollView dotsScroll;

  /**
   * Typed only as View, so any widget class with this ID in the layout satisfies the lookup.
   */
  @NonNull
  public final View topProgressShadow;

  private LocalStoreFeaturedDotsBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dotsItemsView, @NonNull HorizontalScrollView dotsScroll,
      @NonNull View topProgressShadow) {
    this.rootView = rootView;
    this.dotsItemsView = dotsItemsView;
    this.dotsScroll = dotsScroll;
    this.topProgressShadow = topProgressShadow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static LocalStoreFeaturedDotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalStoreFeaturedDotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.local_store_featured_dots, parent, false);
    // The parent is touched only when attachToParent is true, so null is allowed only together
    // with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalStoreFeaturedDotsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.dotsItemsView;
      LinearLayout dotsItemsView = ViewBindings.findChildViewById(rootView, id);
      if (dotsItemsView == null) {
        break missingId;
      }

      id = R.id.dotsScroll;
      HorizontalScrollView dotsScroll = ViewBindings.findChildViewById(rootView, id);
      if (dotsScroll == null) {
        break missingId;
      }

      // Reaching this step means both dotsItemsView and dotsScroll were found, so a miss here
      // reports topProgressShadow.
      id = R.id.topProgressShadow;
      View topProgressShadow = ViewBindings.findChildViewById(rootView, id);
      if (topProgressShadow == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException.
      return new LocalStoreFeaturedDotsBinding((RelativeLayout) rootView, dotsItemsView, dotsScroll,
          topProgressShadow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

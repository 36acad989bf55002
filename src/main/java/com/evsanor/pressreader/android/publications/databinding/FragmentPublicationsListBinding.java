/*
 * Gives typed, non-null references to the seven views of the publications list layout, so callers
 * can reach them without repeated lookups. Each inflate overload builds the view tree and passes
 * it to bind. Bind finds every required child by id in a fixed order and creates the holder only
 * when all of them are present. The root must be a CoordinatorLayout, because bind casts it to
 * that type. If a child is absent, bind throws a NullPointerException naming the first missing id,
 * so dropping one of these ids from the layout fails at bind time instead of later.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton;
import com.evsanor.pressreader.android.core.hotzone.ui.HotspotBannerView;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;
import com.evsanor.pressreader.android.publications.view.PublicationsListView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

public final class FragmentPublicationsListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PublicationsFilterView filterView;

  @NonNull
  public final HotSpotFloatingButton hotSpot;

  @NonNull
  public final HotspotBannerView hotspotBanner;

  @NonNull
  public final LoadingStatusView publicationsListLoadingStatusView;

  /**
   * A second CoordinatorLayout found below the root under its own id, not the root itself. Changes
   * made through it do not touch the view returned by getRoot.
   */
  @NonNull
  public final CoordinatorLayout publicationsListRoot;

  @NonNull
  public final PublicationsListToolbar publicationsListToolbar;

  @NonNull
  public final PublicationsListView publicationsListView;

  /**
   * Private, so only bind can create an instance, and only after every lookup has returned
   * non-null. None of the public fields can therefore be null.
   */
  private FragmentPublicationsListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PublicationsFilterView filterView, @NonNull HotSpotFloatingButton hotSpot,
      @NonNull HotspotBannerView hotspotBanner,
      @NonNull LoadingStatusView publicationsListLoadingStatusView,
      @NonNull CoordinatorLayout publicationsListRoot,
      @NonNull PublicationsListToolbar publicationsListToolbar,
      @NonNull PublicationsListView publicationsListView) {
    this.rootView = rootView;
    this.filterView = filterView;
    this.hotSpot = hotSpot;
    this.hotspotBanner = hotspotBanner;
    this.publicationsListLoadingStatusView = publicationsListLoadingStatusView;
    this.publicationsListRoot = publicationsListRoot;
    this.publicationsListToolbar = publicationsListToolbar;
    this.publicationsListView = publicationsListView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicationsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params suited
    // to the parent while the add happens separately below. When attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_publications_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Wraps a view that is already inflated and looks up its children in field order. If rootView is
   * not a CoordinatorLayout, the cast in the return statement throws ClassCastException, and that
   * happens only after every child was found.
   */
  @NonNull
  public static FragmentPublicationsListBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches only the children of rootView and their subtrees, not rootView
      // itself. If two descendants share an id, the one under the earliest child wins.
      id = R.id.filter_view;
      PublicationsFilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.hotSpot;
      HotSpotFloatingButton hotSpot = ViewBindings.findChildViewById(rootView, id);
      if (hotSpot == null) {
        break missingId;
      }

      id = R.id.hotspot_banner;
      HotspotBannerView hotspotBanner = ViewBindings.findChildViewById(rootView, id);
      if (hotspotBanner == null) {
        break missingId;
      }

      id = R.id.publications_list_loading_status_view;
      LoadingStatusView publicationsListLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (publicationsListLoadingStatusView == null) {
        break missingId;
      }

      id = R.id.publications_list_root;
      CoordinatorLayout publicationsListRoot = ViewBindings.findChildViewById(rootView, id);
      if (publicationsListRoot == null) {
        break missingId;
      }

      id = R.id.publications_list_toolbar;
      PublicationsListToolbar publicationsListToolbar = ViewBindings.findChildViewById(rootView, id);
      if (publicationsListToolbar == null) {
        break missingId;
      }

      id = R.id.publications_list_view;
      PublicationsListView publicationsListView = ViewBindings.findChildViewById(rootView, id);
      if (publicationsListView == null) {
        break missingId;
      }

      // Reached only when all seven lookups have succeeded.
      return new FragmentPublicationsListBinding((CoordinatorLayout) rootView, filterView, hotSpot,
          hotspotBanner, publicationsListLoadingStatusView, publicationsListRoot,
          publicationsListToolbar, publicationsListView);
    }
    // id still holds the value from the step that failed. It is turned into a full resource name
    // of the form package:id/hotSpot, so the message shows exactly which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the R.layout.fragment_publications tree, rooted at a
 * CoordinatorLayout. Either inflate overload inflates that layout unattached, optionally adds it
 * to a parent, and hands the root to bind, which looks up each required descendant by id in a
 * fixed order and builds the holder only when all are present. The first missing id ends bind with
 * a NullPointerException carrying that id's resource name, and the root, used directly rather than
 * looked up, doubles as publicationsMainContainer.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.evsanor.pressreader.android.view.LoadingStatusView;
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx;

/**
 * The private constructor makes bind the only source of instances, so every public field is
 * non-null once an instance exists.
 */
public final class FragmentPublicationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bannerHolder;

  @NonNull
  public final FrameLayout bannerHolderBottom;

  @NonNull
  public final PublicationsFilterView filterView;

  @NonNull
  public final HotSpotFloatingButton hotSpot;

  @NonNull
  public final FrameLayout publicationsContainer;

  /**
   * Found by id among the descendants, so it is a nested CoordinatorLayout and a different object
   * from the root even though both share the type.
   */
  @NonNull
  public final CoordinatorLayout publicationsContainerCoordinatorLayout;

  @NonNull
  public final LoadingStatusView publicationsLoadingStatusView;

  /**
   * Same object as rootView and getRoot's result; bind fills it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout publicationsMainContainer;

  @NonNull
  public final RecyclerView publicationsSections;

  @NonNull
  public final SwipeRefreshLayoutEx publicationsSwipeContainer;

  @NonNull
  public final PublicationsToolbar publicationsToolbar;

  private FragmentPublicationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bannerHolder, @NonNull FrameLayout bannerHolderBottom,
      @NonNull PublicationsFilterView filterView, @NonNull HotSpotFloatingButton hotSpot,
      @NonNull FrameLayout publicationsContainer,
      @NonNull CoordinatorLayout publicationsContainerCoordinatorLayout,
      @NonNull LoadingStatusView publicationsLoadingStatusView,
      @NonNull CoordinatorLayout publicationsMainContainer,
      @NonNull RecyclerView publicationsSections,
      @NonNull SwipeRefreshLayoutEx publicationsSwipeContainer,
      @NonNull PublicationsToolbar publicationsToolbar) {
    this.rootView = rootView;
    this.bannerHolder = bannerHolder;
    this.bannerHolderBottom = bannerHolderBottom;
    this.filterView = filterView;
    this.hotSpot = hotSpot;
    this.publicationsContainer = publicationsContainer;
    this.publicationsContainerCoordinatorLayout = publicationsContainerCoordinatorLayout;
    this.publicationsLoadingStatusView = publicationsLoadingStatusView;
    this.publicationsMainContainer = publicationsMainContainer;
    this.publicationsSections = publicationsSections;
    this.publicationsSwipeContainer = publicationsSwipeContainer;
    this.publicationsToolbar = publicationsToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPublicationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with no attach, so the root's XML layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the later addView means attachToParent true needs a
    // non-null parent, and bind still runs after the root is already added.
    View root = inflater.inflate(R.layout.fragment_publications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPublicationsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Lookups run from banner_holder to publications_toolbar; if, say, filter_view and
    // publications_toolbar are both absent, the break at filter_view fires and only filter_view
    // appears in the message.
    missingId: {
      id = R.id.banner_holder;
      FrameLayout bannerHolder = ViewBindings.findChildViewById(rootView, id);
      if (bannerHolder == null) {
        break missingId;
      }

      id = R.id.banner_holder_bottom;
      FrameLayout bannerHolderBottom = ViewBindings.findChildViewById(rootView, id);
      if (bannerHolderBottom == null) {
        break missingId;
      }

      id = R.id.filter_view;
      PublicationsFilterView filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      // R.id.hotSpot is the same id the details binding uses, but each bind searches only below
      // its own root, so the two bindings never pick up each other's button.
      id = R.id.hotSpot;
      HotSpotFloatingButton hotSpot = ViewBindings.findChildViewById(rootView, id);
      if (hotSpot == null) {
        break missingId;
      }

      id = R.id.publications_container;
      FrameLayout publicationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (publicationsContainer == null) {
        break missingId;
      }

      id = R.id.publications_container_coordinator_layout;
      CoordinatorLayout publicationsContainerCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicationsContainerCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.publications_loading_status_view;
      LoadingStatusView publicationsLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (publicationsLoadingStatusView == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a CoordinatorLayout throws
      // ClassCastException only after the seven lookups above it succeed.
      CoordinatorLayout publicationsMainContainer = (CoordinatorLayout) rootView;

      id = R.id.publications_sections;
      RecyclerView publicationsSections = ViewBindings.findChildViewById(rootView, id);
      if (publicationsSections == null) {
        break missingId;
      }

      id = R.id.publications_swipe_container;
      SwipeRefreshLayoutEx publicationsSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (publicationsSwipeContainer == null) {
        break missingId;
      }

      id = R.id.publications_toolbar;
      PublicationsToolbar publicationsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (publicationsToolbar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again and stored as both
      // rootView and publicationsMainContainer.
      return new FragmentPublicationsBinding((CoordinatorLayout) rootView, bannerHolder,
          bannerHolderBottom, filterView, hotSpot, publicationsContainer,
          publicationsContainerCoordinatorLayout, publicationsLoadingStatusView,
          publicationsMainContainer, publicationsSections, publicationsSwipeContainer,
          publicationsToolbar);
    }
    // Only reached through a break, with id still holding the failed lookup's value;
    // getResourceName turns it into the readable package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

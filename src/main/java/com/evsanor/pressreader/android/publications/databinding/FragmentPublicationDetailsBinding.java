/*
 * Holds typed references to the views of the R.layout.fragment_publication_details tree, rooted at
 * a CoordinatorLayout, so callers read nineteen named views from fields instead of repeating id
 * lookups. Both inflate overloads feed into bind, which looks up each required descendant by id in
 * a fixed order and builds the holder only when every lookup succeeds. The first missing child
 * ends bind with a NullPointerException naming that id, so a layout change that drops or renames a
 * view fails at bind time rather than at first use. Fields are final and set once in the private
 * constructor, so a binding never changes which views it points to.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton;
import com.evsanor.pressreader.android.core.hotzone.ui.HotspotBannerView;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

/**
 * The constructor is private, so bind is the only way to get an instance, and the inflate methods
 * reach it through bind as well.
 */
public final class FragmentPublicationDetailsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout; it is the same object as
   * publicationDetailsRoot and is what getRoot returns.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * bind checks every public field for null before construction, so reading any of them on a live
   * binding never gives null.
   */
  @NonNull
  public final TextView errorNoInternetConnection;

  @NonNull
  public final MaterialButton followButton;

  @NonNull
  public final HotSpotFloatingButton hotSpot;

  @NonNull
  public final HotspotBannerView hotspotBanner;

  @NonNull
  public final AppBarLayout publicationDetailsAppbar;

  @NonNull
  public final CollapsingToolbarLayout publicationDetailsCollapsingToolbarLayout;

  @NonNull
  public final LinearLayout publicationDetailsExpandedToolbar;

  @NonNull
  public final LoadingStatusView publicationDetailsLoadingStatusView;

  @NonNull
  public final TextView publicationDetailsMasthead;

  /**
   * Not found by id: bind assigns the root itself here, so this field and getRoot always return
   * the same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout publicationDetailsRoot;

  @NonNull
  public final TabLayout publicationDetailsTabLayout;

  @NonNull
  public final Toolbar publicationDetailsToolbar;

  @NonNull
  public final ImageButton publicationDetailsToolbarCalendar;

  @NonNull
  public final ImageButton publicationDetailsToolbarListen;

  @NonNull
  public final ImageButton publicationDetailsToolbarMore;

  @NonNull
  public final ViewPager publicationDetailsViewpager;

  @NonNull
  public final MaterialButton subscribeToReadButton;

  @NonNull
  public final FrameLayout subscribeToReadButtonContainer;

  /**
   * Typed as plain View, so any view class carrying toolbar_extender satisfies the lookup in bind.
   */
  @NonNull
  public final View toolbarExtender;

  private FragmentPublicationDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView errorNoInternetConnection, @NonNull MaterialButton followButton,
      @NonNull HotSpotFloatingButton hotSpot, @NonNull HotspotBannerView hotspotBanner,
      @NonNull AppBarLayout publicationDetailsAppbar,
      @NonNull CollapsingToolbarLayout publicationDetailsCollapsingToolbarLayout,
      @NonNull LinearLayout publicationDetailsExpandedToolbar,
      @NonNull LoadingStatusView publicationDetailsLoadingStatusView,
      @NonNull TextView publicationDetailsMasthead,
      @NonNull CoordinatorLayout publicationDetailsRoot,
      @NonNull TabLayout publicationDetailsTabLayout, @NonNull Toolbar publicationDetailsToolbar,
      @NonNull ImageButton publicationDetailsToolbarCalendar,
      @NonNull ImageButton publicationDetailsToolbarListen,
      @NonNull ImageButton publicationDetailsToolbarMore,
      @NonNull ViewPager publicationDetailsViewpager, @NonNull MaterialButton subscribeToReadButton,
      @NonNull FrameLayout subscribeToReadButtonContainer, @NonNull View toolbarExtender) {
    this.rootView = rootView;
    this.errorNoInternetConnection = errorNoInternetConnection;
    this.followButton = followButton;
    this.hotSpot = hotSpot;
    this.hotspotBanner = hotspotBanner;
    this.publicationDetailsAppbar = publicationDetailsAppbar;
    this.publicationDetailsCollapsingToolbarLayout = publicationDetailsCollapsingToolbarLayout;
    this.publicationDetailsExpandedToolbar = publicationDetailsExpandedToolbar;
    this.publicationDetailsLoadingStatusView = publicationDetailsLoadingStatusView;
    this.publicationDetailsMasthead = publicationDetailsMasthead;
    this.publicationDetailsRoot = publicationDetailsRoot;
    this.publicationDetailsTabLayout = publicationDetailsTabLayout;
    this.publicationDetailsToolbar = publicationDetailsToolbar;
    this.publicationDetailsToolbarCalendar = publicationDetailsToolbarCalendar;
    this.publicationDetailsToolbarListen = publicationDetailsToolbarListen;
    this.publicationDetailsToolbarMore = publicationDetailsToolbarMore;
    this.publicationDetailsViewpager = publicationDetailsViewpager;
    this.subscribeToReadButton = subscribeToReadButton;
    this.subscribeToReadButtonContainer = subscribeToReadButtonContainer;
    this.toolbarExtender = toolbarExtender;
  }

  /**
   * Satisfies ViewBinding by returning the root that inflate created or that was passed to bind.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's XML layout params are not resolved against any container.
   */
  @NonNull
  public static FragmentPublicationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPublicationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches; the root is added by hand
    // below, so attachToParent true needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.fragment_publication_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child still throws even though the root
    // is already in parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds all required ids; the root itself must be a
   * CoordinatorLayout, or the cast below throws ClassCastException once the earlier lookups have
   * passed.
   */
  @NonNull
  public static FragmentPublicationDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // id is set before each lookup and only the first missing one is reported; for example, with
    // both follow_button and hotSpot absent, the break at the follow_button check fires and the
    // message names follow_button only.
    missingId: {
      id = R.id.error_no_internet_connection;
      // findChildViewById searches the root's descendants, not the root view itself, and yields
      // null when no descendant has the id.
      TextView errorNoInternetConnection = ViewBindings.findChildViewById(rootView, id);
      if (errorNoInternetConnection == null) {
        break missingId;
      }

      id = R.id.follow_button;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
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

      id = R.id.publication_details_appbar;
      AppBarLayout publicationDetailsAppbar = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsAppbar == null) {
        break missingId;
      }

      id = R.id.publication_details_collapsing_toolbar_layout;
      CollapsingToolbarLayout publicationDetailsCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.publication_details_expanded_toolbar;
      LinearLayout publicationDetailsExpandedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsExpandedToolbar == null) {
        break missingId;
      }

      id = R.id.publication_details_loading_status_view;
      LoadingStatusView publicationDetailsLoadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsLoadingStatusView == null) {
        break missingId;
      }

      id = R.id.publication_details_masthead;
      TextView publicationDetailsMasthead = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsMasthead == null) {
        break missingId;
      }

      // The root is used directly rather than searched for, since a child search skips the root; a
      // root of another type throws ClassCastException here, after nine successful lookups.
      CoordinatorLayout publicationDetailsRoot = (CoordinatorLayout) rootView;

      id = R.id.publication_details_tab_layout;
      TabLayout publicationDetailsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsTabLayout == null) {
        break missingId;
      }

      id = R.id.publication_details_toolbar;
      Toolbar publicationDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsToolbar == null) {
        break missingId;
      }

      id = R.id.publication_details_toolbar_calendar;
      ImageButton publicationDetailsToolbarCalendar = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsToolbarCalendar == null) {
        break missingId;
      }

      id = R.id.publication_details_toolbar_listen;
      ImageButton publicationDetailsToolbarListen = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsToolbarListen == null) {
        break missingId;
      }

      id = R.id.publication_details_toolbar_more;
      ImageButton publicationDetailsToolbarMore = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsToolbarMore == null) {
        break missingId;
      }

      id = R.id.publication_details_viewpager;
      ViewPager publicationDetailsViewpager = ViewBindings.findChildViewById(rootView, id);
      if (publicationDetailsViewpager == null) {
        break missingId;
      }

      id = R.id.subscribe_to_read_button;
      MaterialButton subscribeToReadButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeToReadButton == null) {
        break missingId;
      }

      id = R.id.subscribe_to_read_button_container;
      FrameLayout subscribeToReadButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscribeToReadButtonContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_extender;
      View toolbarExtender = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExtender == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null; the root is cast again and ends
      // up in both rootView and publicationDetailsRoot.
      return new FragmentPublicationDetailsBinding((CoordinatorLayout) rootView,
          errorNoInternetConnection, followButton, hotSpot, hotspotBanner, publicationDetailsAppbar,
          publicationDetailsCollapsingToolbarLayout, publicationDetailsExpandedToolbar,
          publicationDetailsLoadingStatusView, publicationDetailsMasthead, publicationDetailsRoot,
          publicationDetailsTabLayout, publicationDetailsToolbar, publicationDetailsToolbarCalendar,
          publicationDetailsToolbarListen, publicationDetailsToolbarMore,
          publicationDetailsViewpager, subscribeToReadButton, subscribeToReadButtonContainer,
          toolbarExtender);
    }
    // Reached only through a break; getResourceName turns the int id into its full
    // package:type/entry name and throws Resources.NotFoundException if the id is unknown to the
    // root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers get either a fully populated binding or
    // none at all.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

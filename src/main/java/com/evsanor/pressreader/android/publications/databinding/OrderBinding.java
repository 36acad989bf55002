/*
 * Holds typed references to the views of the order layout, rooted at a CoordinatorLayout, and
 * builds them all in one pass. Both inflate overloads end in bind. It looks up each child id under
 * the root, fails with a NullPointerException naming the first missing required view, and leaves
 * optional views null. The view with id order_checkbox is wrapped in its own
 * OrderCheckboxesBinding, so that view's required children are checked as well. Every field is
 * final and set once by the private constructor, so a binding keeps the views it found at bind
 * time.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.gesture.GestureOverlayView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;
import com.evsanor.pressreader.android.core.cobranding.presentation.CoBrandingBannerView;
import com.evsanor.pressreader.android.core.cobranding.presentation.HotZoneLogoView;
import com.evsanor.pressreader.android.publications.R;
import com.evsanor.pressreader.android.view.IssuesRemaining;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;
import com.evsanor.pressreader.android.view.OrderImageTitleLayout;
import com.evsanor.pressreader.android.view.OrderImageView;
import com.evsanor.pressreader.android.view.OrderScrollView;
import com.evsanor.pressreader.android.view.ParallaxScrollView;

/**
 * Callers get instances only through inflate or bind, because the constructor is private.
 */
public final class OrderBinding implements ViewBinding {
  /**
   * Same object as rootCoordinator; getRoot returns it as the top of the inflated tree.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoBrandingBannerView coBrandingBannerView;

  /**
   * Optional views such as this one are null when bind finds no child with their id, so callers
   * must check them before use.
   */
  @Nullable
  public final View detailDivider;

  @Nullable
  public final TextView headerCountryLanguage;

  @NonNull
  public final IssuesRemaining issuesRemaining;

  @NonNull
  public final ImageButton ivToolbarFavourite;

  @Nullable
  public final AppBarLayout orderAppbar;

  /**
   * Nested binding over the view with id order_checkbox, or null when that view is absent; its
   * lookups search inside that view only, not the whole order tree.
   */
  @Nullable
  public final OrderCheckboxesBinding orderCheckbox;

  @Nullable
  public final CollapsingToolbarLayout orderCollapsingToolbarLayout;

  @Nullable
  public final LinearLayout orderControlWrapper;

  @Nullable
  public final GestureOverlayView orderGestureOverlayView;

  @NonNull
  public final HotZoneLogoView orderHotZoneLogo;

  @Nullable
  public final LinearLayout orderIssueGridsHolder;

  @Nullable
  public final ParallaxScrollView orderRootScrollView;

  @Nullable
  public final OrderScrollView orderRootScrollViewLargeLand;

  @Nullable
  public final ScrollView orderScrollView;

  @NonNull
  public final LinearLayout orderSupplementContainer;

  @NonNull
  public final OrderImageView orderThumbnail;

  @Nullable
  public final FrameLayout orderThumbnailFrame;

  @Nullable
  public final LogoLoaderLayout orderThumbnailProgress;

  @Nullable
  public final View orderThumbnailRoot;

  @Nullable
  public final CardView orderThumbnailWrapper;

  @NonNull
  public final MaterialButton orderscreenFollowButton;

  @Nullable
  public final LinearLayout publicationDetailsExpandedToolbar;

  /**
   * Not found by id: bind takes it from the root itself by cast, because findChildViewById only
   * searches below the root.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @Nullable
  public final OrderImageTitleLayout thumbnailTitleLayout;

  @NonNull
  public final Toolbar toolbar;

  @Nullable
  public final View toolbarExtender;

  @Nullable
  public final ImageButton toolbarListen;

  @NonNull
  public final TextView toolbarMasthead;

  @NonNull
  public final TextView tvBalance;

  /**
   * Stores each view exactly as bind resolved it; bind has already null-checked every parameter
   * marked NonNull, and it typed the root by cast.
   */
  private OrderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoBrandingBannerView coBrandingBannerView, @Nullable View detailDivider,
      @Nullable TextView headerCountryLanguage, @NonNull IssuesRemaining issuesRemaining,
      @NonNull ImageButton ivToolbarFavourite, @Nullable AppBarLayout orderAppbar,
      @Nullable OrderCheckboxesBinding orderCheckbox,
      @Nullable CollapsingToolbarLayout orderCollapsingToolbarLayout,
      @Nullable LinearLayout orderControlWrapper,
      @Nullable GestureOverlayView orderGestureOverlayView,
      @NonNull HotZoneLogoView orderHotZoneLogo, @Nullable LinearLayout orderIssueGridsHolder,
      @Nullable ParallaxScrollView orderRootScrollView,
      @Nullable OrderScrollView orderRootScrollViewLargeLand, @Nullable ScrollView orderScrollView,
      @NonNull LinearLayout orderSupplementContainer, @NonNull OrderImageView orderThumbnail,
      @Nullable FrameLayout orderThumbnailFrame,
      @Nullable LogoLoaderLayout orderThumbnailProgress, @Nullable View orderThumbnailRoot,
      @Nullable CardView orderThumbnailWrapper, @NonNull MaterialButton orderscreenFollowButton,
      @Nullable LinearLayout publicationDetailsExpandedToolbar,
      @NonNull CoordinatorLayout rootCoordinator,
      @Nullable OrderImageTitleLayout thumbnailTitleLayout, @NonNull Toolbar toolbar,
      @Nullable View toolbarExtender, @Nullable ImageButton toolbarListen,
      @NonNull TextView toolbarMasthead, @NonNull TextView tvBalance) {
    this.rootView = rootView;
    this.coBrandingBannerView = coBrandingBannerView;
    this.detailDivider = detailDivider;
    this.headerCountryLanguage = headerCountryLanguage;
    this.issuesRemaining = issuesRemaining;
    this.ivToolbarFavourite = ivToolbarFavourite;
    this.orderAppbar = orderAppbar;
    this.orderCheckbox = orderCheckbox;
    this.orderCollapsingToolbarLayout = orderCollapsingToolbarLayout;
    this.orderControlWrapper = orderControlWrapper;
    this.orderGestureOverlayView = orderGestureOverlayView;
    this.orderHotZoneLogo = orderHotZoneLogo;
    this.orderIssueGridsHolder = orderIssueGridsHolder;
    this.orderRootScrollView = orderRootScrollView;
    this.orderRootScrollViewLargeLand = orderRootScrollViewLargeLand;
    this.orderScrollView = orderScrollView;
    this.orderSupplementContainer = orderSupplementContainer;
    this.orderThumbnail = orderThumbnail;
    this.orderThumbnailFrame = orderThumbnailFrame;
    this.orderThumbnailProgress = orderThumbnailProgress;
    this.orderThumbnailRoot = orderThumbnailRoot;
    this.orderThumbnailWrapper = orderThumbnailWrapper;
    this.orderscreenFollowButton = orderscreenFollowButton;
    this.publicationDetailsExpandedToolbar = publicationDetailsExpandedToolbar;
    this.rootCoordinator = rootCoordinator;
    this.thumbnailTitleLayout = thumbnailTitleLayout;
    this.toolbar = toolbar;
    this.toolbarExtender = toolbarExtender;
    this.toolbarListen = toolbarListen;
    this.toolbarMasthead = toolbarMasthead;
    this.tvBalance = tvBalance;
  }

  /**
   * Narrows the interface's View return type to the CoordinatorLayout that bind received.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container, and the caller must add the
   * returned root to a view tree itself.
   */
  @NonNull
  public static OrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root for bind, while a non-null
    // parent still supplies layout params for it; attaching is done by hand below. A true
    // attachToParent needs a non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a CoordinatorLayout, or the casts throw ClassCastException. Lookups
   * run in a fixed order, and id is updated before each one so that the code after the block knows
   * which lookup failed.
   */
  @NonNull
  public static OrderBinding bind(@NonNull View rootView) {
    // Leaving this block early reports the id of the missing required view.
    int id;
    missingId: {
      id = R.id.coBrandingBannerView;
      CoBrandingBannerView coBrandingBannerView = ViewBindings.findChildViewById(rootView, id);
      // Required view: a null result leaves the block with id still holding
      // R.id.coBrandingBannerView.
      if (coBrandingBannerView == null) {
        break missingId;
      }

      // Optional lookups have no null check, so a missing detail_divider just gives a null field.
      id = R.id.detail_divider;
      View detailDivider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.header_country_language;
      TextView headerCountryLanguage = ViewBindings.findChildViewById(rootView, id);

      id = R.id.issuesRemaining;
      IssuesRemaining issuesRemaining = ViewBindings.findChildViewById(rootView, id);
      if (issuesRemaining == null) {
        break missingId;
      }

      id = R.id.iv_toolbar_favourite;
      ImageButton ivToolbarFavourite = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarFavourite == null) {
        break missingId;
      }

      id = R.id.order_appbar;
      AppBarLayout orderAppbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.order_checkbox;
      OrderCheckboxesBinding orderCheckbox;
      View orderCheckboxView = ViewBindings.findChildViewById(rootView, id);
      if (orderCheckboxView == null) {
        orderCheckbox = null;
      } else {
        // The nested bind throws if the checkbox view lacks any of its own required children, so
        // an incomplete order_checkbox makes the whole order bind fail.
        orderCheckbox = OrderCheckboxesBinding.bind(orderCheckboxView);
      }

      id = R.id.order_collapsing_toolbar_layout;
      CollapsingToolbarLayout orderCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.order_control_wrapper;
      LinearLayout orderControlWrapper = ViewBindings.findChildViewById(rootView, id);

      id = R.id.orderGestureOverlayView;
      GestureOverlayView orderGestureOverlayView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.orderHotZoneLogo;
      HotZoneLogoView orderHotZoneLogo = ViewBindings.findChildViewById(rootView, id);
      if (orderHotZoneLogo == null) {
        break missingId;
      }

      id = R.id.order_issue_grids_holder;
      LinearLayout orderIssueGridsHolder = ViewBindings.findChildViewById(rootView, id);

      id = R.id.orderRootScrollView;
      ParallaxScrollView orderRootScrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.orderRootScrollViewLargeLand;
      OrderScrollView orderRootScrollViewLargeLand = ViewBindings.findChildViewById(rootView, id);

      id = R.id.orderScrollView;
      ScrollView orderScrollView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.order_supplement_container;
      LinearLayout orderSupplementContainer = ViewBindings.findChildViewById(rootView, id);
      if (orderSupplementContainer == null) {
        break missingId;
      }

      id = R.id.order_thumbnail;
      OrderImageView orderThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (orderThumbnail == null) {
        break missingId;
      }

      id = R.id.order_thumbnail_frame;
      FrameLayout orderThumbnailFrame = ViewBindings.findChildViewById(rootView, id);

      id = R.id.order_thumbnail_progress;
      LogoLoaderLayout orderThumbnailProgress = ViewBindings.findChildViewById(rootView, id);

      id = R.id.orderThumbnailRoot;
      View orderThumbnailRoot = ViewBindings.findChildViewById(rootView, id);

      id = R.id.order_thumbnail_wrapper;
      CardView orderThumbnailWrapper = ViewBindings.findChildViewById(rootView, id);

      id = R.id.orderscreen_follow_button;
      MaterialButton orderscreenFollowButton = ViewBindings.findChildViewById(rootView, id);
      if (orderscreenFollowButton == null) {
        break missingId;
      }

      id = R.id.publication_details_expanded_toolbar;
      LinearLayout publicationDetailsExpandedToolbar = ViewBindings.findChildViewById(rootView, id);

      // The root is cast here, before the later required checks. A root of the wrong type throws
      // ClassCastException at this point even when toolbar or tvBalance are also missing.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.thumbnailTitleLayout;
      OrderImageTitleLayout thumbnailTitleLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_extender;
      View toolbarExtender = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar_listen;
      ImageButton toolbarListen = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar_masthead;
      TextView toolbarMasthead = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMasthead == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      // Reached only when all ten required lookups succeeded. The root is cast again, and
      // rootCoordinator passes in the same object.
      return new OrderBinding((CoordinatorLayout) rootView, coBrandingBannerView, detailDivider,
          headerCountryLanguage, issuesRemaining, ivToolbarFavourite, orderAppbar, orderCheckbox,
          orderCollapsingToolbarLayout, orderControlWrapper, orderGestureOverlayView,
          orderHotZoneLogo, orderIssueGridsHolder, orderRootScrollView,
          orderRootScrollViewLargeLand, orderScrollView, orderSupplementContainer, orderThumbnail,
          orderThumbnailFrame, orderThumbnailProgress, orderThumbnailRoot, orderThumbnailWrapper,
          orderscreenFollowButton, publicationDetailsExpandedToolbar, rootCoordinator,
          thumbnailTitleLayout, toolbar, toolbarExtender, toolbarListen, toolbarMasthead,
          tvBalance);
    }
    // getResourceName gives the full name in package:type/entry form. For example, if toolbar and
    // tvBalance are both absent, toolbar is looked up first, so the message ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

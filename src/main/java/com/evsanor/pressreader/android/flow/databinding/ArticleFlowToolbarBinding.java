/*
 * Wraps the views of the article_flow_toolbar layout, whose root is an AppBarLayout, in one object
 * with a final field per child view. Either inflate method builds the view tree and passes it to
 * bind. bind looks up each required id under the root in a fixed order, then hands all the views
 * to the private constructor. No field is ever left null: a single missing view aborts binding
 * with a NullPointerException that names that view's resource. The binding only holds references,
 * so callers change the views directly through the public fields and get the top view from
 * getRoot.
 */
package com.evsanor.pressreader.android.flow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evsanor.pressreader.android.flow.R;
import com.evsanor.pressreader.android.search.SearchView;

public final class ArticleFlowToolbarBinding implements ViewBinding {
  /**
   * Backs getRoot; bind passes the same AppBarLayout object for both this and articleFlowAppbar.
   */
  @NonNull
  private final AppBarLayout rootView;

  /**
   * The same object as rootView, not a child. The layout's root view stands in for the
   * article_flow_appbar entry, so no lookup is made for it.
   */
  @NonNull
  public final AppBarLayout articleFlowAppbar;

  @NonNull
  public final CollapsingToolbarLayout articleFlowCollapsingToolbarLayout;

  @NonNull
  public final LinearLayout articleFlowExpandedToolbar;

  @NonNull
  public final SearchView articleFlowSearchView;

  @NonNull
  public final ConstraintLayout categoryHeaderHolder;

  @NonNull
  public final ImageView changeCover;

  @NonNull
  public final Button followButton;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final RelativeLayout homeIconContainer;

  @NonNull
  public final ImageView homefeedLogo;

  @NonNull
  public final LinearLayout icons;

  @NonNull
  public final LinearLayout iconsWithSearch;

  @NonNull
  public final TextView interestTitle;

  @NonNull
  public final FrameLayout interestTitleContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView search;

  @NonNull
  public final TextView titleCurrentPosition;

  @NonNull
  public final LinearLayout titleHolder;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarBackgroundView;

  @NonNull
  public final View toolbarExtender;

  @NonNull
  public final ImageView toolbarMenuToc;

  @NonNull
  public final TextView toolbarSpinner;

  @NonNull
  public final ImageView toolbarSpinnerMasthead;

  @NonNull
  public final TextView toolbarText;

  @NonNull
  public final ImageView toolbarToc;

  @NonNull
  public final TextView tvBookmarkSection;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The argument order must match the field list exactly, because many neighbouring parameters
   * share a type, such as the ImageViews and TextViews. Swapping two of them still compiles but
   * wires the wrong views.
   */
  private ArticleFlowToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout articleFlowAppbar,
      @NonNull CollapsingToolbarLayout articleFlowCollapsingToolbarLayout,
      @NonNull LinearLayout articleFlowExpandedToolbar,
      @NonNull SearchView articleFlowSearchView, @NonNull ConstraintLayout categoryHeaderHolder,
      @NonNull ImageView changeCover, @NonNull Button followButton, @NonNull ImageView homeIcon,
      @NonNull RelativeLayout homeIconContainer, @NonNull ImageView homefeedLogo,
      @NonNull LinearLayout icons, @NonNull LinearLayout iconsWithSearch,
      @NonNull TextView interestTitle, @NonNull FrameLayout interestTitleContainer,
      @NonNull ImageView ivIcon, @NonNull ImageView menu, @NonNull ProgressBar progress,
      @NonNull ImageView search, @NonNull TextView titleCurrentPosition,
      @NonNull LinearLayout titleHolder, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout toolbarBackgroundView, @NonNull View toolbarExtender,
      @NonNull ImageView toolbarMenuToc, @NonNull TextView toolbarSpinner,
      @NonNull ImageView toolbarSpinnerMasthead, @NonNull TextView toolbarText,
      @NonNull ImageView toolbarToc, @NonNull TextView tvBookmarkSection,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.articleFlowAppbar = articleFlowAppbar;
    this.articleFlowCollapsingToolbarLayout = articleFlowCollapsingToolbarLayout;
    this.articleFlowExpandedToolbar = articleFlowExpandedToolbar;
    this.articleFlowSearchView = articleFlowSearchView;
    this.categoryHeaderHolder = categoryHeaderHolder;
    this.changeCover = changeCover;
    this.followButton = followButton;
    this.homeIcon = homeIcon;
    this.homeIconContainer = homeIconContainer;
    this.homefeedLogo = homefeedLogo;
    this.icons = icons;
    this.iconsWithSearch = iconsWithSearch;
    this.interestTitle = interestTitle;
    this.interestTitleContainer = interestTitleContainer;
    this.ivIcon = ivIcon;
    this.menu = menu;
    this.progress = progress;
    this.search = search;
    this.titleCurrentPosition = titleCurrentPosition;
    this.titleHolder = titleHolder;
    this.toolbar = toolbar;
    this.toolbarBackgroundView = toolbarBackgroundView;
    this.toolbarExtender = toolbarExtender;
    this.toolbarMenuToc = toolbarMenuToc;
    this.toolbarSpinner = toolbarSpinner;
    this.toolbarSpinnerMasthead = toolbarSpinnerMasthead;
    this.toolbarText = toolbarText;
    this.toolbarToc = toolbarToc;
    this.tvBookmarkSection = tvBookmarkSection;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the AppBarLayout at the top of the inflated layout, which is what callers add to or
   * find in their own hierarchy.
   */
  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no LayoutParams from a container
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ArticleFlowToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, it is used to build LayoutParams for the root even when
   * attachToParent is false. If attachToParent is true, parent must be non-null, or parent.addView
   * throws.
   */
  @NonNull
  public static ArticleFlowToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater is always told not to attach. When attachToParent is true the root is added
    // by hand below, so the returned View is always the layout root rather than parent, and bind
    // gets the right view in both cases.
    View root = inflater.inflate(R.layout.article_flow_toolbar, parent, false);
    // Adds the view before binding. A missing child id then throws only after the root is already
    // in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowToolbarBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not an AppBarLayout fails with ClassCastException
    // even when every child id is present.
    AppBarLayout appBarLayout = (AppBarLayout) rootView;
    // Always holds the id of the most recent lookup. After a break out of the block below, it
    // therefore identifies the view that was not found, which the error message then reports.
    int id;
    // Labeled block used as an early exit. Each lookup sets id, and on a null result it breaks to
    // the throw after the block. Only if all 31 lookups succeed does the return inside the block
    // run.
    missingId: {
      // Lookups run in field order, and the first missing view stops the scan. If both toolbar and
      // tv_title were absent, only toolbar would be reported.
      id = R.id.article_flow_collapsing_toolbar_layout;
      CollapsingToolbarLayout articleFlowCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (articleFlowCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.article_flow_expanded_toolbar;
      LinearLayout articleFlowExpandedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (articleFlowExpandedToolbar == null) {
        break missingId;
      }

      id = R.id.articleFlowSearchView;
      SearchView articleFlowSearchView = ViewBindings.findChildViewById(rootView, id);
      if (articleFlowSearchView == null) {
        break missingId;
      }

      id = R.id.category_header_holder;
      ConstraintLayout categoryHeaderHolder = ViewBindings.findChildViewById(rootView, id);
      if (categoryHeaderHolder == null) {
        break missingId;
      }

      id = R.id.change_cover;
      ImageView changeCover = ViewBindings.findChildViewById(rootView, id);
      if (changeCover == null) {
        break missingId;
      }

      id = R.id.follow_button;
      Button followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.homeIcon;
      ImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.homeIcon_container;
      RelativeLayout homeIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeIconContainer == null) {
        break missingId;
      }

      id = R.id.homefeed_logo;
      ImageView homefeedLogo = ViewBindings.findChildViewById(rootView, id);
      if (homefeedLogo == null) {
        break missingId;
      }

      id = R.id.icons;
      LinearLayout icons = ViewBindings.findChildViewById(rootView, id);
      if (icons == null) {
        break missingId;
      }

      id = R.id.iconsWithSearch;
      LinearLayout iconsWithSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconsWithSearch == null) {
        break missingId;
      }

      id = R.id.interest_title;
      TextView interestTitle = ViewBindings.findChildViewById(rootView, id);
      if (interestTitle == null) {
        break missingId;
      }

      id = R.id.interest_title_container;
      FrameLayout interestTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (interestTitleContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.title_current_position;
      TextView titleCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (titleCurrentPosition == null) {
        break missingId;
      }

      id = R.id.title_holder;
      LinearLayout titleHolder = ViewBindings.findChildViewById(rootView, id);
      if (titleHolder == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarBackgroundView;
      RelativeLayout toolbarBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackgroundView == null) {
        break missingId;
      }

      id = R.id.toolbar_extender;
      View toolbarExtender = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExtender == null) {
        break missingId;
      }

      id = R.id.toolbar_menu_toc;
      ImageView toolbarMenuToc = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMenuToc == null) {
        break missingId;
      }

      id = R.id.toolbar_spinner;
      TextView toolbarSpinner = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar_spinner_masthead;
      ImageView toolbarSpinnerMasthead = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpinnerMasthead == null) {
        break missingId;
      }

      id = R.id.toolbar_text;
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      id = R.id.toolbar_toc;
      ImageView toolbarToc = ViewBindings.findChildViewById(rootView, id);
      if (toolbarToc == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_section;
      TextView tvBookmarkSection = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkSection == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching this point means every lookup returned a non-null view, which matches the
      // @NonNull contract on each field. rootView is cast again here even though it is also passed
      // as appBarLayout, so the first two arguments are the same object.
      return new ArticleFlowToolbarBinding((AppBarLayout) rootView, appBarLayout,
          articleFlowCollapsingToolbarLayout, articleFlowExpandedToolbar, articleFlowSearchView,
          categoryHeaderHolder, changeCover, followButton, homeIcon, homeIconContainer, homefeedLogo,
          icons, iconsWithSearch, interestTitle, interestTitleContainer, ivIcon, menu, progress,
          search, titleCurrentPosition, titleHolder, toolbar, toolbarBackgroundView, toolbarExtender,
          toolbarMenuToc, toolbarSpinner, toolbarSpinnerMasthead, toolbarText, toolbarToc,
          tvBookmarkSection, tvSubtitle, tvTitle);
    }
    // Turns the numeric id into its resource name, such as "package:id/toolbar", so the message
    // names the layout entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown on purpose instead of returning a partial binding. Callers
    // never see a binding with null required fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

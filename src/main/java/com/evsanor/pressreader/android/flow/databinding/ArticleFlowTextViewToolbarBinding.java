/*
 * Binds the app bar layout of the text view screen. bind takes the root as an AppBarLayout, then
 * looks up each of the other required views by id in a fixed order, and builds a holder that
 * exposes them all as final fields. The first id not found stops the lookups and is reported by
 * resource name in a NullPointerException, so a layout must supply every id to bind at all.
 * inflate builds the tree from its layout resource and goes through the same bind, so inflated
 * trees and existing ones are checked alike.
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

public final class ArticleFlowTextViewToolbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is exposed again as articleFlowAppbar.
   */
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Not searched for: bind assigns the cast root here, so this field and rootView always hold the
   * same instance.
   */
  @NonNull
  public final AppBarLayout articleFlowAppbar;

  @NonNull
  public final CollapsingToolbarLayout articleFlowCollapsingToolbarLayout;

  @NonNull
  public final LinearLayout articleFlowExpandedToolbar;

  /**
   * Typed as the app's own SearchView class from its search package, not the framework widget, so
   * the view under this id must be that class.
   */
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

  /**
   * Found by id like the others, so it is a descendant of the app bar root and never the root
   * itself.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarBackgroundView;

  /**
   * Declared as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View toolbarExtender;

  @NonNull
  public final TextView toolbarSpinner;

  @NonNull
  public final ImageView toolbarSpinnerMasthead;

  @NonNull
  public final ImageView toolbarToc;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private: bind is the only caller, and it calls this only after every lookup succeeded, so
   * every field holds a found, non-null view.
   */
  private ArticleFlowTextViewToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout articleFlowAppbar,
      @NonNull CollapsingToolbarLayout articleFlowCollapsingToolbarLayout,
      @NonNull LinearLayout articleFlowExpandedToolbar,
      @NonNull SearchView articleFlowSearchView, @NonNull ConstraintLayout categoryHeaderHolder,
      @NonNull ImageView changeCover, @NonNull Button followButton, @NonNull ImageView homeIcon,
      @NonNull RelativeLayout homeIconContainer, @NonNull ImageView homefeedLogo,
      @NonNull LinearLayout icons, @NonNull TextView interestTitle,
      @NonNull FrameLayout interestTitleContainer, @NonNull ImageView ivIcon,
      @NonNull ImageView menu, @NonNull ProgressBar progress, @NonNull ImageView search,
      @NonNull TextView titleCurrentPosition, @NonNull LinearLayout titleHolder,
      @NonNull Toolbar toolbar, @NonNull RelativeLayout toolbarBackgroundView,
      @NonNull View toolbarExtender, @NonNull TextView toolbarSpinner,
      @NonNull ImageView toolbarSpinnerMasthead, @NonNull ImageView toolbarToc,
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
    this.toolbarSpinner = toolbarSpinner;
    this.toolbarSpinnerMasthead = toolbarSpinnerMasthead;
    this.toolbarToc = toolbarToc;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowTextViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowTextViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not parent, comes back for bind. A true attachToParent
    // then adds the root by hand and requires parent to be non-null.
    View root = inflater.inflate(R.layout.article_flow_text_view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowTextViewToolbarBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast runs before any id is set, so a root of another type throws ClassCastException
      // rather than reaching the missing-view path.
      AppBarLayout articleFlowAppbar = (AppBarLayout) rootView;

      // Lookups start here. id is reassigned before each one, so on a break it holds the id just
      // tried.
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

      // The generic lookup returns whatever view has this id. If that view is not this SearchView
      // type, the assignment throws ClassCastException, which the missing-view path does not
      // handle.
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

      // Each step from here repeats the same pattern: set id, search below the root, break on
      // null. Adding a required view means adding one such step and a matching constructor
      // argument and field.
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

      // Order matters only for the error: with both progress and tv_title absent, the message
      // names progress because it is tried first.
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

      // Fetched as a plain View, so any widget type under this id passes the lookup.
      id = R.id.toolbar_extender;
      View toolbarExtender = ViewBindings.findChildViewById(rootView, id);
      if (toolbarExtender == null) {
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

      id = R.id.toolbar_toc;
      ImageView toolbarToc = ViewBindings.findChildViewById(rootView, id);
      if (toolbarToc == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Last lookup; once it passes, every argument below is non-null.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again here although articleFlowAppbar already holds the same cast object,
      // so both arguments are that one instance.
      return new ArticleFlowTextViewToolbarBinding((AppBarLayout) rootView, articleFlowAppbar,
          articleFlowCollapsingToolbarLayout, articleFlowExpandedToolbar, articleFlowSearchView,
          categoryHeaderHolder, changeCover, followButton, homeIcon, homeIconContainer,
          homefeedLogo, icons, interestTitle, interestTitleContainer, ivIcon, menu, progress,
          search, titleCurrentPosition, titleHolder, toolbar, toolbarBackgroundView,
          toolbarExtender, toolbarSpinner, toolbarSpinnerMasthead, toolbarToc, tvSubtitle, tvTitle);
    }
    // getResourceName gives the package:type/entry form of the failing id; for example, an absent
    // tv_title appears with type id and entry tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

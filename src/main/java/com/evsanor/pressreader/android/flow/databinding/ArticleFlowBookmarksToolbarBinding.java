/*
 * Binds the article_flow_bookmarks_toolbar layout, rooted at an AppBarLayout, to public final
 * fields for its collapsing toolbar, titles, icons, search view and progress indicator. inflate
 * inflates the layout detached, adds it to parent only when asked, and passes it to bind. bind can
 * also be given a view inflated elsewhere. bind resolves every field before the constructor runs,
 * so an instance never holds a null field. If any required ID is absent, bind throws instead of
 * returning.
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

public final class ArticleFlowBookmarksToolbarBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind sets it and articleFlowAppbar from the same view, so both
   * refer to the root AppBarLayout.
   */
  @NonNull
  private final AppBarLayout rootView;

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
  public final TextView interestTitle;

  @NonNull
  public final FrameLayout interestTitleContainer;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageView search;

  @NonNull
  public final TextView titleCurrentPosition;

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
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tvBookmarkSection;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null. The parameter order must match the call at the end of bind. Many neighbours
   * share a type, so two swapped TextViews or ImageViews would still compile and bind the wrong
   * views.
   */
  private ArticleFlowBookmarksToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout articleFlowAppbar,
      @NonNull CollapsingToolbarLayout articleFlowCollapsingToolbarLayout,
      @NonNull LinearLayout articleFlowExpandedToolbar, @NonNull SearchView articleFlowSearchView,
      @NonNull ConstraintLayout categoryHeaderHolder, @NonNull ImageView changeCover,
      @NonNull Button followButton, @NonNull ImageView homeIcon,
      @NonNull RelativeLayout homeIconContainer, @NonNull ImageView homefeedLogo,
      @NonNull LinearLayout icons, @NonNull TextView interestTitle,
      @NonNull FrameLayout interestTitleContainer, @NonNull ImageView menu,
      @NonNull ProgressBar progress, @NonNull ImageView search,
      @NonNull TextView titleCurrentPosition, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout toolbarBackgroundView, @NonNull View toolbarExtender,
      @NonNull ImageView toolbarMenuToc, @NonNull TextView toolbarSpinner,
      @NonNull ImageView toolbarSpinnerMasthead, @NonNull TextView toolbarText,
      @NonNull TextView toolbarTitle, @NonNull TextView tvBookmarkSection,
      @NonNull TextView tvTitle) {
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
    this.menu = menu;
    this.progress = progress;
    this.search = search;
    this.titleCurrentPosition = titleCurrentPosition;
    this.toolbar = toolbar;
    this.toolbarBackgroundView = toolbarBackgroundView;
    this.toolbarExtender = toolbarExtender;
    this.toolbarMenuToc = toolbarMenuToc;
    this.toolbarSpinner = toolbarSpinner;
    this.toolbarSpinnerMasthead = toolbarSpinnerMasthead;
    this.toolbarText = toolbarText;
    this.toolbarTitle = toolbarTitle;
    this.tvBookmarkSection = tvBookmarkSection;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleFlowBookmarksToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // This matches inflating with no parent: the root gets no layout params from a parent and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleFlowBookmarksToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the AppBarLayout itself, which bind needs. When
    // attachToParent is true, parent must not be null. The view is added before bind runs, so if
    // bind throws, the view stays attached to parent.
    View root = inflater.inflate(R.layout.article_flow_bookmarks_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleFlowBookmarksToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below writes its ID to id before searching, so a break leaves id on the failing
    // lookup. The checks run top to bottom: if both progress and toolbar are absent, the error
    // names progress.
    missingId: {
      // The root is taken straight from rootView, since lookups only search its descendants. This
      // cast runs before any lookup, so a root that is not an AppBarLayout fails at once with
      // ClassCastException, before any missing-ID check.
      AppBarLayout articleFlowAppbar = (AppBarLayout) rootView;

      id = R.id.article_flow_collapsing_toolbar_layout;
      // findChildViewById searches beneath rootView and assigns to the declared type. A view with
      // this ID but another class therefore throws ClassCastException rather than reaching the
      // missing-ID message, and the same holds for every typed lookup here.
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
      // The cast target is the SearchView from this project's search package, not the platform or
      // AppCompat SearchView, so the layout must use that class under this ID.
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
      // The field is typed as the plain Button, so any Button subclass under this ID is accepted.
      Button followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      // ID names mix camelCase and snake_case, such as homeIcon here and homeIcon_container next.
      // Each must match the layout's ID exactly, and renaming an ID in the layout means changing
      // it here too.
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

      id = R.id.toolbar;
      // This is the AndroidX AppCompat Toolbar, so a platform android.widget.Toolbar under this ID
      // fails the cast.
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
      // The field is typed as View, so this lookup checks only that the view is present, not its
      // class.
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

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_section;
      TextView tvBookmarkSection = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkSection == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again and also passed as articleFlowAppbar, so the first two arguments
      // are the same object.
      return new ArticleFlowBookmarksToolbarBinding((AppBarLayout) rootView, articleFlowAppbar,
          articleFlowCollapsingToolbarLayout, articleFlowExpandedToolbar, articleFlowSearchView,
          categoryHeaderHolder, changeCover, followButton, homeIcon, homeIconContainer, homefeedLogo,
          icons, interestTitle, interestTitleContainer, menu, progress, search, titleCurrentPosition,
          toolbar, toolbarBackgroundView, toolbarExtender, toolbarMenuToc, toolbarSpinner,
          toolbarSpinnerMasthead, toolbarText, toolbarTitle, tvBookmarkSection, tvTitle);
    }
    // This is reached only through a break. getResourceName turns the saved id into a full name
    // such as package:id/toolbar, and the failure surfaces as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
